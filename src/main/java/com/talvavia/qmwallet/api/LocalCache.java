/*
 * Declares a key-value local store that returns results three ways: as RxJava Observables,
 * synchronously through getSync, or through Reservoir get and clear callbacks. Expiry, refresh and
 * logout deletion are defined by whichever class implements it.
 */
package com.talvavia.qmwallet.api;

import com.anupcowkur.reservoir.ReservoirClearCallback;
import com.anupcowkur.reservoir.ReservoirGetCallback;

import java.lang.reflect.Type;

import rx.Observable;

/**
 * 本地存储
 */
public interface LocalCache {
    void put(String key, Object object);

    void refresh(String key, Object object);

    <T> Observable<T> get(String key, Class<T> classOfT);

    <T> Observable<T> get(Class<T> classOfT);

    void delete(String key);

    void deleteLogout();

    void clear();

    <T> T getSync(String key, Class<T> classOfT);

    <T> void get(String key, Class<T> classOfT, ReservoirGetCallback<T> callback);

    <T> void get(String key, Type typeOfT, ReservoirGetCallback<T> callback);

    void clear(ReservoirClearCallback callback);

    Observable<Boolean> clearSync();

    boolean isExpired(String key);
}
