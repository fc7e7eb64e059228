/*
 * Performs the app's blocking HTTP calls through OkHttp, using a singleton that builds three
 * clients once: one without a cache, one that caches for 60 seconds, and one with long timeouts
 * for uploads. Each request method copies the caller's params into a fresh map, encodes them as a
 * query string, a form body or a JSON body, takes the common headers from getBaseRequestBuilder,
 * and picks a client by maxCacheAge. The String and InputStream methods throw on failure. The
 * ResponseBean methods catch the exception, print its stack trace and parse whatever text they
 * have. Because execute blocks until the response arrives, these methods must run off the main
 * thread.
 */
package com.talvavia.qmwallet.base.net;

import android.os.Build;
import android.text.TextUtils;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.AppManager;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.base.net.listener.ProgressListener;
import com.talvavia.qmwallet.base.net.upload.ProgressRequestBody;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.myutils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP 请求.
 *
 */
public class QmHttp {

    private static final String TAG = "QmHttp";
    /**
     * Created on the first getInstance call and then reused for every request.
     */
    private static QmHttp mInstance = null;
    /**
     * Static and shared. doPost, doPostJsonParse and doPostJsonParseStr reset it before each call
     * and then store their raw response text here; each parses its own text, since calls run at
     * the same time on background threads. doGet and uploadImage use a local variable instead.
     */
    public static String responseStr = "";

    /**
     * 默认Cache缓存时间
     */
    private static final int MAX_CACHE_AGE_DEFAULT = 60; // seconds
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the disk limit given to every Cache that
     * getClientHasCache builds.
     */
    private static final long MAX_CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * In seconds. getBaseHttpClientBuilder applies it to connect, read and write, so the cached
     * and uncached clients each wait up to 60 seconds.
     */
    private static final long CONNECT_TIME_OUT = 60;
    /**
     * Media type of the form-encoded bodies built by doPostString and doPost2InputStream; the same
     * text as CONTENT_TYPE.
     */
    private static final MediaType MEDIA_TYPE_DEFAULT = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    /**
     * getBaseRequestBuilder puts both constants on every request as two separate Content-Type
     * headers.
     */
    private static final String CONTENT_TYPE_2 = "application/json; charset=utf-8";

    /**
     * The three clients are built once in the constructor; only positive maxCacheAge values build
     * extra clients per call.
     */
    private OkHttpClient mClient = null;
    private OkHttpClient mClientDefaulCache = null;
    private OkHttpClient mUploadFileClient = null;

    /**
     * Building the cached client reads App.newInstance().getCacheDir(), so the application object
     * must exist before the first getInstance call.
     */
    private QmHttp() {
        mClient = getClient();
        mClientDefaulCache = getClientHasCache(MAX_CACHE_AGE_DEFAULT);
        mUploadFileClient = getUploadFileClient();
    }

    public static QmHttp getInstance() {
        if (mInstance == null) {
            mInstance = new QmHttp();
        }
        return mInstance;
    }

    /**
     * 获取不缓存数据的OkHttpClient
     *
     * @return
     */
    private OkHttpClient getClient() {
        return getBaseHttpClientBuilder().build();
    }

    /**
     * 获取有缓存数据，超时时间 maxCacheAge 的OkHttpClient
     *
     * @param maxCacheAge
     * @return
     */
    private OkHttpClient getClientHasCache(final long maxCacheAge) {
        // Each call makes a new client and a new Cache, capped at MAX_CACHE_SIZE, on the same http
        // folder under the app cache directory.
        OkHttpClient.Builder builder = getBaseHttpClientBuilder();
        /**
         * 设置缓存文件地址，和缓存最大size
         */
        File cacheFile = new File(App.newInstance().getCacheDir(), "http");
        builder.cache(new Cache(cacheFile, MAX_CACHE_SIZE));

        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", String.format("max-age=%d", maxCacheAge))
                        .build();
            }
        };

        // A network interceptor, so the cache stores the response with the rewritten headers.
        builder.addNetworkInterceptor(cacheInterceptor);
        return builder.build();
    }

    /**
     * 文件上传的OkHttpClient
     *
     * @return
     */
    private OkHttpClient getUploadFileClient() {
        // Read and write limits of 10 minutes and 100 minutes leave room for slow uploads. This
        // client has no cache and does not start from the shared base builder.
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(100, TimeUnit.MINUTES)
                .build();
    }

    /**
     * 不缓存数据的OkHttpClient
     *
     * @return
     */
    private OkHttpClient.Builder getBaseHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);
        return builder;
    }

    /**
     * 不缓存数据的GET请求方法
     *
     * @return
     */
    public String doGet(String url) throws Exception {
        // The url is sent as given, with no base params, no cache and the common headers from
        // getBaseRequestBuilder.
        Request.Builder builder = getBaseRequestBuilder();
        Request request = builder.url(url).build();
        Response response = mClient.newCall(request).execute();
        // string() reads the whole body into memory and closes it; a read failure throws to the
        // caller.
        String responseText = response.body().string();
        LogUtils.i(TAG, "doGet\nurl =  " + url + "\nresponse =  " + responseText);
        return responseText;
    }

    public String doGetString(String url, Map<String, Object> params, long maxCacheAge) throws Exception {
        // A fresh map, so putAll copies the caller's params and leaves the caller's map unchanged.
        Map<String, Object> requestParams = getBaseParams();
        if (params != null && params.size() > 0) {
            requestParams.putAll(params);
        }
        String urlWithParams = buildUrl(url, requestParams);

        LogUtils.i(TAG, "GET:" + urlWithParams);
        /**
         * 有缓存和无缓存走这里
         */
        Request.Builder builder = getBaseRequestBuilder();
        Request request = builder.url(urlWithParams).build();

        Response response = null;

        // 0 uses the uncached client and any negative value uses the shared 60-second client. A
        // positive value such as 300 builds a new client that writes max-age=300.
        if (0L == maxCacheAge) {
            response = mClient.newCall(request).execute();
        } else if (maxCacheAge < 0) {
            /*
             * 默认
			 */
            response = mClientDefaulCache.newCall(request).execute();
        } else {
            response = getClientHasCache(maxCacheAge).newCall(request).execute();
        }

        // The log shows the merged params re-encoded by buildParams.
        String responseText = response.body().string();
        LogUtils.i(TAG, "doGetString" +
                "\nurl =  " + url +
                "\nparams =  " + buildParams(requestParams) +
                "\nresponse =  " + responseText);
        return responseText;
    }

    /**
     * doGet 服务器请求方法
     *
     * @param url
     * @param params
     * @param maxCacheAge
     *
     * @return
     */
    public ResponseBean doGet(String url, Map<String, Object> params, long maxCacheAge) {
        // A local variable that shadows the static responseStr, so this method never touches the
        // shared field. On any exception it stays empty, and that empty text is what gets parsed.
        String responseStr = "";
        try {
            responseStr = doGetString(url, params, maxCacheAge);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResponseBean.parse(responseStr);
    }

    /**
     * doGet 服务器请求方法
     *
     * @param url
     * @param params
     *
     * @return
     */
    public ResponseBean doGet(String url, Map<String, Object> params) {
        // 0 selects the uncached client.
        return doGet(url, params, 0);
    }

    /**
     * doGet 服务器请求方法
     *
     * @param url
     * @param params
     * @return
     */
    public ResponseBean doGetCache(String url, Map<String, Object> params) {
        // -1 selects the shared client with the 60-second default.
        return doGet(url, params, -1);
    }

    public String doPostString(String url, Map<String, Object> params, long maxCacheAge) throws Exception {
        Map<String, Object> requestParams = getBaseParams();

        if (params != null && params.size() > 0) {
            requestParams.putAll(params);
        }

        // Form body: for example, {a=1, b=x y} gives a=1&b=x+y, with pairs in HashMap iteration
        // order.
        String postContent = buildParams(requestParams);
        RequestBody body = RequestBody.create(MEDIA_TYPE_DEFAULT, postContent);

        Request.Builder builder = getBaseRequestBuilder();
        Request request = builder.url(url).post(body).build();

        Response response = null;
        if (0L == maxCacheAge) {
            response = mClient.newCall(request).execute();
        } else if (maxCacheAge < 0) {
            /*
             * 默认
			 */
            response = mClientDefaulCache.newCall(request).execute();
        } else {
            response = getClientHasCache(maxCacheAge).newCall(request).execute();
        }

        String responseText = response.body().string();
        LogUtils.i(TAG, "doPostString" +
                "\nurl =  " + url +
                "\nparams =  " + postContent +
                "\nresponse =  " + responseText);
        return responseText;
    }

    public String doPostJson(String url, Map<String, Object> params, long maxCacheAge) throws Exception {
        Map<String, Object> requestParams = getBaseParams();
        if (params != null && params.size() > 0) {
            requestParams.putAll(params);
        }

        // Every value is sent as a JSON string, so {id=7} gives {"id":"7"}.
        String postContent = buildJsonParams(requestParams);
        // Same media type text as CONTENT_TYPE_2.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postContent);

        Request.Builder builder = getBaseRequestBuilder();
        Request request = builder.url(url).post(body).build();

        Response response = null;
        if (0L == maxCacheAge) {
            response = mClient.newCall(request).execute();
        } else if (maxCacheAge < 0) {
            response = mClientDefaulCache.newCall(request).execute();
        } else {
            response = getClientHasCache(maxCacheAge).newCall(request).execute();
        }
        String responseText = response.body().string();
        LogUtils.i(TAG, "doPostJson" +
                "\nurl =  " + url +
                "\nparams =  " + postContent +
                "\nresponse =  " + responseText);
        return responseText;
    }

    public String doPostJsonStr(String url, String params, long maxCacheAge) throws Exception {
        // params must already be the full JSON text; no base params are merged and nothing is
        // escaped.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        Request.Builder builder = getBaseRequestBuilder();
        Request request = builder.url(url).post(body).build();
        Response response = null;
        if (0L == maxCacheAge) {
            response = mClient.newCall(request).execute();
        } else if (maxCacheAge < 0) {
            response = mClientDefaulCache.newCall(request).execute();
        } else {
            response = getClientHasCache(maxCacheAge).newCall(request).execute();
        }
        String responseText = response.body().string();
        // Logged under the doPostJson label.
        LogUtils.i(TAG, "doPostJson" +
                "\nurl =  " + url +
                "\nparams =  " + params +
                "\nresponse =  " + responseText);
        return responseText;
    }

    /**
     * Builds the request the same way as doGetString, but returns the body as an open stream that
     * the caller must close to release the connection.
     */
    public InputStream doGet2InputStream(String url, Map<String, Object> params, long maxCacheAge) throws Exception {
        Map<String, Object> requestParams = getBaseParams();
        if (params != null && params.size() > 0) {
            requestParams.putAll(params);
        }
        String urlWithParams = buildUrl(url, requestParams);

        LogUtils.i(TAG, "GET:" + urlWithParams);

        Request.Builder builder = getBaseRequestBuilder();
        Request request = builder.url(urlWithParams).build();

        Response response = null;

        if (0L == maxCacheAge) {
            response = mClient.newCall(request).execute();
        } else if (maxCacheAge < 0) {
        /*
         * 默认
		 */
            response = mClientDefaulCache.newCall(request).execute();
        } else {
            response = getClientHasCache(maxCacheAge).newCall(request).execute();
        }
        // Logging calls toString on the stream, which prints the object rather than the body, so
        // nothing is read before the caller gets it.
        InputStream inputStream = response.body().byteStream();
        LogUtils.i(TAG, "doPost2InputStream" +
                "\nurl =  " + url +
                "\nparams =  " + urlWithParams +
                "\nresponse =  " + inputStream.toString());
        return inputStream;
    }

    public InputStream doPost2InputStream(String url, Map<String, Object> params, long maxCacheAge) throws Exception {
        Map<String, Object> requestParams = getBaseParams();

        if (params != null && params.size() > 0) {
            requestParams.putAll(params);
        }

        String postContent = buildParams(requestParams);
        RequestBody body = RequestBody.create(MEDIA_TYPE_DEFAULT, postContent);

        Request.Builder builder = getBaseRequestBuilder();
        Request request = builder.url(url).post(body).build();

        Response response = null;
        if (0L == maxCacheAge) {
            response = mClient.newCall(request).execute();
        } else if (maxCacheAge < 0) {
            /*
             * 默认
			 */
            response = mClientDefaulCache.newCall(request).execute();
        } else {
            response = getClientHasCache(maxCacheAge).newCall(request).execute();
        }

        InputStream inputStream = null;
        // HTTP 405 (method not allowed) triggers a retry as GET with the caller's original params
        // and the same cache age; doGet2InputStream rebuilds the base params itself.
        if (response.code() == 405) {
            inputStream = doGet2InputStream(url, params, maxCacheAge);
        } else {
            inputStream = response.body().byteStream();
            LogUtils.i(TAG, "doPost2InputStream" +
                    "\nurl =  " + url +
                    "\nparams =  " + postContent +
                    "\nresponse =  " + inputStream.toString());
        }
        return inputStream;
    }

    /**
     * 0L means no cache.
     */
    public ResponseBean doPost(String url, Map<String, Object> params) {
        return doPost(url, params, 0L);
    }

    public ResponseBean doPostCacheOneDay(String url, Map<String, Object> params) {
        // maxCacheAge is in seconds: 24 * 60 * 60 = 86,400, written as max-age=86400.
        return doPost(url, params, 24 * 60 * 60);
    }

    public ResponseBean doPostCacheTenMin(String url, Map<String, Object> params) {
        // maxCacheAge is in seconds: 10 * 60 = 600, written as max-age=600.
        return doPost(url, params, 10* 60);
    }
    /**
     * doPost 服务器请求方法
     *
     * @param url
     * @param params
     * @param maxCacheAge
     *
     * @return
     */
    public ResponseBean doPost(String url, Map<String, Object> params, long maxCacheAge) {
        // The shared field is cleared first, so a failed call leaves it empty rather than holding
        // an earlier response.
        responseStr = "";
        String text = "";
        try {
            responseStr = text = doPostString(url, params, maxCacheAge);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an exception text stays empty, and that empty text is passed to ResponseBean.parse.
        return ResponseBean.parse(text);
    }

    public ResponseBean doPostJsonParse(String url, Map<String, Object> params) {
        responseStr = "";
        String text = "";
        try {
            // Uses the uncached client; buildJsonParams turns every value into a JSON string.
            responseStr = text = doPostJson(url, params, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResponseBean.parse(text);
    }

    public ResponseBean doPostJsonParseStr(String url, String params) {
        responseStr = "";
        String text = "";
        try {
            // The caller's string is the whole body, and the uncached client is used.
            responseStr = text = doPostJsonStr(url, params, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResponseBean.parse(text);
    }

    /**
     * Returns whichever raw text doPost, doPostJsonParse or doPostJsonParseStr stored last, on any
     * thread.
     */
    public static String getResponseStr() {
        return responseStr;
    }

    /**
     * doPost 服务器请求方法
     *
     * @param url
     * @param params
     *
     * @return
     */
    public ResponseBean doPostCache(String url, Map<String, Object> params) {
        // -1 selects the shared 60-second cached client.
        return doPost(url, params, -1);
    }

    public ResponseBean uploadImage(String url, Map<String, Object> params, File file,ProgressListener listener) {
        // This local variable shadows the static field, as in doGet.
        String responseStr = "";
        try {
            responseStr = uploadImageString(url, params, file,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResponseBean.parse(responseStr);
    }

    public String uploadImageString(String url, Map<String, Object> params, File file,ProgressListener listener) throws Exception {

        // A missing or empty file gets one 1-second wait, and the upload then goes ahead whatever
        // state the file is in.
        if (!file.exists() || file.length() == 0) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Map<String, Object> requestParams = getBaseParams();
        if (params != null && params.size() > 0) {
            requestParams.putAll(params);
        }
        LogUtils.i(TAG, "url:" + url);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Each param becomes a text form part through String.valueOf, so a null value is sent as
        // the text null.
        for (String key : requestParams.keySet()) {
            builder.addFormDataPart(key, String.valueOf(requestParams.get(key)));
        }

        //上传文件
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"idcardImg\"; filename=\"" + file.getName() + "\""), RequestBody.create(MediaType.parse("application/octet-stream"), file));

        // The file is the last part, sent as octet-stream under the form field idcardImg with its
        // own file name.
        RequestBody requestBody = builder.build();

        //加入进度监听
        Request request = new Request.Builder()
                .addHeader("Content-Type","image/*")
                .url(url)
                .post(new ProgressRequestBody(requestBody,listener))
                .build();
        // The request is built without getBaseRequestBuilder, so it carries none of the plat,
        // version, appKey, platform or token headers. The multipart body is wrapped in
        // ProgressRequestBody together with listener.
        Response response = mUploadFileClient.newCall(request).execute();

        String responseText = response.body().string();
        LogUtils.i(TAG, "uploadImageString" +
                "\nurl =  " + url +
                "\nparams =  " + buildParams(requestParams) +
                "\nresponse =  " + responseText);

        return responseText;
    }

    /**
     * HTTP 请求的基本头部信息
     *
     * @return
     */
    private Request.Builder getBaseRequestBuilder() {

        // Every request except uploads starts from this builder, so headers added here reach all
        // GET and POST calls.
        Request.Builder builder = new Request.Builder();
        /**
         * 添加公共信息
         */
        builder.addHeader("Content-Type", CONTENT_TYPE);
        // addHeader appends rather than replaces, so both Content-Type values are present. When a
        // request has a body, OkHttp replaces them with the body's media type.
        builder.addHeader("Content-Type", CONTENT_TYPE_2);
        builder.addHeader("plat", getSystemVersion()); // 系统版本
        builder.addHeader("version", AppManager.getVersionName(App.newInstance())); // 版本号
        builder.addHeader("appKey", "qmwallet"); // 传给服务器的信息
        builder.addHeader("platform", "3"); // 平台标识
        // The token header is added only when the stored token is not blank.
        if(!StringUtils.isTrimEmpty(LoginInfo.getToken())){    //先做个判断，防止空指针
            builder.addHeader("token", LoginInfo.getToken()); // 用户登录tocken
        }
        return builder;
    }

    /**
     * 请求的参数信息
     *
     * @return
     */
    public static Map<String, Object> getBaseParams() {
        // Always a new empty map, so callers may fill it freely; the request methods merge caller
        // params into it.
        return new HashMap<>();
    }

    /**
     * 组合url 和 params
     *
     * @param url
     * @param requestParams
     *
     * @return
     */
    public static String buildUrl(String url, Map<String, Object> requestParams) {
        // A null or empty url returns null instead of a string.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder urlSB = new StringBuilder(url);

        if (url.indexOf("?") == -1) {
            urlSB.append("?");
        } else {
            if (!url.endsWith("&")) {
                urlSB.append("&");
            }
        }

        urlSB.append(buildParams(requestParams));

        return urlSB.toString();
    }

    /**
     * Builds a flat JSON object with every value as a string and keys in HashMap order: {n=3}
     * gives {"n":"3"}, and an empty map gives {}.
     */
    private static String buildJsonParams(Map<String, Object> requestParams) {
        StringBuilder paramsSB = new StringBuilder();
        for (String key : requestParams.keySet()) {
            paramsSB.append("\"");
            paramsSB.append(escapeJson(key));
            paramsSB.append("\":\"");
            paramsSB.append(escapeJson(String.valueOf(requestParams.get(key))));
            paramsSB.append("\"");
            paramsSB.append(",");
        }
        String paramsStr = paramsSB.toString();
        // Drops the comma after the last pair; an empty map leaves none to drop.
        if (paramsStr.endsWith(",")) {
            paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
        }
        return "{" + paramsStr + "}";
    }

    /**
     * 转义JSON字符串中的反斜杠和引号
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again: the input a"b\ becomes a\"b\\.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * 将请求参数拼接成字符串
     *
     * @param requestParams
     *
     * @return
     */
    private static String buildParams(Map<String, Object> requestParams) {
        // Keys go in as they are and values are URL-encoded, so {q=a b&c} gives q=a+b%26c.
        StringBuilder paramsSB = new StringBuilder();
        for (String key : requestParams.keySet()) {
            paramsSB.append(key);
            paramsSB.append("=");
            paramsSB.append(URLEncoder.encode(String.valueOf(requestParams.get(key))));// 有些特殊字符要进行编码
            paramsSB.append("&");
        }
        String paramsStr = paramsSB.toString();
        // Removes the trailing & left by the loop; an empty map yields an empty string.
        if (paramsStr.endsWith("&")) {
            paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
        }
        return paramsStr;
    }

    /**
     * 获取手机系统版本，类似android 2.3.3
     */
    public static String getSystemVersion() {
        // The release string follows the word android; for example, release 9 gives android 9.
        return "android " + Build.VERSION.RELEASE;
    }
}
