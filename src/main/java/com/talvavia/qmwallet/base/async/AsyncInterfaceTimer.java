/*
 * Callbacks for the timer streams RxAsync starts; onNext receives each tick value.
 */
package com.talvavia.qmwallet.base.async;

/**
 * 定时任务的回调，都在主线程执行。
 */
public interface AsyncInterfaceTimer<T> {
    /*
     * 每次定时到达时调用
     */
    void onNext(T t);

    void onError(Throwable e);

    void onCompleted();
}
