/*
 * Shows a product page from the "webUrl" extra, choosing at start between a web layout and a
 * no-network layout, each held in a ViewStub. onCreate reads businessId from the URL's query,
 * calls inNetWork to inflate one stub, then sends a page-view count through DataStore.addPv. The
 * WebView, progress bar and retry button live inside the stubs, so they are looked up only after
 * inflation and stay null until then, which is why onClick and onKeyDown test mianWebview for
 * null. setWebViewSet adds JavaScript bridges and cache settings, and installs MyWebViewClient for
 * link routing and WebChrome for title and progress.
 */
package com.talvavia.qmwallet.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.LoginActivity;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.utils.CommonUrl;

import javax.annotation.Nullable;

public class ProductDetailWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lets MyWebViewClient repeat loadUrl on the first page start only.
     */
    private boolean isLoadUrl;

    @BindView(R.id.top_left_icon)
    ImageView topLeftIcon;

    @BindView(R.id.top_title_tv)
    TextView topTitleTv;

    @BindView(R.id.top_right_icon)
    ImageView topRightIcon;
    @BindView(R.id.title_root)
    LinearLayout titleRoot;
    @BindView(R.id.vs_have_network)
    ViewStub vsHaveNetwork;
    @BindView(R.id.vs_no_network)
    ViewStub vsNoNetwork;

    /**
     * Not bound by ButterKnife; inNetWork assigns it from the inflated vs_have_network layout, and
     * it stays null while only the no-network layout is shown.
     */
    WebView mianWebview;

    /**
     * Found in the inflated vs_no_network layout; its clicks run inNetWork again.
     */
    Button afreshLoading;

    ProgressBar pgBar;

    private String textTitle = "";

    private DataStore dataStore;
    private String businessId;

    /**
     * onCreate replaces this with the "webUrl" extra before anything loads.
     */
    String url = "https://www.hao123.com";

    private String thirdId;
    private String thirdUrl;
    /**
     * Set in onCreate before the first inNetWork call, which reads it on every check.
     */
    private ConnectivityManager mConnectivityManager;
    private Handler mHanlder = new Handler();
    /**
     * Starts true and is cleared by the first offline check. It tells inNetWork whether the
     * no-network stub still needs inflating, since a ViewStub inflates only once and a later
     * offline retry may only show a toast.
     */
    private boolean isNetwork = true;
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        ButterKnife.bind(this);
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        topLeftIcon.setOnClickListener(this);
        // The intent must carry a "webUrl" string, since toString is called on the extra.
        url = getIntent().getStringExtra("webUrl").toString();
        // Uri.getQueryParameter returns null when the query has no businessId, and that null goes
        // unchanged to addPv; a query of businessId=42 yields "42".
        businessId = Uri.parse(url).getQueryParameter("businessId");

        topRightIcon.setVisibility(View.GONE);
        topRightIcon.setOnClickListener(this);

        mConnectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);

        // initAddPv does not depend on the network check and sends its request in either case.
        inNetWork();
        initAddPv();

    }



    private void inNetWork() {
        // getActiveNetworkInfo returns null when no network is active, which is treated as
        // offline.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            // Trace: offline at start inflates vs_no_network and clears isNetwork; a retry still
            // offline only shows a toast; a retry online inflates vs_have_network, hides the
            // notice and sets isNetwork. The retry button sits in the hidden notice, so this
            // branch runs once per activity.
            vsHaveNetwork.inflate();
            vsNoNetwork.setVisibility(View.GONE);//a retry that finds the network hides the no-network notice
            // findViewById finds these ids only after the stub's layout is inflated into the
            // window.
            mianWebview = (WebView) findViewById(R.id.mianWebview);
            pgBar = (ProgressBar) findViewById(R.id.pg_bar);
            pgBar.setMax(100);
            setWebViewSet(url);

            isNetwork = true;
        } else {
            if (isNetwork) {
                vsNoNetwork.inflate();
                afreshLoading = (Button) findViewById(R.id.afresh_loading);
                afreshLoading.setOnClickListener(this);
            } else {

                Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
            isNetwork = false;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Adds three JavaScript bridges, sets zoom, cache and storage options, installs both clients
     * and loads the URL; it runs only after vs_have_network is inflated, since mianWebview is used
     * at once.
     */
    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {

        // Page script calls join_third.clickOnAndroid(url, id) on a WebView background thread.
        // When LoginInfo.isLogin() is true the pair is kept in thirdUrl and thirdId and sent to
        // ThirdPlatformWebViewActivity as the "webUrl" and "id" extras; otherwise LoginActivity
        // opens and the pair is dropped.
        mianWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String url, String id) {
                if (LoginInfo.isLogin()) {
                    thirdId = id;
                    thirdUrl = url;
                    Intent intent = new Intent(ProductDetailWebViewActivity.this, ThirdPlatformWebViewActivity.class);
                    intent.putExtra("webUrl", thirdUrl);
                    intent.putExtra("id", thirdId);
                    startActivity(intent);

                } else {
                    Intent itToLogin = new Intent(ProductDetailWebViewActivity.this, LoginActivity.class);
                    startActivity(itToLogin);
                }

            }

        }, "join_third");


        mianWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
            }

        }, "isAndroidApp");

        // Lets the page close this activity by calling dummy_data.clickOnAndroid().
        mianWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                finish();
            }

        }, "dummy_data");


        // Only the last call to each setter holds: zoom controls end up disabled, and WebChrome
        // replaces the plain WebChromeClient.
        mianWebview.getSettings().setBuiltInZoomControls(true);
        mianWebview.setWebChromeClient(new WebChromeClient());
        mianWebview.getSettings().setJavaScriptEnabled(true);//启用JS脚本

        mianWebview.getSettings().setBuiltInZoomControls(false);
        mianWebview.getSettings().setDisplayZoomControls(false);

        mianWebview.setWebChromeClient(new WebChrome());
        mianWebview.setWebViewClient(new MyWebViewClient());
        // DOM storage lets page scripts use localStorage; the app cache below is capped at 1024 *
        // 1024 * 8 = 8,388,608 bytes in the app's cache directory.
        mianWebview.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        mianWebview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);  //设置缓冲大小，8M
        mianWebview.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        mianWebview.getSettings().setAllowFileAccess(true); // 可以读取文件缓存
        mianWebview.getSettings().setAppCacheEnabled(true);
        // From API 21 WebView blocks mixed content by default; compatibility mode lets an HTTPS
        // page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mianWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        Log.e("dengluhou2===",url);
        mianWebview.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_icon:
                // While the no-network layout is shown mianWebview is null, so the icon just
                // closes the activity; otherwise it first steps back through WebView history.
                if (mianWebview != null && mianWebview.canGoBack()) {
                    mianWebview.goBack();
                } else {
                    finish();
                }
                break;
            // Reached only from the no-network layout's retry button, and it re-reads
            // connectivity.
            case R.id.afresh_loading:
                inNetWork();
                break;
        }
    }

    // 增加pv
    private void initAddPv() {
        // The subscription stays in compositeSubscription until AddPvMethods.onCompleted removes
        // it.
        compositeSubscription.add(dataStore.addPv(businessId).subscribe(new AddPvMethods()));
    }


    /**
     * Handles the page-view reply: onNext and onError both call hideDialog, and the reply itself
     * is only printed.
     */
    private final class AddPvMethods extends DefaultSubscriber<HttpResult<TextBean>> {
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            hideDialog();
            System.out.println("======详情页面fff=======>>" + e.getMessage() + "======>>" + e.toString());
            // Only these two error types show a toast; any other error is only printed.
            if (e instanceof NoNetworkException) {
                Toast.makeText(ProductDetailWebViewActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(ProductDetailWebViewActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onNext(HttpResult<TextBean> textBeanHttpResult) {
            hideDialog();
            System.out.println("========详情页面0000=====>>" + textBeanHttpResult.toString());
        }
    }

    // 记录页面
    private final class TimeOutFoot extends DefaultSubscriber<HttpResult<TextBean>> {
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof NoNetworkException) {
                Toast.makeText(ProductDetailWebViewActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(ProductDetailWebViewActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onNext(HttpResult<TextBean> textBeanHttpResult) {
            System.out.println("======== 记录页面0000=====>>" + textBeanHttpResult.toString());
            if (textBeanHttpResult.code == 1) {
                Intent intent = new Intent(ProductDetailWebViewActivity.this, ThirdPlatformWebViewActivity.class);
                intent.putExtra("webUrl", thirdUrl);
                intent.putExtra("id", thirdId);
                startActivity(intent);
            } else if (textBeanHttpResult.code == -3) {
                Toast.makeText(ProductDetailWebViewActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = App.sharedpre_info.edit();
                editor.putString("userId", "");
                editor.putString("userName", "");
                editor.putString("headUrl", "");
                editor.commit();
                Intent loginIntent = new Intent(ProductDetailWebViewActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent, 2);
            } else {
                Toast.makeText(ProductDetailWebViewActivity.this, textBeanHttpResult.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;
        // Back steps through WebView history when there is any and consumes the key by returning
        // true; any other case, including a null mianWebview, goes to Activity's default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mianWebview != null && mianWebview.canGoBack()) {
            mianWebview.goBack();
            isReturn = true;
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }

        return isReturn;
    }

    /**
     * Links that CommonUrl.isOwnPage rejects go to CommonUrl.openElsewhere and return true; own
     * pages load in this WebView, which repeats the first page start once through isLoadUrl.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // On the first page start the same URL is loaded again; the flag stops this reload
            // from repeating on the page start it causes.
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);//调用loadUrl方法为WebView加入链接
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!CommonUrl.isOwnPage(url)) {//another site opens outside, away from this page's JS bridges
                CommonUrl.openElsewhere(ProductDetailWebViewActivity.this, url);
                return true;
            }
            view.loadUrl(url);//当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
            //则返回true,否则返回false
            return super.shouldOverrideUrlLoading(view, url);

        }

        /**
         * 报错信息
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors always cancel, with no path that proceeds, so such a page never
            // loads here.
            handler.cancel();//证书错误时取消加载
        }

    }


    private class WebChrome extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is kept in textTitle and shown in the title bar as text.
            textTitle = title;
            topTitleTv.setText("" + textTitle);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // With a maximum of 100 set in inNetWork, a value of 40 shows the bar at 40 percent,
            // and 100 hides it.
            if (newProgress == 100) {
                pgBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                pgBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条

                pgBar.setProgress(newProgress);//设置进度值
            }

            super.onProgressChanged(view, newProgress);
        }

    }


}
