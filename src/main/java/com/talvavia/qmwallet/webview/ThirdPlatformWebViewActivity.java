/*
 * Shows the page from the "webUrl" extra with JavaScript and DOM storage on. The page title goes
 * into the top bar, and load progress goes into a bar that hides at 100. The WebViewClient routes
 * links: an apk link goes to an outside viewer, and any other link loads in the same WebView.
 * Alongside the page load, onCreate sends one visit record through DataStore, with the user id, a
 * fixed "200" and the "id" extra. That subscription is held in the compositeSubscription inherited
 * from BaseActivity.
 */
package com.talvavia.qmwallet.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;

import javax.annotation.Nullable;

/**
 * A lender's own apply page (extra "webUrl"), opened by the join_third bridge. The visit to
 * business "id" is recorded on the server; the close icon steps back through the page history
 * first.
 */
public class ThirdPlatformWebViewActivity extends BaseActivity implements View.OnClickListener {
    private TextView topTitleTv;
    private ProgressBar pgBar;
    private WebView mianWebview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        ImageView topLeftIcon = (ImageView) findViewById(R.id.top_left_icon);
        topLeftIcon.setImageResource(R.mipmap.delete_icon);
        topLeftIcon.setOnClickListener(this);
        findViewById(R.id.top_right_icon).setVisibility(View.GONE);
        topTitleTv = (TextView) findViewById(R.id.top_title_tv);
        pgBar = (ProgressBar) findViewById(R.id.pg_bar);
        pgBar.setMax(100);
        mianWebview = (WebView) findViewById(R.id.mianWebview);
        mianWebview.getSettings().setJavaScriptEnabled(true);
        mianWebview.getSettings().setDomStorageEnabled(true);
        mianWebview.getSettings().setBuiltInZoomControls(false);
        mianWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Concatenating with "" turns a null title into the text "null" instead of
                // failing.
                topTitleTv.setText("" + title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hidden when a load reaches 100 and shown again whenever a later load reports
                // less.
                pgBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                pgBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        mianWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An apk link goes to the browser for download; any other link stays in the page.
                if (url.contains(".apk")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from loading the url on its own; only the
                // branches above act on it.
                return true;
            }
        });
        mianWebview.loadUrl(getIntent().getStringExtra("webUrl"));

        // A DataStore is made per screen from the App-wide api, cache and Gson.
        DataStore dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        compositeSubscription.add(dataStore.addUserVisit(LoginInfo.getUserId(), "200", getIntent().getStringExtra("id"))
                .subscribe(new DefaultSubscriber<HttpResult<TextBean>>() {
                    @Override
                    public void onCompleted() {
                        // When the visit call completes, its subscriber is dropped from
                        // compositeSubscription.
                        compositeSubscription.remove(this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed visit record is only logged, and the page stays as it is.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HttpResult<TextBean> result) {
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_icon) {
            if (mianWebview.canGoBack()) {
                mianWebview.goBack();
            } else {
                finish();
            }
        }
    }
}
