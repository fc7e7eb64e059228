package com.talvavia.qmwallet.api;

/**
 * 无网络异常
 */
public class NoNetworkException extends RuntimeException {

}
