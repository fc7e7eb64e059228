/*
 * Splash screen that shows a welcome image, starts an app version request and, on API 23 and up,
 * asks for storage permission. A handler drives what happens next: message 0, sent 2000 ms after
 * permission is granted or at once on older systems, opens MainNewActivity when FIRST_INTO is "1"
 * and NavigationActivity otherwise, then finishes; message 1, sent on denial, shows a dialog
 * asking for the permission. The version result arrives through getAppVersionResult and is written
 * to shared preferences for later screens.
 */
package com.talvavia.qmwallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.talvavia.qmwallet.activity.MainNewActivity;
import com.talvavia.qmwallet.activity.model.CheckUpdateBean;
import com.talvavia.qmwallet.activity.persenter.CheckUpdatePersener;
import com.talvavia.qmwallet.activity.view.CheckUpdateView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.utils.Constants;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class WelcomeActivity extends BaseActivity implements CheckUpdateView {
    /**
     * Reports back through the CheckUpdateView callback getAppVersionResult.
     */
    private CheckUpdatePersener mCheckUpdatePersener;
    private final String mPageName = "WelcomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        ImageView imgView = new ImageView(this);
        imgView.setScaleType(ScaleType.FIT_XY);
        mCheckUpdatePersener = new CheckUpdatePersener(this);
        // The request runs while the splash is showing; its result is stored whenever it arrives,
        // independent of the navigation timer.
        mCheckUpdatePersener.getAppVersion();
        Constants.setWelcomeImg(imgView);
        setContentView(imgView);
        checkPermission();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        // Removes the pending navigation message so no activity is started after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Grant sends message 0 delayed by 2000 ms and denial sends message 1 at once; the error
     * callback sends nothing, so the splash then stays open.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                handler.sendEmptyMessageDelayed(0, 2000);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        } else {
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    private void exitApp() {
        // The dialog cannot be dismissed by back or an outside touch, only by its button.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("没有必需的权限，全民钱包无法为您服务，请开启权限。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 500);
                    }
                }).setCancelable(false).create().show();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // FIRST_INTO defaults to "0" on a fresh install, so the guide opens;
                    // NavigationActivity.onStart writes "1", so later launches open
                    // MainNewActivity.
                    if (App.sharedpre_info.getString("FIRST_INTO", "0").equals("1")) {
                        startActivity(new Intent(WelcomeActivity.this, MainNewActivity.class));
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, NavigationActivity.class));
                    }
                    // Finishing keeps the splash out of the back stack.
                    finish();
                    break;

                case 1:
                    exitApp();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void getAppVersionResult(Boolean success, CheckUpdateBean checkUpdateBean) {
        SharedPreferences.Editor editor = App.sharedpre_info.edit();
        if (success) {
            editor.putString("isHide", checkUpdateBean.getIsHide() + "");
            editor.putString("downUrl_new", checkUpdateBean.getPath());
            editor.putString("isUpdate", checkUpdateBean.getIsUpdate() + "");
            editor.putString("UpdateTitle", checkUpdateBean.getMsg() + "");
        } else {
            editor.putString("isHide", "0");
            editor.putString("isUpdate", "0");
        }
        editor.commit();
    }
}
