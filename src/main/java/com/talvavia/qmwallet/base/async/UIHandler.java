/*
 * Abstract result sink handed to background work; isUnsubscribed returns false unless a subclass
 * overrides it.
 */
package com.talvavia.qmwallet.base.async;

public abstract class UIHandler<T> {
    public abstract void onNext(T t);

    public abstract void onError(Throwable e);

    public abstract void onCompleted();

    public boolean isUnsubscribed(){
        return false;
    }
}
