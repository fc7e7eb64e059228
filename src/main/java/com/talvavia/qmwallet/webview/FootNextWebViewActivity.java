/*
 * Loads a page whose URL is CommonUrl.baseUrl() plus an id passed in the "webUrl" extra, and shows
 * its title and load progress. It also offers a share dialog and a page-view count request.
 * setWebViewSet registers a "join_third" bridge that opens a third-party page when a user id is
 * known and otherwise sends the user to LoginActivity. userId is read at creation and again in
 * onRestart, so a return from login updates what the bridge sees. onClick serves both the title
 * bar icons and the share dialog's platform entries, and MyWebViewClient and WebChrome handle
 * navigation, the first-load reload, titles and progress.
 */
package com.talvavia.qmwallet.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import com.talvavia.qmwallet.popup.ShareDialog;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.ShareUtils;

import javax.annotation.Nullable;

public class FootNextWebViewActivity extends BaseActivity implements View.OnClickListener {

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
    /**
     * Built from the App's shared REST client, cache and Gson; initAddPv uses it for the page-view
     * request.
     */
    private DataStore dataStore;
    private String textTitle = "";//WebView中网页的标题
    /**
     * Set on the first onPageStarted, so MyWebViewClient's extra reload runs only once per
     * activity.
     */
    private boolean isLoadUrl;
    /**
     * Holds the raw "webUrl" extra, which both forms the page URL and is sent as the id with the
     * page-view count.
     */
    private String businessId;
    /**
     * This default is always overwritten in onCreate before any load.
     */
    String url = "https://www.hao123.com";
    /**
     * An empty or null value means no logged-in user; the join_third bridge checks it.
     */
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.webview_activity);
        ButterKnife.bind(this);
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        topLeftIcon.setOnClickListener(this);
        // The extra is a fragment appended to CommonUrl.baseUrl(), so an extra of "42" loads
        // baseUrl() followed by "42". A missing extra makes toString throw NullPointerException.
        businessId = getIntent().getStringExtra("webUrl").toString();
        url = CommonUrl.baseUrl() + businessId;
        // Read once here; onRestart refreshes it.
        userId = LoginInfo.getUserId();
        pgBar.setMax(100);
        setWebViewSet(url);
        shareUtils = new ShareUtils();
        shareDialog = new ShareDialog(this);
        // The dialog reports its platform taps to this activity, so onClick handles them alongside
        // the title bar icons.
        shareDialog.setmOnClickListener(this);
        // The share icon starts hidden; its click listener has an effect only once the icon
        // becomes visible.
        topRightIcon.setVisibility(View.GONE);
        topRightIcon.setOnClickListener(this);
    }

    private ShareUtils shareUtils;
    private ShareDialog shareDialog;
    /**
     * Holds the platform chosen in onClick. showShare reads it, so it must be set before each
     * call.
     */
    private String platformToShare = "";

    private void showShare() {
        // Shares a fixed link and description to the platform that platformToShare names.
        shareUtils.showShare(this, "https://share.example/", platformToShare, "全民钱包是专门针对广大年轻人的借款需求所提供的一个平台");
    }


    /**
     * 返回页面时重新读取用户id
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Picks up a login made in LoginActivity, which the join_third bridge opens when userId is
        // empty.
        userId = LoginInfo.getUserId();
    }

    /**
     * Registers the bridge, turns on JavaScript, attaches the clients and then starts the load.
     * Bridges must be added before loadUrl, because the first page sees only interfaces that exist
     * when it loads.
     */
    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    /**
     * 启用js的webview加载url的方法
     */
    private void setWebViewSet(String url) {
        /**
         * 查看详情
         *
         */
        mianWebview.addJavascriptInterface(new Object() {
            // Page JavaScript calls this as join_third.clickOnAndroid(url, id). With a non-empty
            // userId it opens url in ThirdPlatformWebViewActivity and passes id under "id";
            // otherwise it opens LoginActivity. Bridge calls arrive off the UI thread.
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void clickOnAndroid(String url, String id) {
                if (!TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(FootNextWebViewActivity.this, ThirdPlatformWebViewActivity.class);
                    intent.putExtra("webUrl", url);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else {
                    Intent itToLogin = new Intent(FootNextWebViewActivity.this, LoginActivity.class);
                    startActivity(itToLogin);

                }

            }
        }, "join_third");

        // Built-in zoom is set again to false just below, and only the later setting counts.
        mianWebview.getSettings().setBuiltInZoomControls(true);     //设置内置的缩放控件。若为false，则该WebView不可缩放
        // The WebChrome instance set below replaces this one, because the WebView keeps only the
        // most recent chrome client.
        mianWebview.setWebChromeClient(new WebChromeClient());      //设置setWebChromeClient对象
        mianWebview.getSettings().setJavaScriptEnabled(true); //设置JS可用
        mianWebview.getSettings().setBuiltInZoomControls(false);//关闭内置缩放

        mianWebview.getSettings().setDisplayZoomControls(false);//隐藏原生的缩放控件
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
        // Handles the back and share icons and the dialog's five platform entries. Each platform
        // case dismisses the dialog, records the platform, then shares.
        switch (view.getId()) {
            case R.id.top_left_icon:
                finish();
                break;
            case R.id.top_right_icon:
                shareDialog.show();
                break;
            case R.id.wechat_text:
                shareDialog.dismiss();
                // For example, the WeChat entry sets platformToShare to Wechat.NAME, and showShare
                // then sends the fixed link there.
                platformToShare = Wechat.NAME;
                showShare();
                break;
            case R.id.wechat_friend_text:
                shareDialog.dismiss();
                platformToShare = WechatMoments.NAME;
                showShare();
                break;
            // The entry with id qq_texd_space shares to QZone, not QQ.
            case R.id.qq_texd_space:
                shareDialog.dismiss();
                platformToShare = QZone.NAME;
                showShare();
                break;
            case R.id.qq_text:
                shareDialog.dismiss();
                platformToShare = QQ.NAME;
                showShare();
                break;
            case R.id.sina_text:
                shareDialog.dismiss();
                platformToShare = SinaWeibo.NAME;
                showShare();
                break;
        }
    }

    /**
     * 点击统计方法
     */
    private void initAddPv() {
        // The subscription is added to compositeSubscription, inherited from BaseActivity, so it
        // is tracked with the activity's other requests.
        compositeSubscription.add(dataStore.addPv(businessId)
                .subscribe(new AddPvMethods()));
    }

    /**
     * 点击统计的回调
     */
    private final class AddPvMethods extends DefaultSubscriber<HttpResult<TextBean>> {

        @Override
        public void onCompleted() {
            // Removes this subscriber from the shared set once the request finishes.
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            System.out.println("======详情页面fff=======>>" + e.getMessage() + "======>>" + e.toString());
            // Only NoNetworkException and NullPointerException produce a toast; any other error is
            // only printed.
            if (e instanceof NoNetworkException) {
                Toast.makeText(FootNextWebViewActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(FootNextWebViewActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<TextBean> result) {
            System.out.println("========详情页面0000=====>>" + result.toString());

        }
    }

    /**
     * Applies the same navigation rules as a plain page: one initial reload, own pages kept in
     * this view, other links sent out and certificate errors cancelled.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //首次开始加载时重新加载一次该url
            if (!isLoadUrl) {
                // The flag is set before loadUrl because loadUrl fires onPageStarted again;
                // without the flag, the page would keep reloading.
                isLoadUrl = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!CommonUrl.isOwnPage(url)) {//another site opens outside, away from this page's JS bridges
                CommonUrl.openElsewhere(FootNextWebViewActivity.this, url);
                return true;
            }
            // Own-site links stay in this WebView, where the join_third bridge remains registered.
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
            // Any certificate error aborts the load rather than continuing past it.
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
            topTitleTv.setText("" + textTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. A value such as 30 shows the bar filled to 30 of 100, so
            // it reappears whenever a new page begins loading.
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
