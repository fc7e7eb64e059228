/*
 * Runs work off the main thread and delivers its results on the main thread, or fires timers on
 * the main thread. The start methods build a stream from asyncInterface.onBackground, pick a
 * worker scheduler and forward onNext, onError and onCompleted to asyncInterface on the main
 * thread; the timer methods wrap Observable.interval or timer the same way around an
 * AsyncInterfaceTimer. Each returns a Subscription the caller must unsubscribe, for instance
 * through RxHelper.unsubscribeAll, to stop work and callbacks.
 */
package com.talvavia.qmwallet.base.async;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用 RxJava 实现的异步：onBackground 在后台线程执行，其余回调在主线程执行。
 */
public class RxAsync<T> {

    private AsyncInterface<T> asyncInterface;

    /**
     * Leaves asyncInterface null, so only the timer methods may be used on such an instance.
     */
    public RxAsync() {
    }

    public RxAsync(AsyncInterface<T> asyncInterface) {
        this.asyncInterface = asyncInterface;
    }

    /*
     * io 线程，结果缓存
     */
    public Subscription start() {
        return subscribe(create().onBackpressureBuffer().subscribeOn(Schedulers.io()));
    }

    /**
     * Without the buffer, items emitted faster than the main thread takes them can end the stream
     * with a MissingBackpressureException passed to onError.
     */
    public Subscription startNoBuffer() {
        return subscribe(create().subscribeOn(Schedulers.io()));
    }

    /*
     * 新线程
     */
    public Subscription startNew() {
        // Schedulers.newThread starts a fresh thread for each subscription instead of using a
        // pool.
        return subscribe(create().onBackpressureBuffer().subscribeOn(Schedulers.newThread()));
    }

    /*
     * 计算线程
     */
    public Subscription startComputation() {
        // The computation pool is sized to the CPU count and suits CPU-bound work rather than
        // blocking calls.
        return subscribe(create().onBackpressureBuffer().subscribeOn(Schedulers.computation()));
    }

    public Subscription startInterval(int second, AsyncInterfaceTimer<Long> asyncInterfaceTimer) {
        // The first tick comes after the given number of seconds and values count up from 0; e.g.
        // startInterval(2, t) calls onNext(0) at 2 s and onNext(1) at 4 s, and never completes by
        // itself.
        return subscribeTimer(Observable.interval(second, TimeUnit.SECONDS), asyncInterfaceTimer);
    }

    public Subscription startIntervalTake(int second, AsyncInterfaceTimer<Long> asyncInterfaceTimer, int take) {
        // take ends the stream after that many ticks and then calls onCompleted; e.g.
        // startIntervalTake(1, t, 60) gives 0 through 59 over about a minute, then completes.
        return subscribeTimer(Observable.interval(second, TimeUnit.SECONDS).take(take), asyncInterfaceTimer);
    }

    public Subscription postDelayed(long milliSeconds, AsyncInterfaceTimer<Object> asyncInterfaceTimer) {
        // timer emits a single 0L after the delay and completes; cast to Object lets it fit an
        // AsyncInterfaceTimer<Object>.
        return subscribeTimer(Observable.timer(milliSeconds, TimeUnit.MILLISECONDS).cast(Object.class), asyncInterfaceTimer);
    }

    /**
     * Runs onBackground with a UIHandler that passes its calls on to the stream. An exception
     * thrown by onBackground reaches onError.
     */
    private Observable<T> create() {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                // onBackground runs on the scheduler that subscribeOn chose and must end the
                // stream itself through onCompleted or onError, or the main-thread onCompleted
                // never fires.
                asyncInterface.onBackground(new UIHandler<T>() {
                    @Override
                    public void onNext(T t) {
                        subscriber.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        // Lets onBackground check whether the caller has unsubscribed and stop
                        // early.
                        return subscriber.isUnsubscribed();
                    }
                });
            }
        });
    }

    private Subscription subscribe(Observable<T> observable) {
        // Because onError is supplied, a failure goes only to asyncInterface.onError rather than
        // being thrown as an unhandled Rx error.
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onNext(T t) {
                asyncInterface.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                asyncInterface.onError(e);
            }

            @Override
            public void onCompleted() {
                asyncInterface.onCompleted();
            }
        });
    }

    /**
     * Static and independent of asyncInterface, so timers work on an instance built with the
     * no-arg constructor.
     */
    private static <R> Subscription subscribeTimer(Observable<R> observable, final AsyncInterfaceTimer<R> asyncInterfaceTimer) {
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<R>() {
            @Override
            public void onNext(R r) {
                asyncInterfaceTimer.onNext(r);
            }

            @Override
            public void onError(Throwable e) {
                asyncInterfaceTimer.onError(e);
            }

            @Override
            public void onCompleted() {
                asyncInterfaceTimer.onCompleted();
            }
        });
    }
}
