/*
 * Shows a caller-supplied web page in a WebView, with a title bar that follows the page title and
 * a progress bar that tracks loading. onCreate reads the "webUrl" extra and passes it to
 * setWebViewSet. setWebViewSet registers three JavaScript bridges, enables JavaScript, attaches
 * MyWebViewClient and WebChrome, and then loads the page. MyWebViewClient reloads the first page
 * once, keeps own-site links in this view and sends other links to CommonUrl.openElsewhere. The
 * "Jump_url" bridge lets the page open a link in ThirdPlatformWebViewActivity.
 */
package com.talvavia.qmwallet.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.utils.CommonUrl;

import javax.annotation.Nullable;

public class DealWebViewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.top_left_icon)
    ImageView topLeftIcon;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_right_icon)
    ImageView topRightIcon;
    @BindView(R.id.title_root)
    LinearLayout titleRoot;
    @BindView(R.id.pg_bar)
    ProgressBar pgBar;
    @BindView(R.id.mianWebview)
    WebView mianWebview;
    private String textTitle = "";//WebView中网页的标题
    /**
     * Set on the first onPageStarted, so the single extra reload in MyWebViewClient happens only
     * once per activity.
     */
    private boolean isLoadUrl;

    /**
     * This default is always overwritten in onCreate before any load.
     */
    String url = "https://www.hao123.com";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, and resizes the window when the
        // keyboard appears so page inputs are not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.webview_activity);
        // Must run after setContentView so the bound views exist; the listener and progress setup
        // below use them.
        ButterKnife.bind(this);
        topLeftIcon.setOnClickListener(this);
        // The caller must supply a "webUrl" extra; if it is absent, getStringExtra returns null
        // and toString throws NullPointerException.
        url = getIntent().getStringExtra("webUrl").toString();
        Log.e("打印第三方的连接", "" + url);
        // With a maximum of 100, the WebView's 0–100 progress values map directly onto the bar.
        pgBar.setMax(100);
        setWebViewSet(url);
    }


    /**
     * 启用js的webview加载url的方法
     */
    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {
        //供网页调用的js接口，目前不做处理
        mianWebview.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void clickOnAndroid() {
            }
        }, "closepage");

        //供网页调用的js接口，目前不做处理
        mianWebview.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void clickOnAndroid() {
            }
        }, "Jump_to_Investment_page");
        /**
         * 查看详情
         *
         */
        mianWebview.addJavascriptInterface(new Object() {
            // Page JavaScript calls this as Jump_url.clickOnAndroid(url); it opens that url in
            // ThirdPlatformWebViewActivity under the same "webUrl" key this activity reads.
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void clickOnAndroid(String url) {
                Intent intent = new Intent(DealWebViewActivity.this, ThirdPlatformWebViewActivity.class);
                intent.putExtra("webUrl", url);
                startActivity(intent);
            }
        }, "Jump_url");

        // Built-in zoom is set again to false a few lines down, and only the later setting counts.
        mianWebview.getSettings().setBuiltInZoomControls(true);     //设置内置的缩放控件。若为false，则该WebView不可缩放
        // The WebChrome instance set below replaces this one, because the WebView keeps only the
        // most recently set chrome client.
        mianWebview.setWebChromeClient(new WebChromeClient());      //设置setWebChromeClient对象
        mianWebview.getSettings().setJavaScriptEnabled(true); //设置JS可用
        mianWebview.getSettings().setBuiltInZoomControls(false);//关闭内置缩放

        mianWebview.getSettings().setDisplayZoomControls(false);//隐藏原生的缩放控件
        // WebChrome routes title and progress updates into topTitleTv and pgBar.
        mianWebview.setWebChromeClient(new WebChrome());
        mianWebview.setWebViewClient(new MyWebViewClient());//通过自定义的WVC类，当点击页面里的按钮时，本站页面在本WV中加载出来，别站的交给浏览器。
        // Mixed-content modes exist from API 21. Compatibility mode lets an HTTPS page load some
        // HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mianWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mianWebview.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled here; tapping it closes the screen.
        switch (view.getId()) {
            case R.id.top_left_icon:
                finish();
                break;
        }
    }

    /**
     * Decides where each navigation in mianWebview goes and reacts to its load events.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //首次开始加载时重新加载一次该url
            if (!isLoadUrl) {
                // The flag is set before loadUrl because loadUrl fires onPageStarted again;
                // without the flag, every start would trigger another reload without end.
                isLoadUrl = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!CommonUrl.isOwnPage(url)) {//another site opens outside, away from this page's JS bridges
                CommonUrl.openElsewhere(DealWebViewActivity.this, url);
                return true;
            }
            // Own-site links stay in this WebView, where the page's JavaScript bridges remain
            // registered.
            view.loadUrl(url);//用当前的WV加载出点击后要加载的链接
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成后自动调用
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load instead of continuing past it, so that page is
            // not shown.
            handler.cancel();
        }
    }

    /**
     * Mirrors the page title into the title bar and drives the progress bar.
     */
    private class WebChrome extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            textTitle = title;
            // Runs on every title change, so the bar follows navigation within this view.
            topTitleTv.setText("" + textTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value, for example 45, shows the bar filled to
            // 45 of 100, so the bar reappears whenever a new page starts loading.
            if (newProgress == 100) {
                pgBar.setVisibility(View.GONE);
            } else {
                pgBar.setVisibility(View.VISIBLE);
                pgBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
