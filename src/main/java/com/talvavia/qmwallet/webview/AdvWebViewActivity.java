/*
 * Shows a web page whose address comes from the launching intent's "url" extra, choosing between
 * two view stubs according to connectivity. onCreate wires the title bar and calls inNetWork,
 * which either inflates the web layout and hands it to setWebViewSet or inflates a no-network
 * notice whose retry button calls inNetWork again. MyWebViewClient keeps navigation inside the
 * view except for .apk links. WebChrome mirrors the page title and load progress into the title
 * bar and progress bar. The back icon steps back through web history via the handler before
 * finally closing the activity.
 */
package com.talvavia.qmwallet.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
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

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;

import javax.annotation.Nullable;

public class AdvWebViewActivity extends BaseActivity implements View.OnClickListener {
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
    /**
     * Stays null until a connected inNetWork call inflates the web layout; onClick checks for null
     * before using it.
     */
    WebView mianWebview;
    ProgressBar pgBar;
    Button afreshLoading;
    /**
     * Default address, replaced in onCreate by the intent extra; a missing extra leaves it null.
     */
    String url = "https://www.hao123.com";

    /**
     * Starts true so the first offline check inflates the notice; later offline checks, once it is
     * false, only toast because that stub is already inflated.
     */
    private boolean isNetwork = true;
    private ConnectivityManager mConnectivityManager;
    /**
     * Set on the first onPageStarted so the extra loadUrl there happens only once.
     */
    private boolean isLoadUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the keyboard on entry and resizes the window when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.common_webview_activity);
        ButterKnife.bind(this);
        topLeftIcon.setOnClickListener(this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { //4.4以上版本设置状态栏颜色
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.black));
        }
        topRightIcon.setVisibility(View.GONE);
        topRightIcon.setOnClickListener(this);

        url = getIntent().getStringExtra("url");
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        inNetWork();
    }

    private void inNetWork() {
        // No active network returns null, which is treated like a disconnected one.
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            vsHaveNetwork.inflate();
            vsNoNetwork.setVisibility(View.GONE);//a retry that finds the network hides the no-network notice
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
                Toast.makeText(AdvWebViewActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
            isNetwork = false;
        }
    }

    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {
        // Built-in zoom is switched on here and off a few lines below; the later false setting is
        // the one that stays.
        mianWebview.getSettings().setBuiltInZoomControls(true);//设置显示缩放按钮
        mianWebview.setWebChromeClient(new WebChromeClient());
        mianWebview.getSettings().setJavaScriptEnabled(true);
        mianWebview.getSettings().setBuiltInZoomControls(false);
        mianWebview.getSettings().setDisplayZoomControls(false);
        // Replaces the plain WebChromeClient set above, so title and progress updates go through
        // WebChrome.
        mianWebview.setWebChromeClient(new WebChrome());
        mianWebview.setWebViewClient(new MyWebViewClient());

        mianWebview.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API功能
        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache, kept under the app's cache
        // directory.
        mianWebview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8); // 设置缓冲大小
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        mianWebview.getSettings().setAppCachePath(appCacheDir);
        mianWebview.getSettings().setAllowFileAccess(true); // 启用或禁用WebView中的文件访问
        mianWebview.getSettings().setAppCacheEnabled(true); // 启用或禁用Application Caches API

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mianWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //函数用于设置WebView是否启用http和https混合模式。
        }
        mianWebview.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_icon:
                // Going back is posted to the handler as message 1 rather than done here; with no
                // web view or no history the activity closes.
                if (mianWebview != null && mianWebview.canGoBack()) {
                    handler.sendEmptyMessage(1);
                } else {
                    finish();
                }
                break;
            case R.id.afresh_loading:
                // Retry rechecks connectivity; success inflates the web layout and loads the same
                // url.
                inNetWork();
                break;
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The first page start issues one more loadUrl for the same address; the flag stops
            // this from repeating on the load it triggers.
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any address containing ".apk" goes to the system as an ACTION_VIEW intent instead of
            // loading; everything else loads in this view, and returning true tells the WebView
            // the navigation was handled.
            if (url.contains(".apk")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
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
            topTitleTv.setText(""+textTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs 0 to 100, matching the bar's max set in inNetWork; at 100 the bar is
            // hidden, otherwise it is shown with the current value.
            if (newProgress == 100) {
                pgBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                pgBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                pgBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * Created in a field initializer on the UI thread, so messages run there; only what == 1 is
     * acted on, calling goBack.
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
}
