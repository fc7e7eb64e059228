/*
 * Lets a caller subscribe to an Observable and handle only the events it needs.
 */
package com.talvavia.qmwallet.interactor;

import rx.Subscriber;

/**
 * 默认的订阅者，回调都为空，子类按需覆盖。
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    /**
     * A subclass that does not override this ignores every failure of the stream.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
