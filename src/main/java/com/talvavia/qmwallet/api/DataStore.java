/*
 * Wraps each RestApi call in an RxJava chain: the Retrofit observable goes through a response-code
 * filter, its network work is scheduled on the I/O thread, and results are delivered on the
 * Android main thread. The filter turns a null result or an unaccepted server code into an error
 * signal. As a result, subscribers get onNext only for responses whose code is 1, -1, -2 or -3.
 * Every public method follows the same three steps; upload only adds building multipart bodies
 * first and uses the untyped filter. Nothing is sent until a caller subscribes.
 */
package com.talvavia.qmwallet.api;

import android.content.Context;

import com.google.gson.Gson;
import com.talvavia.qmwallet.bean.BannerBean2;
import com.talvavia.qmwallet.bean.BorrowBean;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.LoanBean;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.exception.NetworkConnectionException;
import com.talvavia.qmwallet.exception.UnautherizedException;

import java.io.File;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 数据仓库
 */
public class DataStore {
    /**
     * Retrofit endpoint interface that every public method here calls to start its request.
     */
    private final RestApi restApi;
    private final LocalCache localCache;
    private final Gson gson;
    private Context context;

    /**
     * All collaborators are supplied by the caller and nothing is created here, so one RestApi
     * instance drives every request made through this store.
     */
    public DataStore(Context context, RestApi restApi, LocalCache localCache, Gson gson) {
        this.restApi = restApi;
        this.localCache = localCache;
        this.gson = gson;
        this.context = context;
    }

    /**
     * Applies the response-code rule to untyped HttpResult streams. flatMap lets each response
     * become either a one-item stream or an error, so a rejected code ends the stream through
     * onError instead of emitting. The return type is raw, so the generic return types of the
     * callers are unchecked.
     */
    private Observable extractData(Observable<HttpResult> observable) {
        return observable.flatMap(new Func1<HttpResult, Observable<?>>() {
            @Override
            public rx.Observable<?> call(HttpResult httpResult) {
                // A null result is reported as a connection failure rather than passed on, so
                // subscribers never receive null in onNext.
                if (httpResult == null) {
                    return Observable.error(new NetworkConnectionException());
                } else {
                    // Only these four codes reach onNext, and the whole HttpResult is emitted, so
                    // callers still read code and msg themselves. For example, code -2 arrives as
                    // a normal item, not as an error.
                    if (httpResult.code == 1 || httpResult.code == -3 || httpResult.code == -1 || httpResult.code == -2) {
                        return Observable.just(httpResult);
                    } else if (httpResult.code == 500) {
                        return Observable.error(new UnknownServiceException());
                    } else if (httpResult.code == 100) {
                        return Observable.error(new UnautherizedException());
                    } else {
                        // Any other code, for example 0 or 404, becomes a plain Exception carrying
                        // the server's msg, and that text is what an error handler receives.
                        return Observable.error(new Exception(httpResult.msg));
                    }
                }
            }
        });
    }

    /**
     * Same rule as extractData, written for HttpResult<T> so the typed endpoints fit. When
     * changing the accepted codes, change both methods in step.
     */
    private <T> Observable extractTypedData(Observable<HttpResult<T>> observable) {
        return observable.flatMap(new Func1<HttpResult<T>, Observable<?>>() {
            @Override
            public rx.Observable<?> call(HttpResult<T> httpResult) {
                if (httpResult == null) {
                    return Observable.error(new NetworkConnectionException());
                } else {
                    if (httpResult.code == 1 || httpResult.code == -3 || httpResult.code == -1 || httpResult.code == -2) {
                        return Observable.just(httpResult);
                    } else if (httpResult.code == 500) {
                        return Observable.error(new UnknownServiceException());
                    } else if (httpResult.code == 100) {
                        return Observable.error(new UnautherizedException());
                    } else {
                        return Observable.error(new Exception(httpResult.msg));
                    }
                }
            }
        });
    }

    /**
     * Fetches the activity banner list through getBannerDataNew. The RestApi method that is also
     * named shareCase is a different endpoint and is not called from here.
     */
    public Observable<HttpResult<List<BannerBean2>>> shareCase() {
        return extractTypedData(restApi.getBannerDataNew())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This and each method below repeat one chain: start the Retrofit call, filter codes,
     * subscribe on Schedulers.io() so the HTTP work stays off the main thread, and observe on the
     * main thread so subscribers can update views directly.
     */
    public Observable<HttpResult<TextBean>> requestNext(String businessId) {
        return extractTypedData(restApi.requestNext(businessId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<TextBean>> register(String mobile, String password, String smsCode, String channelCode) {
        return extractTypedData(restApi.register(mobile, password, smsCode, channelCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<TextBean>> sendMessage(String mobile, String isRegister, String channelCode) {
        return extractTypedData(restApi.sendLoginSms(mobile, isRegister, channelCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<TextBean>> checkLogin(String mobile, String password) {
        return extractTypedData(restApi.checkLogin(mobile, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<TextBean>> findPwd(String mobile, String oldPwd, String newPwd) {
        return extractTypedData(restApi.findPwd(mobile, oldPwd, newPwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<TextBean>> logingOut(String userId) {
        return extractTypedData(restApi.logingOut(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<TextBean>> checkSmsCode(String mobile, String smsCode) {
        return extractTypedData(restApi.checkSmsCode(mobile, smsCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All six arguments are strings passed through unchanged as form fields; nothing here checks
     * that the paging or amount values are numeric.
     */
    public Observable<HttpResult<List<BorrowBean>>> getBusiness(String type, String needSomeThing, String minMoney, String maxMoney, String currPage, String pageSize) {
        return extractTypedData(restApi.getBusiness(type, needSomeThing, minMoney, maxMoney, currPage, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<TextBean>> updatePwd(String userId, String oldPwd, String newPwd) {
        return extractTypedData(restApi.updatePwd(userId, oldPwd, newPwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends one image file plus type and userId as a multipart form to uploadUserPhoto. It uses
     * the untyped filter because that endpoint is declared to return a raw HttpResult.
     */
    public Observable<HttpResult> upload(File logo, int type, String userId) {
        // OkHttp reads the file when the body is written, so the file must still exist when the
        // request runs after subscription, not just when this method is called.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), logo);

        // String concatenation turns the int into text, so type 3 is sent as "3"; likewise a null
        // userId would be sent as the text "null".
        RequestBody typeBody = RequestBody.create(MediaType.parse("text/plain"), type + "");
        RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain"), userId + "");

        Map<String, RequestBody> map = new HashMap<>();
        // Retrofit places the map key inside name="..." of the part's Content-Disposition header.
        // This key therefore yields name="imgFile"; filename="image.png", naming the part's file
        // image.png whatever the real file is called.
        map.put("imgFile\"; filename=\"image.png\"", requestBody);
        map.put("type", typeBody);
        map.put("userId", userIdBody);

        return extractData(restApi.upload(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<TextBean>> checkVersion(String deviceType) {
        return extractTypedData(restApi.checkVersion(deviceType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No arguments are sent; the LoanBean payload is reached through the emitted HttpResult once
     * its code passes the filter.
     */
    public Observable<HttpResult<LoanBean>> initApp() {
        return extractTypedData(restApi.initApp())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<TextBean>> addPv(String businessId) {
        return extractTypedData(restApi.addPv(businessId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The visitStatus value is sent under the form field name accessStatus, as RestApi declares
     * it.
     */
    public Observable<HttpResult<TextBean>> addUserVisit(String userId, String visitStatus, String businessId) {
        return extractTypedData(restApi.addUserVisit(userId, visitStatus, businessId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<TextBean>> isTimeout(String userId) {
        return extractTypedData(restApi.isTimeout(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
