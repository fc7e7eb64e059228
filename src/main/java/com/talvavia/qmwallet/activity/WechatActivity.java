/*
 * Shows customer-service and official-account panels plus a button that opens the messaging app
 * with package com.tencent.mm. onCreate checks once whether that package is installed and builds
 * an explicit launcher Intent for it; the button uses both, showing a toast instead when the
 * package is absent. Long-pressing either panel copies a fixed account ID to the clipboard and
 * confirms with a toast.
 */
package com.talvavia.qmwallet.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.AppManager;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.myutils.SystemUtils;

import java.util.List;

import javax.annotation.Nullable;

public class WechatActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private ImageView mBackIv;
    private LinearLayout qrcode_kefu_ll, qrcode_gongzhonghao_ll;
    private TextView open_wechat_tv;
    private Intent wechatIntent;
    /**
     * Set once in onCreate, so installing the app while this screen is open is not seen until the
     * activity is recreated.
     */
    private boolean mHaveWechat = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat);
        initUI();
        initListener();
        mHaveWechat = checkIsHaveWechat();


        //启动微信
        wechatIntent = new Intent();
        // Targets the app's launcher activity by explicit component, and NEW_TASK starts it in its
        // own task.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        wechatIntent.setAction(Intent.ACTION_MAIN);
        wechatIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        wechatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wechatIntent.setComponent(cmp);


    }

    /**
     * 判断是否安装了微信
     */
    private Boolean checkIsHaveWechat() {
        // Scans the installed-package list for an exact name match; a null list or no match gives
        // false, which is auto-unboxed into mHaveWechat.
        List<PackageInfo> pgList = AppManager.getInstallPkg(this);
        if (pgList != null) {
            for (int j = 0; j < pgList.size(); j++) {
                String pn = pgList.get(j).packageName;
                //判断是否安装了微信
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initUI() {
        ((TextView) findViewById(R.id.title_text)).setText("全民钱包微信");
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        qrcode_kefu_ll = (LinearLayout) findViewById(R.id.qrcode_kefu_ll);
        qrcode_gongzhonghao_ll = (LinearLayout) findViewById(R.id.qrcode_gongzhonghao_ll);
        open_wechat_tv = (TextView) findViewById(R.id.open_wechat_tv);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        open_wechat_tv.setOnClickListener(this);

        qrcode_kefu_ll.setOnLongClickListener(this);
        qrcode_gongzhonghao_ll.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.open_wechat_tv:
                if (mHaveWechat) {
                    startActivity(wechatIntent);
                } else {
                    Toast.makeText(this, "请安装微信客户端App", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }


    /**
     * Returning true consumes the long press so no click follows; views that match no case also
     * return true.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.qrcode_kefu_ll:
                // Copies the fixed customer-service ID.
                SystemUtils.copyToSystem(WechatActivity.this, "demo_service01");
                Toast.makeText(this, "全民钱包客服微信号已复制到剪贴板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.qrcode_gongzhonghao_ll:
                // Copies the fixed official-account ID.
                SystemUtils.copyToSystem(WechatActivity.this, "demo_official01");
                Toast.makeText(this, "全民钱包公众号已复制到剪贴板", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return true;
    }
}
