/*
 * Shows a QR code and a button that opens the QQ client app, if it is installed. Whether the app
 * is installed is checked once in onCreate, by scanning the installed package list. A long press
 * on the QR code copies a fixed account string to the clipboard and confirms with a toast.
 */
package com.talvavia.qmwallet.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.AppManager;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.myutils.SystemUtils;

import java.util.List;

import javax.annotation.Nullable;

public class QQActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private ImageView mBackIv, qrcode_iv;
    private TextView open_qq_tv;


    /**
     * Set once in onCreate, so an app installed while this screen is open is not noticed until the
     * activity is recreated.
     */
    private boolean mHaveQQ = false;
    private Intent QQIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq);
        initUI();
        initListener();
        mHaveQQ = checkIsHaveQQ();

        // Explicit launcher intent for the app's splash activity; NEW_TASK starts it in its own
        // task.
        QQIntent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.SplashActivity");
        QQIntent.setAction(Intent.ACTION_MAIN);
        QQIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        QQIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        QQIntent.setComponent(cmp);
    }

    /**
     * Linear scan of the installed packages for an exact package-name match; a null list counts as
     * not installed.
     */
    private Boolean checkIsHaveQQ() {
        List<PackageInfo> pinfo = AppManager.getInstallPkg(this);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    private void initUI() {
        ((TextView) findViewById(R.id.title_text)).setText("全民钱包QQ");

        mBackIv = (ImageView) findViewById(R.id.back_iv);
        qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
        open_qq_tv = (TextView) findViewById(R.id.open_qq_tv);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);

        open_qq_tv.setOnClickListener(this);

        qrcode_iv.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.open_qq_tv:
                // Launching only when the package was found keeps startActivity from failing on a
                // missing app; otherwise a toast asks the user to install it.
                if (mHaveQQ)
                    startActivity(QQIntent);
                else
                    Toast.makeText(this, "请安装QQ客户端App", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.qrcode_iv:
                SystemUtils.copyToSystem(this, "100000001");
                Toast.makeText(this, "全民钱包QQ号已复制到剪贴板", Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }
}
