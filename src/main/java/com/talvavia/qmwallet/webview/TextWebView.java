/*
 * Activity that shows a web page named in its launching intent, with a title bar that follows the
 * page title, a progress bar for loading, and a close icon that steps back through page history
 * before it finishes the screen. onCreate binds the views, builds a DataStore, reads the "webUrl"
 * and "id" extras, records a visit through initAddPv, then configures and loads the WebView in
 * setWebViewSet. WebChrome and MyWebViewClient react to title, progress and load events, and a
 * JavaScript bridge named "download" lets the page hand http or https links to an outside viewer.
 * If the visit call reports code -3, the stored login details are cleared and the login screen
 * opens.
 */
package com.talvavia.qmwallet.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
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

import javax.annotation.Nullable;

public class TextWebView extends BaseActivity implements View.OnClickListener{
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
     * Last title reported by the page, mirrored into topTitleTv by WebChrome.onReceivedTitle.
     */
    private String textTitle = "";
    public static final int REQUEST_SELECT_FILE = 100;

    private final static int FILECHOOSER_RESULTCODE = 2;
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Overwritten in onCreate by the "webUrl" extra before anything is loaded.
     */
    String url = "https://www.hao123.com";
    String id ;
    private String userId;
    private String businessId;
    /**
     * Set by the first onPageStarted, so the reload done there happens once per activity instance.
     */
    private boolean isLoadUrl;
    /**
     * Sent with the visit record and set to "404" only by WebChrome.onReceivedTitle; initAddPv
     * runs in onCreate before any title arrives, so the value it sends is "200".
     */
    private String accessStatus = "200";
    private DataStore dataStore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.webview_activity);

        ButterKnife.bind(this);
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        topLeftIcon.setImageResource(R.mipmap.delete_icon);
        topLeftIcon.setOnClickListener(this);

        // Both extras are required: getStringExtra returns null for a missing key, and calling
        // toString on it throws.
        url = getIntent().getStringExtra("webUrl").toString();
        id = getIntent().getStringExtra("id").toString();
        Log.e("打印取值url:---->",url);
        userId = LoginInfo.getUserId();
        businessId = getIntent().getStringExtra("id");
        pgBar.setMax(100);
        // Runs after userId and businessId are assigned, because initAddPv reads both fields.
        initAddPv();
        setWebViewSet(url);
    }

    /**
     * Handler created on the main thread during field initialisation; message 1 moves the WebView
     * back one page, and onClick posts that message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mianWebview.goBack();
                    break;
            }
        }
    };

    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {
        mianWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(final String result, final String url2) {
            }

        }, "join_third");
        // Later settings override earlier ones: built-in zoom ends disabled, and the WebChrome set
        // below replaces this plain WebChromeClient.
        mianWebview.getSettings().setJavaScriptEnabled(true);
        mianWebview.getSettings().setBuiltInZoomControls(true);
        mianWebview.setWebChromeClient(new WebChromeClient());
        mianWebview.getSettings().setJavaScriptEnabled(true);
        mianWebview.getSettings().setBuiltInZoomControls(false);
        mianWebview.getSettings().setDisplayZoomControls(false);
        mianWebview.setWebChromeClient(new WebChrome());
        mianWebview.setWebViewClient(new MyWebViewClient());
        // With LOAD_CACHE_ELSE_NETWORK a cached copy is used even when it has expired, and the
        // network is used only when no copy exists.
        mianWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mianWebview.getSettings().setDomStorageEnabled(true);

        mianWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(final String url) {
                if (url == null) {
                    return;
                }
                Uri content_url = Uri.parse(url);
                if (!isWebUri(content_url)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(content_url);
                startActivity(intent);

            }
        }, "download");
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mianWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mianWebview.loadUrl(url);
    }

    /**
     * A string without a scheme, such as "file.apk", gives a null scheme, and
     * equalsIgnoreCase(null) returns false, so the result is false.
     */
    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private class WebChrome extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below API 23 the title alone is used to detect failures, e.g. a title of "500
            // Internal Server Error" matches and sets accessStatus to "404".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    accessStatus = "404";
                }
            }
            textTitle = title;
            topTitleTv.setText("" + textTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 hides the bar; any lower value shows it again, so each new load brings
            // it back.
            if (newProgress == 100) {
                pgBar.setVisibility(View.GONE);
            } else {
                pgBar.setVisibility(View.VISIBLE);
                pgBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reload the first started page once
            if (!isLoadUrl) {
                // The flag is set before loadUrl so that the onPageStarted caused by this reload
                // does not reload again.
                isLoadUrl = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every clicked link is loaded into this WebView; a URL containing ".apk" with an http
            // or https scheme is also handed to an outside viewer through ACTION_VIEW.
            view.loadUrl(url);
            Log.e("打印下载连接---->>", url);
            if (url.contains(".apk")) {
                Uri content_url = Uri.parse(url);
                if (isWebUri(content_url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Switches the WebView to a hardware layer after each page finishes loading.
            mianWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            errorResponse.getStatusCode();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels that load; no prompt is shown to the user.
            handler.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled: it steps back while history exists, otherwise the
        // activity finishes.
        switch (v.getId()) {
            case R.id.top_left_icon:
                if (mianWebview != null && mianWebview.canGoBack()) {
                    handler.sendEmptyMessage(1);
                } else {
                    finish();
                }
                break;
        }

    }

    /**
     * The subscription is added to compositeSubscription here and removed by
     * UserVisit.onCompleted.
     */
    private void initAddPv() {
        System.out.println("======网页状态userId=======>>" + userId + "===accessStatus===>>" + accessStatus+"=====businessId"+businessId);
        compositeSubscription.add(dataStore.addUserVisit(userId, accessStatus, businessId).subscribe(new UserVisit()));
    }

    private final class UserVisit extends DefaultSubscriber<HttpResult<TextBean>> {

        @Override
        public void onCompleted() {
            // Removes itself only on completion; after onError it stays in the set.
            compositeSubscription.remove(this);
        }
        @Override
        public void onError(Throwable e) {
            System.out.println("======网页状态fff=======>>" + e.getMessage() + "======>>" + e.toString());
            // Only network-absence and null-pointer errors show a toast; any other error is just
            // printed.
            if (e instanceof NoNetworkException) {
                Toast.makeText(TextWebView.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(TextWebView.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<TextBean> result) {
            System.out.println("========网页状态0000=====>>" + result.toString());
            // Code -3 shows the server message, blanks userId, userName and headUrl, writes them
            // synchronously with commit, opens LoginActivity and finishes this screen; any other
            // code is ignored.
            if (result.code == -3) {
                Toast.makeText(TextWebView.this, "" + result.msg, Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = App.sharedpre_info.edit();
                editor.putString("userId", "");
                editor.putString("userName", "");
                editor.putString("headUrl", "");
                editor.commit();
                Intent it = new Intent(TextWebView.this, LoginActivity.class);
                startActivity(it);
                finish();
            }
        }
    }

}
