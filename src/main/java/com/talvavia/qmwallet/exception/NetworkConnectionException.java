package com.talvavia.qmwallet.exception;

/**
 * 网络连接异常(服务器没有返回结果)
 */
public class NetworkConnectionException extends Exception {
}
