/*
 * Runs the settings screen, which has a version row, a change-password entry, a logout button and
 * a back icon. On creation it reads the installed versionCode and starts a version request;
 * CheckVersionSubscriber stores the server's appCode and download path in fields. A later tap on
 * the version row compares the two codes and either shows the update dialog or a toast. The dialog
 * is given this activity, and its undo_btn and know_btn ids are handled in the same onClick.
 * Logout goes through LoginOutPersenter and comes back through LoginOutResult, and a RESULT_OK
 * from the password or login screen closes this screen.
 */
package com.talvavia.qmwallet.activity.mine.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.LoginActivity;
import com.talvavia.qmwallet.activity.view.ResetPwdActivity;
import com.talvavia.qmwallet.activity.persenter.LoginOutPersenter;
import com.talvavia.qmwallet.activity.view.LoginOutView;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.popup.UpdateDialog;
import com.talvavia.qmwallet.utils.UpdateManager;

import javax.annotation.Nullable;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener, LoginOutView {

    @BindView(R.id.top_right_icon)
    ImageView topRightIcon;
    @BindView(R.id.setting_pd)
    RelativeLayout settingPd;
    @BindView(R.id.exit_bt)
    Button exitBt;
    @BindView(R.id.version_rl)
    RelativeLayout versionRl;
    @BindView(R.id.top_left_icon)
    ImageView topLeftIcon;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.title_root)
    LinearLayout titleRoot;
    @BindView(R.id.version)
    TextView version;

    /**
     * Read from shared preferences at creation; an empty string is used when no userId is stored.
     */
    private String userId;
    private UpdateDialog updateDialog;
    private DataStore dataStore;
    /**
     * Holds its initial value until CheckVersionSubscriber.onNext stores the response path;
     * know_btn hands whatever is here to UpdateManager.
     */
    private String downUrl = "";
    /**
     * Set by getVersionCode; it stays 0 if the package lookup fails.
     */
    private int installedVersionCode = 0;
    private String versionName;
    private int versionCode;
    private String updateVersion;
    /**
     * Created last in onCreate with this activity as its LoginOutView, so its results arrive in
     * LoginOutResult.
     */
    private LoginOutPersenter mLoginOutPersenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_setting_activity);
        // Binding must come before the listener calls below, which dereference the bound fields.
        ButterKnife.bind(this);
        topLeftIcon.setOnClickListener(this);
        settingPd.setOnClickListener(this);
        exitBt.setOnClickListener(this);
        versionRl.setOnClickListener(this);

        topTitleTv.setText("设置");
        userId = App.sharedpre_info.getString("userId", "");

        updateDialog = new UpdateDialog(SettingActivity.this, SettingActivity.this);
        // Must exist before getVersionCode on the next line, which sends its request through
        // dataStore.
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        getVersionCode();
        try {
            // The package is read a second time here to get versionName for display; a lookup
            // failure leaves the version text unchanged.
            pkg = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pkg.versionName;
            versionCode = pkg.versionCode;
            version.setText("" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mLoginOutPersenter = new LoginOutPersenter(this);
    }

    /**
     * Server version code kept as a string and parsed only on click. Example: installed 5 and
     * appCode "7" gives 5 < 7, so the dialog opens; with the default "0", 5 < 0 is false and the
     * "latest version" toast shows.
     */
    private String appCode = "0";

    @Override
    public void onClick(View view) {
        // One switch serves the activity's own views and the update dialog's buttons.
        switch (view.getId()) {
            case R.id.version_rl:
                if (installedVersionCode < StringUtils.parseInt(appCode)) {
                    updateDialog.show();
                    updateDialog.setPromptStr("1");
                } else {
                    Toast.makeText(SettingActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.undo_btn:
                updateDialog.dismiss();
                break;
            case R.id.know_btn:
                // A new UpdateManager is made on each press, using the download URL from the last
                // version response.
                UpdateManager updateManager = new UpdateManager(SettingActivity.this);
                updateManager.setDownloadurl(downUrl);
                updateManager.checkUpdate(SettingActivity.this);
                updateDialog.dismiss();
                break;
            case R.id.top_left_icon:
                finish();
                break;
            case R.id.setting_pd:
                Intent setting_pd = new Intent(SettingActivity.this, ResetPwdActivity.class);
                // Request code 3 is matched in onActivityResult, which closes settings after a
                // successful password change.
                startActivityForResult(setting_pd, 3);
                break;
            case R.id.exit_bt:
                // The waiting indicator shown here is hidden in LoginOutResult on both the success
                // and failure paths.
                showWaiting();
                mLoginOutPersenter.LoginOut();
                break;
        }
    }

    /**
     * On success the stored login info is cleared and the screen closes; otherwise the presenter's
     * message is toasted and the screen stays.
     */
    @Override
    public void LoginOutResult(Boolean isSuccess, String message) {
        if (isSuccess) {
            LoginInfo.clear();
            finish();
        } else {
            Toast.makeText(SettingActivity.this, message, Toast.LENGTH_SHORT).show();
        }
        hideWaiting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //请求码requestCode、页面返回码resultCode、返回内容data，是否登录成功

        if (resultCode == RESULT_OK) {
            // Code 2 comes from the LoginActivity start in Setup.onNext and code 3 from the
            // password screen; only RESULT_OK closes this screen, so a cancelled child leaves it
            // open.
            if (requestCode == 2) {
                System.out.print("设置页面进入登录页面后的回调------>>>>>");
                finish();
            }
            if (requestCode == 3) {
                Log.e("设置页面修改页面后的回调------>>>>>", "1111");
                finish();
            }
        }
    }

    private void getVersionCode() {
        PackageManager manager = getPackageManager();
        try {
            // Installed versionCode, compared against appCode on click. If this lookup throws, no
            // version request is sent and installedVersionCode stays 0.
            installedVersionCode = manager.getPackageInfo(getPackageName(), 0).versionCode;

            // The subscription is tracked in compositeSubscription, and the subscriber removes
            // itself in onCompleted.
            compositeSubscription.add(dataStore.checkVersion("1")
                    .subscribe(new CheckVersionSubscriber()));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success it only stores appCode and path; the comparison happens later in onClick. If the
     * request fails, appCode stays "0".
     */
    private final class CheckVersionSubscriber extends DefaultSubscriber<HttpResult> {
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            // Only these two error types produce a toast; any other failure is silent.
            if (e instanceof NoNetworkException) {
                Toast.makeText(SettingActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(SettingActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onNext(HttpResult result) {


            // The raw string is kept as is; StringUtils.parseInt converts it when the version row
            // is tapped.
            appCode = result.appCode;
            downUrl = result.path;
        }
    }

    /**
     * Assigned in onCreate from the package manager; it stays null if that lookup throws.
     */
    PackageInfo pkg = null;

    /**
     * Handles a response whose code decides the outcome: 1 clears the stored userId, userName and
     * headUrl and closes the screen, while -3 clears the same keys and opens LoginActivity.
     */
    private final class Setup extends DefaultSubscriber<HttpResult<TextBean>> {

        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            hideDialog();
            if (e instanceof NoNetworkException) {
                Toast.makeText(SettingActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(SettingActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onNext(final HttpResult<TextBean> result) {
            hideDialog();
            // The server message is toasted whatever the code is, including codes other than 1 and
            // -3, which take no further action.
            Toast.makeText(SettingActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();
            if (result.code == 1) {
                SharedPreferences.Editor editor = App.sharedpre_info.edit();
                editor.putString("userId", "");
                editor.putString("headUrl", "");
                editor.putString("userName", "");
                // commit writes synchronously, so the cleared keys are stored before finish runs.
                editor.commit();
                finish();
            } else if (result.code == -3) {
                SharedPreferences.Editor editor = App.sharedpre_info.edit();
                editor.putString("userId", "");
                editor.putString("userName", "");
                editor.putString("headUrl", "");
                editor.commit();
                Intent codeError = new Intent(SettingActivity.this, LoginActivity.class);
                // Request code 2 makes onActivityResult close settings once the login returns
                // RESULT_OK.
                startActivityForResult(codeError,2);
            }
        }
    }
}
