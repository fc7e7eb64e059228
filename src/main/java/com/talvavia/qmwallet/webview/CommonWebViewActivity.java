/*
 * Shows a business detail page built from the "webUrl" extra, records a view for it, and lets the
 * page ask for a hand-off to a third-party page through a JavaScript bridge. onCreate builds the
 * url; inNetWork then shows either the web layout, configured in setWebViewSet, or a no-network
 * notice with a retry button. initAddPv runs regardless. When the page calls
 * join_third.clickOnAndroid, a logged-in user's session is checked through dataStore.isTimeout,
 * and TimeOutFoot decides whether to open ThirdPlatformWebViewActivity, send the user to log in,
 * or show the server message. Both request subscribers are added to compositeSubscription and
 * remove themselves on completion.
 */
package com.talvavia.qmwallet.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {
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
    private String textTitle = "";
    WebView mianWebview;
    ProgressBar pgBar;
    Button afreshLoading;
    String url = "https://www.hao123.com";

    private boolean isNetwork = true;
    private ConnectivityManager mConnectivityManager;
    private boolean isLoadUrl;
    /**
     * Read from the "webUrl" extra; used both to build url and as the page view key.
     */
    private String businessId;
    /**
     * Logged-in user's id, refreshed in onRestart; empty means the bridge sends the user to login.
     */
    private String userId;
    private DataStore dataStore;

    /**
     * Written by the bridge just before the timeout check and read by TimeOutFoot.onNext as the
     * next activity's extras.
     */
    private String thirdUrl;
    private String thirdId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        ButterKnife.bind(this);
        // Built from application-wide singletons; must exist before initAddPv and the bridge use
        // it.
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);

        topLeftIcon.setOnClickListener(this);
        // The extra is required: if it is missing, toString is called on null and throws.
        businessId = getIntent().getStringExtra("webUrl").toString();
        // For businessId "42" this becomes baseUrl() followed by
        // /Application/getBusinessById?businessId=42.
        url = CommonUrl.baseUrl() + "/Application/getBusinessById?businessId=" + businessId;
        userId = LoginInfo.getUserId();
        topRightIcon.setVisibility(View.GONE);
        topRightIcon.setOnClickListener(this);
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        inNetWork();

        // Sent even when inNetWork found no network; a failure then surfaces as a toast in
        // AddPvMethods.onError.
        initAddPv();
    }

    private void inNetWork() {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // The retry button only exists after an offline check and is hidden once this
            // succeeds, so this inflate runs at most once per activity.
            vsHaveNetwork.inflate();
            vsNoNetwork.setVisibility(View.GONE);//a retry that finds the network hides the no-network notice
            mianWebview = (WebView) findViewById(R.id.mianWebview);
            pgBar = (ProgressBar) findViewById(R.id.pg_bar);
            pgBar.setMax(100);
            setWebViewSet(url);
            isNetwork = true;
        } else {
            // The first offline check inflates the notice and wires its retry button; later
            // offline retries only toast, since that stub is already inflated.
            if (isNetwork) {
                vsNoNetwork.inflate();
                afreshLoading = (Button) findViewById(R.id.afresh_loading);
                afreshLoading.setOnClickListener(this);
            } else {
                Toast.makeText(CommonWebViewActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
            isNetwork = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-read whenever the activity comes back to the foreground, so the bridge uses whatever
        // id LoginInfo holds after the user returns from another screen such as login.
        userId = LoginInfo.getUserId();
    }

    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {
        //增加js调Android
        mianWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String url, String id) {
                //接收js返回的 url,和 id
                if (!TextUtils.isEmpty(userId)) {//有用户id 进行第三方获取
                    thirdId = id;
                    thirdUrl = url;
                    // The stored url and id are used only if the check returns code 1.
                    compositeSubscription.add(dataStore.isTimeout(userId)
                            .subscribe(new CommonWebViewActivity.TimeOutFoot()));
                }else {
                    Intent itToLogin = new Intent(CommonWebViewActivity.this, LoginActivity.class);
                    startActivity(itToLogin);
                }
            }
        }, "join_third");

        // Built-in zoom is turned on here and off a few lines later; the false setting is what
        // remains.
        mianWebview.getSettings().setBuiltInZoomControls(true);//设置显示缩放按钮
        mianWebview.setWebChromeClient(new WebChromeClient());
        mianWebview.getSettings().setJavaScriptEnabled(true);
        mianWebview.getSettings().setBuiltInZoomControls(false);
        mianWebview.getSettings().setDisplayZoomControls(false);
        // Replaces the plain client set above so title and progress reach the title bar and
        // progress bar.
        mianWebview.setWebChromeClient(new WebChrome());
        mianWebview.setWebViewClient(new MyWebViewClient());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mianWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //函数用于设置WebView是否启用http和https混合模式。
        }
        mianWebview.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon closes the activity directly, without stepping back through web
            // history.
            case R.id.top_left_icon:
                finish();
                break;
            case R.id.afresh_loading:
                inNetWork();
                break;
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Issues one extra loadUrl for the first started page only; the flag prevents a loop
            // on the load it triggers.
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!CommonUrl.isOwnPage(url)) {//another site opens outside, away from this page's JS bridges
                CommonUrl.openElsewhere(CommonWebViewActivity.this, url);
                return true;
            }
            // Own pages are loaded explicitly in this view, and the default result is then
            // returned.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // 证书校验失败时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    private class WebChrome extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            textTitle = title;
            topTitleTv.setText("" + textTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; below that it is shown with the current value against the
            // max of 100 set in inNetWork.
            if (newProgress == 100) {
                pgBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                pgBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                pgBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }


    }

    //增加浏览量
    private void initAddPv() {
        // businessId identifies the page whose view count is increased.
        compositeSubscription.add(dataStore.addPv(businessId)
                .subscribe(new CommonWebViewActivity.AddPvMethods()));
    }

    private final class AddPvMethods extends DefaultSubscriber<HttpResult<TextBean>> {
        @Override
        public void onCompleted() {
            // Dropping the finished subscriber keeps compositeSubscription from holding completed
            // requests.
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            // Only NoNetworkException and NullPointerException produce a toast; other errors are
            // just printed.
            hideDialog();
            System.out.println("======详情页面fff=======>>" + e.getMessage() + "======>>" + e.toString());
            if (e instanceof NoNetworkException) {
                Toast.makeText(CommonWebViewActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(CommonWebViewActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<TextBean> result) {
            // The response body is only logged; nothing on screen changes.
            hideDialog();
            System.out.println("========详情页面0000=====>>" + result.toString());

        }
    }

    //获取第三方
    private final class TimeOutFoot extends DefaultSubscriber<HttpResult<TextBean>> {
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof NoNetworkException) {
                Toast.makeText(CommonWebViewActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(CommonWebViewActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<TextBean> result) {
            System.out.println("======== 记录页面0000=====>>" + result.toString());

            // Code 1 opens the third-party page with the url and id saved by the bridge; -3 means
            // the login has timed out; any other code shows result.msg.
            if (result.code == 1) {
                Intent intent = new Intent(CommonWebViewActivity.this, ThirdPlatformWebViewActivity.class);
                intent.putExtra("webUrl", thirdUrl);
                intent.putExtra("id", thirdId);
                startActivity(intent);
            } else if (result.code == -3) {
                Toast.makeText(CommonWebViewActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                // Clears the stored user id, name and avatar url; commit writes them synchronously
                // before LoginActivity starts with request code 2.
                SharedPreferences.Editor editor = App.sharedpre_info.edit();
                editor.putString("userId", "");
                editor.putString("userName", "");
                editor.putString("headUrl", "");
                editor.commit();
                Intent loginIntent = new Intent(CommonWebViewActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent, 2);
            } else {
                Toast.makeText(CommonWebViewActivity.this, result.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
