/*
 * Shows the app's about screen with its icon, about text and installed version name, and lets the
 * user check for an update. On creation it reads the installed version code and starts a version
 * request whose subscriber fills appCode and downUrl. Tapping the version row compares the
 * installed code with appCode, so until that response arrives the comparison uses the default "0".
 * The activity is also the click listener for UpdateDialog, so the dialog's cancel and confirm ids
 * are handled in the same onClick as the title bar and version row; confirming hands downUrl to
 * UpdateManager.
 */
package com.talvavia.qmwallet.activity.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.popup.UpdateDialog;
import com.talvavia.qmwallet.utils.Constants;
import com.talvavia.qmwallet.utils.UpdateManager;

import javax.annotation.Nullable;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.top_left_icon)
    ImageView topLeftIcon;
    @BindView(R.id.version_rl)
    RelativeLayout versionRl;
    @BindView(R.id.app_icon)
    ImageView appIcon;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_right_icon)
    ImageView topRightIcon;
    @BindView(R.id.title_root)
    LinearLayout titleRoot;
    private UpdateDialog updateDialog;
    private DataStore dataStore;
    private String updateVersion;
    /**
     * Defaults held until the version response arrives in CheckVersionSubscriber.onNext.
     */
    private String downUrl ="";
    private int installedVersionCode = 0;
    private String appCode="0";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_ours_activity);
        ButterKnife.bind(this);
        topLeftIcon.setOnClickListener(this);
        topRightIcon.setVisibility(View.GONE);
        versionRl.setOnClickListener(this);
        topTitleTv.setText("关于我们");

        // The activity is given to the dialog as its click listener, which is why onClick handles
        // undo_btn and know_btn besides this screen's own views.
        updateDialog=new UpdateDialog(AboutActivity.this,this);

        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);

        // Must run after dataStore is built, since it starts the request through it.
        getVersionCode();

        TextView aboutTv = (TextView) findViewById(R.id.about_tv);

        Constants.setIcon(appIcon);
        Constants.setAboutStr(aboutTv);



        // Looks up package info a second time, only to show versionName with a trailing ">" in the
        // version row; if the lookup fails, setText is never called and the row keeps its layout
        // text.
        try {
            pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName=pkg.versionName;
            versionCode=pkg.versionCode;
            version.setText(versionName+">");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    String versionName;
    int versionCode;
    PackageInfo pkg = null;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_icon:
                finish();
                break;
            case R.id.version_rl:
                // An update is offered only when the server's code is strictly greater: installed
                // 5 with appCode "7" shows the dialog, while 7 with "7" shows the up-to-date
                // toast.
                if(installedVersionCode<StringUtils.parseInt(appCode)){
                    updateDialog.show();

                    updateDialog.setPromptStr("1");
                }else{
                    Toast.makeText(AboutActivity.this,"已是最新版本",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.undo_btn:
                updateDialog.dismiss();
                break;
            case R.id.know_btn:
                // A new UpdateManager is made for each confirm; downUrl is whatever the last
                // version response set, or empty if none arrived.
                UpdateManager   updateManager = new UpdateManager(AboutActivity.this);
                updateManager.setDownloadurl(downUrl);
                updateManager.checkUpdate(AboutActivity.this);
                updateDialog.dismiss();
                break;



        }
    }

    /**
     * Reads the installed versionCode, then asks the server for the latest version with argument
     * "1". If the package lookup fails, no request is made and appCode stays "0".
     */
    private void getVersionCode() {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            installedVersionCode = info.versionCode;
            compositeSubscription.add(
                    dataStore
                            .checkVersion("1")
                            .subscribe(new CheckVersionSubscriber())
            );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
    }

    private final class CheckVersionSubscriber extends DefaultSubscriber<HttpResult> {


        @Override
        public void onCompleted() {
            // Drops the finished subscription from the activity's shared set.
            compositeSubscription.remove(this);

        }

        @Override
        public void onError(Throwable e) {
            // A missing network gets its own toast and any other failure gets a generic one;
            // appCode and downUrl keep their previous values either way.
            if(e instanceof NoNetworkException) {
                Toast.makeText(AboutActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(AboutActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult result) {
            // Only stores the values; the comparison happens later, when the version row is
            // tapped.
            appCode=result.appCode;
            downUrl=result.path;

        }

    }
}
