/*
 * Hosts one web page in a WebView, taking its title, address and optional shop phone number from
 * the launching Intent. onCreate first wires the views, click handlers and Intent data, then
 * registers seven script-callable objects under fixed names, each exposing a clickOnAndroid method
 * that page scripts use to read login data, open other screens, launch downloads or close this
 * screen. mUrl is shared state: initData sets it from the Intent, the gotoLoginAndroid bridge can
 * replace it, and onResume and the refresh button both reload it. Two inner clients route link
 * clicks, switch between the page and a no-network layout, and drive the progress bar and title.
 */
package com.talvavia.qmwallet.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvavia.qmwallet.AppManager;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.RequestBean.UserInfoRequest;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.popup.ShopPhoneWindow;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.EncryptionUtils;
import com.talvavia.qmwallet.webview.ThirdPlatformWebViewActivity;

import javax.annotation.Nullable;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by initData; when WEB_URL is absent, getStringExtra returns null and
     * mUrl holds null.
     */
    public static final String WEB_TITLE = "WebActivity_TITLE";
    public static final String WEB_URL = "WebActivity_URL";
    public static final String SHOP_PHONE = "shop_phone";

    private WebView mWebView;
    private TextView mTitle;
    private ProgressBar pgBar;
    /**
     * Filled by initData and read by both the phone popup and the call_btn handler.
     */
    private String mShopPhone = "";
    private TextView mTopRightTv;
    private RelativeLayout mNoNetworkRl;
    private String mUrl = "";
    private ShopPhoneWindow mShopPhoneWindow;
    
    private ImageView mBackIv;
    private Button mRefreshBtn;

    /**
     * initUI must run before initListener and initData, because both use view fields that it
     * assigns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initUI();
        initListener();
        initData();
        // Builds the token, user id and app version into a JSON string, reading LoginInfo fresh on
        // each call so a page sees a login made after it loaded.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String clickOnAndroid() {
                UserInfoRequest userInfoRequest = new UserInfoRequest();
                userInfoRequest.setToken(LoginInfo.getToken());
                userInfoRequest.setUserId(LoginInfo.getUserId());
                userInfoRequest.setVersion(AppManager.getVersionName(WebActivity.this));
                return JSON.toJSONString(userInfoRequest);
            }
        }, "getUserInfo");
        // When logged in, opens the given url and id in ThirdPlatformWebViewActivity; otherwise
        // only the login screen opens and the page is not shown.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            //与js交互时用到的方法，在js里直接调用的
            public void clickOnAndroid(String url, String id) {
                if (LoginInfo.isLogin()){
                    Intent intent = new Intent(WebActivity.this, ThirdPlatformWebViewActivity.class);
                    intent.putExtra("webUrl", url);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }else{
                    Intent itToLogin = new Intent(WebActivity.this,LoginActivity.class);
                    startActivity(itToLogin);
                }

            }
        }, "join_third");
        // Hands the address to the system ACTION_VIEW handler; a scheme other than http or https
        // (compared ignoring case) returns before any activity starts.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            //与js交互时用到的方法，在js里直接调用的
            public void clickOnAndroid(String downloadUrl) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(downloadUrl);
                if (!"http".equalsIgnoreCase(content_url.getScheme()) && !"https".equalsIgnoreCase(content_url.getScheme())) {
                    return;
                }
                intent.setData(content_url);
                startActivity(intent);
            }
        }, "download");
        // Lets a page script close this screen.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            //与js交互时用到的方法，在js里直接调用的
            public void clickOnAndroid() {
               WebActivity.this.finish();
            }
        }, "dummy_data");
        // The method body is empty, so calling it changes nothing in the app.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            //与js交互时用到的方法，在js里直接调用的
            public void clickOnAndroid() {
            }
        }, "isAndroidApp");
        // Clears stored login, stores the page's url in mUrl and opens login; when this activity
        // resumes afterwards, onResume loads that stored url instead of the original one.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            //与js交互时用到的方法，在js里直接调用的
            public void clickOnAndroid(String url) {

                LoginInfo.clear();
                mUrl = url;
                startActivity(new Intent(WebActivity.this,LoginActivity.class));
            }
        }, "gotoLoginAndroid");
        // Clears stored login, closes this screen and opens MainNewActivity.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            //与js交互时用到的方法，在js里直接调用的
            public void clickOnAndroid(String url) {

                LoginInfo.clear();
                finish();
                startActivity(new Intent(WebActivity.this,MainNewActivity.class));
            }
        }, "gotoIndexAndroid");
    }

    /**
     * Reloads mUrl every time the screen returns to the foreground, including right after
     * onCreate, so a page is fetched again after the login screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.loadUrl(mUrl);
    }

    private void initUI() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mTopRightTv = (TextView) findViewById(R.id.top_right_tv);
        mTitle = (TextView) findViewById(R.id.title_tv);
        pgBar = (ProgressBar) findViewById(R.id.pg_bar);
        mWebView = (WebView) findViewById(R.id.web_view);
        mNoNetworkRl = (RelativeLayout) findViewById(R.id.no_network_rl);
        mRefreshBtn = (Button) findViewById(R.id.refresh_btn);

        // JavaScript must be on for the bridges registered in onCreate to be reachable from page
        // scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);//支持js
        mWebView.getSettings().setDomStorageEnabled(true);//开启 DOME 缓存。
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置是否允许通过 js 打开新的窗口。
        mWebView.getSettings().setUseWideViewPort(true); //适应屏幕 将图片调整到合适的大小
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        mWebView.getSettings().setLoadsImagesAutomatically(true);//支持自动加载图片
        mWebView.getSettings().setBuiltInZoomControls(false);//是否可缩放
        mWebView.getSettings().setDisplayZoomControls(false);//是否允许缩放
        mWebView.setWebChromeClient(new WebChrome());
        mWebView.setWebViewClient(new MyWebViewClient());
        // setMixedContentMode exists only from API 21; compatibility mode lets an https page load
        // some http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0.之后调用
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }



        mWebView.getSettings().setDomStorageEnabled(true);
        // The app cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, kept under the app's cache
        // directory set on the next line.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        mWebView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        mWebView.getSettings().setAllowFileAccess(true);   // 启用或禁止WebView访问文件数据
        mWebView.getSettings().setAppCacheEnabled(true);//是否使用缓存
    }

    private void initData() {
        String titleStr = getIntent().getStringExtra(WEB_TITLE);
        // Keeps the layout's default title when the extra is missing or blank; onReceivedTitle may
        // still replace it later with the page's own title.
        if (null != titleStr && !StringUtils.isTrimEmpty(titleStr)) {
            mTitle.setText(titleStr);
        }
        mShopPhone = getIntent().getStringExtra(SHOP_PHONE);
        // The phone button appears only for a non-blank value that is not the literal text null.
        if (!StringUtils.isTrimEmpty(mShopPhone) && !"null".equals(mShopPhone)) {
            mTopRightTv.setVisibility(View.VISIBLE);
        } else {
            mTopRightTv.setVisibility(View.GONE);
        }
        mUrl = getIntent().getStringExtra(WEB_URL);
        mWebView.loadUrl(mUrl);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        mTopRightTv.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);
    }

    /**
     * Also receives clicks from ShopPhoneWindow, which is given this activity as its listener, so
     * call_btn taps arrive here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // The back arrow walks the page history first and closes the screen only when no
                // earlier page remains.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.top_right_tv:
                // A new popup is built on every tap, and mShopPhoneWindow keeps the latest one so
                // the call_btn case can dismiss it.
                mShopPhoneWindow = new ShopPhoneWindow(this, mShopPhone, this);
                mShopPhoneWindow.showAtLocation(mTitle, Gravity.CENTER, 0, 0);
                break;
            case R.id.refresh_btn:
                mWebView.loadUrl(mUrl);
                break;
            case R.id.call_btn:
                // A failure inside toCall is printed and swallowed, and the popup is still
                // dismissed afterwards.
                try {
                    EncryptionUtils.toCall(WebActivity.this, mShopPhone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mShopPhoneWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Hardware back mirrors the back arrow: with history it goes back and returns true to consume
     * the key; otherwise the base class decides.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * WebViewClient
     */
    class MyWebViewClient extends WebViewClient {
        /**
         * Any load error hides the page and shows the no-network layout, whose refresh button
         * reloads mUrl; onProgressChanged reaching 100 hides that layout again.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mWebView.setVisibility(View.GONE);
            mNoNetworkRl.setVisibility(View.VISIBLE);
        }

        /**
         * Cancelling aborts the load on any certificate error, so such pages never display.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /**
         * The default WebViewClient returns false, so each link goes through the branches below;
         * always returning true means WebView never navigates by itself. Example: a link to a file
         * named app.apk goes to the system viewer, an address CommonUrl.isOwnPage rejects goes to
         * CommonUrl.openElsewhere, and any other address loads in this view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!super.shouldOverrideUrlLoading(view, url)) {
                // contains matches .apk anywhere in the address, including inside a path segment
                // or query string.
                if (url.contains(".apk")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else if (!CommonUrl.isOwnPage(url)) {
                    CommonUrl.openElsewhere(WebActivity.this, url);
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }
        
    }


    /**
     * WebChromeClient
     */
    private class WebChrome extends WebChromeClient {

        /**
         * A non-blank page title replaces whatever initData set.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!StringUtils.isTrimEmpty(title) && title != null) {
                mTitle.setText(title);
            }
        }


        /**
         * newProgress runs from 0 to 100; below 100 the bar shows the value, and at 100 the bar
         * hides and the page view replaces the no-network layout.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                pgBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mNoNetworkRl.setVisibility(View.GONE);
            } else {
                pgBar.setVisibility(View.VISIBLE);
                pgBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

}
