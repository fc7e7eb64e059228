/*
 * Sets up shared objects once, when the application starts. onCreate stores the instance and fills
 * the public statics: the preference store, Gson, the Retrofit-built RestApi and lacalCache. It
 * then starts Reservoir and the image loader. These statics stay null until onCreate has run. The
 * Retrofit converter uses the same Gson instance that App.gson exposes.
 */
package com.talvavia.qmwallet;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.anupcowkur.reservoir.Reservoir;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talvavia.qmwallet.api.LocalCache;
import com.talvavia.qmwallet.api.LocalCacheImpl;
import com.talvavia.qmwallet.api.RestApi;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 应用入口：保存全局对象(偏好设置、接口、本地缓存、Gson)并初始化图片加载和缓存
 */
public class App extends Application {

    /**
     * Reservoir 缓存的最大字节数
     */
    private static final long CACHE_SIZE = 2 * 1024 * 1024;

    private static App instance;
    public static SharedPreferences sharedpre_info;
    public static RestApi restApi;
    public static LocalCache lacalCache;
    public static Gson gson;

    /**
     * Returns the instance stored by onCreate, or null before onCreate has run; it never creates
     * an object.
     */
    public static App newInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedpre_info = getSharedPreferences("sharedpre_info", Context.MODE_PRIVATE);
        gson = new Gson();
        // RestApi's paths start with "/", so they resolve from the host; Retrofit wants the base
        // URL to end with "/".
        restApi = new Retrofit.Builder()
                .baseUrl(CommonUrl.baseUrl() + "/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(RestApi.class);
        // If the disk cache cannot be opened, the stack trace is printed and startup goes on, so
        // lacalCache and the image loader are still set up.
        try {
            Reservoir.init(this, CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        lacalCache = new LocalCacheImpl();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
