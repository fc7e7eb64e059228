/*
 * Thin facade over RxAsync. Each instance method wraps an AsyncInterface in a new RxAsync and
 * starts it through one of four start variants, and the static methods start timer-driven work.
 * Every method returns the Subscription, which the caller unsubscribes to cancel the work.
 */
package com.talvavia.qmwallet.base.async;

import rx.Subscription;

public class AsyncHelper<T> {
    /*
     *异步方法
     */
    public Subscription async(AsyncInterface<T> asyncInterface) {
        // A fresh RxAsync is made for each call, so separate calls share no state here.
        return new RxAsync<T>(asyncInterface).start();
    }

    public Subscription asyncNoBuffer(AsyncInterface<T> asyncInterface) {
        return new RxAsync<T>(asyncInterface).startNoBuffer();
    }
    //异步调用
    public Subscription asyncNew(AsyncInterface<T> asyncInterface){
        return new RxAsync<T>(asyncInterface).startNew();
    }

    public Subscription asyncComputation(AsyncInterface<T> asyncInterface){
       return new RxAsync<T>(asyncInterface).startComputation();
    }

    /*
     *定时方法，循环执行后台操作
     */
    public static Subscription asyncInterval(int second,final AsyncInterfaceTimer<Long> asyncInterface) {
        return new RxAsync<Long>().startInterval(second,asyncInterface);
    }

    /*
     *定时间(循环执行-后台操作)，同时有次数限制
     */
    public static Subscription asyncIntervalTake(int second,final AsyncInterfaceTimer<Long> asyncInterface, int take){
        return new RxAsync<Long>().startIntervalTake(second,asyncInterface,take);
    }

    public static Subscription postDelayed(long milliSeconds,final AsyncInterfaceTimer<Object> asyncInterface) {
        return new RxAsync<Object>().postDelayed(milliSeconds,asyncInterface);
    }
}
