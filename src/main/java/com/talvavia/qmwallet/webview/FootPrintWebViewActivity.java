/*
 * Shows the page named by the "webUrl" extra in a WebView, with a title bar that follows the page
 * title and a progress bar that follows loading. onCreate reads the URL and the current user id,
 * starts a DataStore.isTimeout request whose subscriber only logs or shows a toast, and then
 * passes the URL to setWebViewSet. setWebViewSet adds a "jump_into" JavaScript bridge, sets up the
 * WebView and installs MyWebViewClient and WebChrome, which work on the activity's fields
 * isLoadUrl, textTitle, topTitleTv and pgBar. The bridge opens FootNextWebViewActivity for a
 * logged-in user and LoginActivity otherwise.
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

public class FootPrintWebViewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Set on the first onPageStarted so that MyWebViewClient calls loadUrl again just once; every
     * later page start skips that extra load.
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
    @BindView(R.id.mianWebview)
    WebView mianWebview;
    @BindView(R.id.pg_bar)
    ProgressBar pgBar;

    private DataStore dataStore;
    private String textTitle="";
    /**
     * onCreate replaces this with the "webUrl" extra before setWebViewSet runs.
     */
    String url="https://www.hao123.com";
    /**
     * Read once in onCreate and tested by the bridge, so a login made after the page opened is not
     * seen here.
     */
    private String userId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the layout when the keyboard opens so page inputs stay in view,
        // and STATE_HIDDEN keeps the keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.webview_activity);
        ButterKnife.bind(this);
        topLeftIcon.setOnClickListener(this);
        // The intent must carry a "webUrl" string, because toString is called on whatever
        // getStringExtra returns and would throw on null.
        url = getIntent().getStringExtra("webUrl").toString();
        userId = LoginInfo.getUserId();
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        // The subscription is kept in compositeSubscription, inherited from BaseActivity, until
        // the subscriber's onCompleted removes it; the page load that follows does not wait for
        // its result.
        compositeSubscription.add(dataStore.isTimeout(userId).subscribe(new GetFindCaseDetailsSubscriber()));
        Log.e("第三方平台的url",""+url);

        // A maximum of 100 lets onProgressChanged pass WebView's 0 to 100 percentage straight to
        // setProgress.
        pgBar.setMax(100);

        setWebViewSet(url);

    }

    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {
        mianWebview.addJavascriptInterface(new Object() {
            // Page script calls jump_into.clickOnAndroid(url) on a WebView background thread, not
            // the UI thread. A non-empty userId counts as logged in and sends the page's url on as
            // the "webUrl" extra; an empty or null id opens LoginActivity and drops the url.
            @JavascriptInterface
            public void clickOnAndroid(String url) {
                if(!TextUtils.isEmpty(userId)){//已登陆
                    Intent intent =new Intent(FootPrintWebViewActivity.this,FootNextWebViewActivity.class);
                    intent.putExtra("webUrl",url);
                    startActivity(intent);
                }else{
                    Intent itToLogin=new Intent(FootPrintWebViewActivity.this, LoginActivity.class);
                    startActivity(itToLogin);
                }

            }

        }, "jump_into");

        // Only the last call to each setter holds, so zoom controls end up disabled and the plain
        // WebChromeClient set here is replaced by WebChrome below.
        mianWebview.getSettings().setBuiltInZoomControls(true);
        mianWebview.setWebChromeClient(new WebChromeClient());
        mianWebview.getSettings().setJavaScriptEnabled(true);//启用JS脚本

        mianWebview.getSettings().setBuiltInZoomControls(false);
        mianWebview.getSettings().setDisplayZoomControls(false);

        // WebChrome drives the title and progress bar; MyWebViewClient decides which links stay in
        // this WebView.
        mianWebview.setWebChromeClient(new WebChrome());
        mianWebview.setWebViewClient(new MyWebViewClient());
        // From API 21 WebView blocks mixed content by default; compatibility mode lets an HTTPS
        // page load some HTTP resources such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mianWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mianWebview.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only the top-left icon is handled, and it closes the activity without stepping back
        // through WebView history.
        switch (v.getId()) {
            case R.id.top_left_icon:
                finish();
                break;
        }
    }

    // 记录页面
    private final class GetFindCaseDetailsSubscriber extends DefaultSubscriber<HttpResult<TextBean>> {
        /**
         * Removing the finished subscriber from compositeSubscription once the isTimeout stream
         * ends keeps the composite from holding it.
         */
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            // Only these two error types show a toast; any other failure passes silently, and in
            // every case the page stays loaded.
            if (e instanceof NoNetworkException) {
                Toast.makeText(FootPrintWebViewActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(FootPrintWebViewActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onNext(HttpResult<TextBean> textBeanHttpResult) {
            // The isTimeout reply is only printed; its code changes nothing on screen.
            System.out.println("==code===>>" + textBeanHttpResult.code);
            System.out.println("========记录页面0000=====>>" + textBeanHttpResult.toString());

        }
    }


    /**
     * Routes links and handles page events for mianWebview, sharing isLoadUrl with the activity.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // On the first page start the same URL is loaded again; without isLoadUrl each reload
            // would start a page and reach this branch again without end.
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);//调用loadUrl方法为WebView加入链接
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Links that CommonUrl.isOwnPage rejects go to CommonUrl.openElsewhere, and returning true
         * stops this WebView from loading them; own pages are loaded here explicitly and super's
         * result is returned.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!CommonUrl.isOwnPage(url)) {//another site opens outside, away from this page's JS bridges
                CommonUrl.openElsewhere(FootPrintWebViewActivity.this, url);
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
            handler.cancel();//证书错误时取消加载
        }

    }

    private class WebChrome extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is kept in textTitle as well as shown; the empty-string prefix turns it
            // into text for setText.
            textTitle = title;
            topTitleTv.setText("" + textTitle);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // With a maximum of 100, a value of 40 shows the bar at 40 percent, and reaching 100
            // hides it until the next load reports progress again.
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
