package com.talvavia.qmwallet.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.AppManager;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.CheckUpdateBean;
import com.talvavia.qmwallet.activity.persenter.CheckUpdatePersener;
import com.talvavia.qmwallet.activity.view.CheckUpdateView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.myutils.SystemUtils;
import com.talvavia.qmwallet.popup.UpdateDialog;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.UpdateManager;

import java.util.List;

import javax.annotation.Nullable;

/**
 * 描述：版本管理
 */
public class VersionManageActivity extends BaseActivity implements View.OnClickListener, CheckUpdateView {
    private ImageView mBackIv;
    private TextView background_version_tv;
    private TextView version_tv;
    private TextView agreement_tv;
    private TextView statement_tv;
    private RelativeLayout check_version_rl;
    private RelativeLayout hezuo_rl;
    private RelativeLayout haoping_rl;
    private CheckUpdatePersener mCheckUpdatePersener;
    /**
     * Built once in onCreate with this activity as its second argument; undo_btn and know_btn are
     * handled in onClick although initListener does not register them.
     */
    private UpdateDialog updateDialog;
    /**
     * Download path from the last check that found a newer version; stays empty until then.
     */
    private String downUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_manage);
        initUI();
        initListener();
        mCheckUpdatePersener = new CheckUpdatePersener(this);
        updateDialog = new UpdateDialog(this, this);
    }

    private void initUI() {
        ((TextView) findViewById(R.id.title_text)).setText("版本管理");
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        background_version_tv = (TextView) findViewById(R.id.background_version_tv);
        // Both views show the same version name; appending "" turns the result into a String for
        // setText.
        background_version_tv.setText(AppManager.getVersionName(App.newInstance()) + "");
        version_tv = (TextView) findViewById(R.id.version_tv);
        version_tv.setText(AppManager.getVersionName(App.newInstance()) + "");
        check_version_rl = (RelativeLayout) findViewById(R.id.check_version_rl);
        hezuo_rl = (RelativeLayout) findViewById(R.id.hezuo_rl);
        haoping_rl = (RelativeLayout) findViewById(R.id.haoping_rl);

        agreement_tv = (TextView) findViewById(R.id.agreement_tv);
        statement_tv = (TextView) findViewById(R.id.statement_tv);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        check_version_rl.setOnClickListener(this);
        hezuo_rl.setOnClickListener(this);
        haoping_rl.setOnClickListener(this);

        agreement_tv.setOnClickListener(this);
        statement_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.agreement_tv:
                Intent intent = new Intent(this, WebActivity.class);
                // Full page address is CommonUrl.baseUrl() plus a fixed path; the statement case
                // below does the same with the privacy page.
                intent.putExtra("WebActivity_URL", CommonUrl.baseUrl() + "/qmwallet/agreement/userAgreement.html");
                intent.putExtra("WebActivity_TITLE", "用户协议");
                startActivity(intent);
                break;
            case R.id.statement_tv:
                Intent privacyIntent = new Intent(this, WebActivity.class);
                privacyIntent.putExtra("WebActivity_URL", CommonUrl.baseUrl() + "/qmwallet/agreement/privacy.html");
                privacyIntent.putExtra("WebActivity_TITLE", "隐私申明");
                startActivity(privacyIntent);
                break;
            case R.id.check_version_rl:
                // The waiting view shown here is hidden in getAppVersionResult whether the check
                // succeeds or not.
                showWaiting();
                mCheckUpdatePersener.getAppVersion();
                break;
            case R.id.hezuo_rl:
                // The fixed number is copied and the toast shown before the launch, so it is on
                // the clipboard when the other app opens; the Intent names an explicit component
                // with ACTION_MAIN and CATEGORY_LAUNCHER, like a launcher tap, and NEW_TASK starts
                // it in its own task.
                if (checkIsHaveQQ()) {
                    SystemUtils.copyToSystem(this, "100000001");
                    Toast.makeText(VersionManageActivity.this, "全民钱包QQ号已复制到剪贴板", Toast.LENGTH_SHORT).show();
                    Intent QQIntent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
                    QQIntent.setAction(Intent.ACTION_MAIN);
                    QQIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    QQIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    QQIntent.setComponent(cmp);
                    startActivity(QQIntent);
                } else {
                    //未安装QQ App
                    Toast.makeText(VersionManageActivity.this, "请安装QQ客户端App", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.haoping_rl:
                // startActivity throws ActivityNotFoundException when no app handles the market
                // scheme; the catch shows a toast instead of crashing.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://search?q=全民钱包"));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(VersionManageActivity.this, "请到应用市场给个好评吧", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            // Buttons of updateDialog: undo closes it; know passes downUrl to a new UpdateManager,
            // calls checkUpdate, then dismisses.
            case R.id.undo_btn:
                updateDialog.dismiss();
                break;
            case R.id.know_btn:
                UpdateManager updateManager = new UpdateManager(this);
                updateManager.setDownloadurl(downUrl);
                updateManager.checkUpdate(this);
                updateDialog.dismiss();
                break;

        }
    }

    /**
     * 检测手机是否安装了QQ
     */
    private Boolean checkIsHaveQQ() {
        // Linear scan of AppManager.getInstallPkg for the one package name; a null list counts as
        // not installed.
        boolean flag = false;
        List<PackageInfo> pinfo = AppManager.getInstallPkg(this);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public void getAppVersionResult(Boolean succes, CheckUpdateBean checkUpdateBean) {
        hideWaiting();
        // A failed check only hides the waiting view, with no message.
        if (succes) {
            // The versions are compared part by part, a missing part counting as 0, up to the
            // first part that differs. For example, installed "1.2.3" against remote "1.3" compares
            // 2 with 3, and installed "1.0.0" against remote "2.0" compares 1 with 2, so an update
            // is offered in both.
            String[] oldParts = AppManager.getVersionName(this).split("\\.");
            String[] newParts = checkUpdateBean.getVersion().split("\\.");
            int oldInt = 0;
            int newInt = 0;
            // The loop stops at the first differing part, so the last pair read decides. Installed
            // "1.4" against remote "1.3" gives 4 > 3, and "1.2" against "1.2.0" stays equal; both
            // lead to the up-to-date toast.
            for (int i = 0; oldInt == newInt && i < Math.max(oldParts.length, newParts.length); i++) {
                oldInt = i < oldParts.length ? StringUtils.parseInt(oldParts[i]) : 0;
                newInt = i < newParts.length ? StringUtils.parseInt(newParts[i]) : 0;
            }
            if (oldInt < newInt) {
                // The path is stored before the dialog opens so know_btn can hand it to
                // UpdateManager.
                downUrl = checkUpdateBean.getPath();
                updateDialog.show();
                updateDialog.setPromptStr("1");
            } else {
                Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
