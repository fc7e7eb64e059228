/*
 * Callback contract: onBackground gets a UIHandler to report into, and results come back through
 * onNext, onError and onCompleted.
 */
package com.talvavia.qmwallet.base.async;

/**
 * 异步方法，拆分成不同的函数。
 */
public interface AsyncInterface<T> {
    /*
     * 主线程执行,将子线程的返回结果通过该方法回馈到主线程来渲染UI
     */
    void onNext(T t);

    void onError(Throwable e);

    /*
    * 子线程执行，在执行耗时操作前，启动后台线程将此方法封装执行
    */
    void onBackground(final UIHandler<T> h);

    void onCompleted();
}
