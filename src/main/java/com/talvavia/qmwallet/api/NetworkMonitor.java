/*
 * Single-method contract for asking whether a network connection is available.
 */
package com.talvavia.qmwallet.api;

/**
 * 判断网络是否可用接口
 */
public interface NetworkMonitor {
    boolean isConnected();
}
