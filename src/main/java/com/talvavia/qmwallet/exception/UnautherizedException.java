package com.talvavia.qmwallet.exception;

/**
 * 未授权(登录失效)
 */
public class UnautherizedException extends Exception {
}
