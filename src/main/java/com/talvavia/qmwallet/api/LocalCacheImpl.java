/*
 * Implements the app's local cache over the Reservoir key-value store. Writes, deletes and clears
 * run on the caller's thread and print an IOException instead of throwing it. Reads come as an
 * Observable that reads on subscription, a blocking call that returns null on failure, and
 * callback forms taking a Class or a Type.
 */
package com.talvavia.qmwallet.api;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirClearCallback;
import com.anupcowkur.reservoir.ReservoirGetCallback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 本地存储：LocalCache 存在 Reservoir 中(App 中 Reservoir.init)。
 * An entry counts as expired when it is not stored.
 */
public class LocalCacheImpl implements LocalCache {

    @Override
    public void put(String key, Object object) {
        try {
            Reservoir.put(key, object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh(String key, Object object) {
        // A plain overwrite, the same as put.
        put(key, object);
    }

    @Override
    public <T> Observable<T> get(final String key, final Class<T> classOfT) {
        // fromCallable delays the read until subscription and sends any exception, such as a
        // missing key, to onError; no scheduler is set, so the read runs on the subscribing thread
        // unless the caller adds subscribeOn.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return Reservoir.get(key, classOfT);
            }
        });
    }

    /**
     * 以类名为 key
     */
    @Override
    public <T> Observable<T> get(Class<T> classOfT) {
        // Example: get(LoginBean.class) reads the key
        // "com.talvavia.qmwallet.activity.model.LoginBean", so the writer must have used that same
        // name.
        return get(classOfT.getName(), classOfT);
    }

    @Override
    public void delete(String key) {
        try {
            Reservoir.delete(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录时清除缓存
     */
    @Override
    public void deleteLogout() {
        // Clears every key in the store, not only data tied to the user.
        clear();
    }

    @Override
    public void clear() {
        try {
            Reservoir.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有或读取失败时为 null
     */
    @Override
    public <T> T getSync(String key, Class<T> classOfT) {
        try {
            return Reservoir.get(key, classOfT);
        } catch (IOException e) {
            // Only an IOException becomes null; any other exception still reaches the caller.
            return null;
        }
    }

    @Override
    public <T> void get(String key, Class<T> classOfT, ReservoirGetCallback<T> callback) {
        try {
            // The callback runs on the caller's thread before this method returns.
            callback.onSuccess(Reservoir.get(key, classOfT));
        } catch (IOException e) {
            callback.onFailure(e);
        }
    }

    @Override
    public <T> void get(String key, Type typeOfT, ReservoirGetCallback<T> callback) {
        try {
            // Taking a Type rather than a Class lets callers describe generic types, such as a
            // parameterized list, that a Class value cannot express.
            callback.onSuccess(Reservoir.<T>get(key, typeOfT));
        } catch (IOException e) {
            callback.onFailure(e);
        }
    }

    @Override
    public void clear(ReservoirClearCallback callback) {
        try {
            Reservoir.clear();
            // Reached only when clear did not throw.
            callback.onSuccess();
        } catch (IOException e) {
            callback.onFailure(e);
        }
    }

    @Override
    public Observable<Boolean> clearSync() {
        // Clears only once subscribed, then emits true and completes; a failure goes to onError.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Reservoir.clear();
                return true;
            }
        });
    }

    @Override
    public boolean isExpired(String key) {
        try {
            return !Reservoir.contains(key);
        } catch (IOException e) {
            // A failed lookup counts as expired, so callers treat the entry as absent.
            return true;
        }
    }
}
