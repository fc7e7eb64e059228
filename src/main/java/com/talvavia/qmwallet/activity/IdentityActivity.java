/*
 * Identity verification screen. The user picks front and back ID-card photos, enters a name and ID
 * number, and submits them through IdentityPresenter. Picking a photo first requests the camera
 * permission through RxPermissions, then launches the image selector set up in onCreate. The
 * chosen image is compressed and stored as Base64 for whichever side the zhengmian flag names.
 * After a successful submit, addContactResult asks QuotaPersenter for auth info, and
 * getUserAuthInfoResult opens the first unfinished phone or contact step and closes this screen.
 * The back icon and the back key both show NoBackPopuwindow instead of leaving straight away.
 */
package com.talvavia.qmwallet.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.model.UserAuthInfoBean;
import com.talvavia.qmwallet.activity.persenter.IdentityPresenter;
import com.talvavia.qmwallet.activity.persenter.QuotaPersenter;
import com.talvavia.qmwallet.activity.view.OtherInfoView;
import com.talvavia.qmwallet.activity.view.QuotaView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.myutils.TestUpload;
import com.talvavia.qmwallet.popup.CameraPermissionWindow;
import com.talvavia.qmwallet.popup.NoBackPopuwindow;
import com.talvavia.qmwallet.utils.Constants;
import com.jaeger.library.StatusBarUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.annotation.Nullable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import rx.functions.Action1;

public class IdentityActivity extends BaseActivity implements View.OnClickListener, OtherInfoView, QuotaView {
    private ImageView back_iv, zhengmian_iv, fanmian_iv;
    private EditText name_et, id_et;
    private TextView sure_tv;
    private Intent mIntent;
    private IdentityPresenter mIdentityPresenter;
    /**
     * Records which side is being picked. It is set just before pickIdCardImage and read in
     * onActivityResult, so it must not change while the selector is open.
     */
    private boolean zhengmian = true;
    /**
     * Request code shared by startActivityForResult in pickIdCardImage and the check in
     * onActivityResult.
     */
    private int REQUEST_IMAGE = 10086;
    /**
     * Base64 of the compressed front and back images. They stay empty until a photo is picked, and
     * submission is refused while either is blank.
     */
    private String mZhangMianStr = "";
    private String mFanMianStr = "";
    private QuotaPersenter mQuotaPersenter;
    private String mUserId;
    NoBackPopuwindow mNoBackPopuwindow;
    private CameraPermissionWindow mCameraPermissionWindow;
    private RxPermissions mRxPermissions;//权限使用
    /**
     * Time of the last accepted submit tap, used to ignore taps that come within 1000 ms of it.
     */
    private long lastClickTime = 0;
    private boolean isLogin = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // 设置颜色
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.black));
        }
        initUI();
        initListener();
        mQuotaPersenter = new QuotaPersenter(this);
        mIdentityPresenter = new IdentityPresenter(this);
        // The selector intent is built once and reused for every pick: camera shown, at most one
        // image, single-select mode, and an empty preselection list.
        mIntent = new Intent(IdentityActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        mIntent.putExtra("show_camera", true);
        // 最大图片选择数量
        mIntent.putExtra("max_select_count", 1);
        // 设置模式为单选
        mIntent.putExtra("select_count_mode", 0);
        // 默认选择图片,回填选项(支持 String ArrayList)
        ArrayList<String> mSelectPath = new ArrayList<>();
        mIntent.putStringArrayListExtra("default_list", mSelectPath);
        mUserId = App.sharedpre_info.getString("userId", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!LoginInfo.isLogin()) {
            isLogin = false;
        }else {
            isLogin = true;
        }
    }


    private void initUI() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        zhengmian_iv = (ImageView) findViewById(R.id.zhengmian_iv);
        fanmian_iv = (ImageView) findViewById(R.id.fanmian_iv);
        name_et = (EditText) findViewById(R.id.name_et);
        id_et = (EditText) findViewById(R.id.id_et);
        sure_tv = (TextView) findViewById(R.id.sure_tv);
        // The popups are created here, before initListener attaches listeners to them; calling
        // initListener first would dereference null fields.
        mNoBackPopuwindow = new NoBackPopuwindow(this);

        mCameraPermissionWindow = new CameraPermissionWindow(this);
        mRxPermissions = new RxPermissions(this);//权限使用
    }

    private void initListener() {
        back_iv.setOnClickListener(this);
        zhengmian_iv.setOnClickListener(this);
        fanmian_iv.setOnClickListener(this);
        sure_tv.setOnClickListener(this);
        // Confirming "back" in the popup finishes the screen, while "next" only dismisses the
        // popup and keeps the entered data.
        mNoBackPopuwindow.setOnBackClickListener(new NoBackPopuwindow.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        mNoBackPopuwindow.setOnNextClickListener(new NoBackPopuwindow.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                mNoBackPopuwindow.dismiss();
            }
        });
        // Shown when the camera permission is refused; its confirm button opens this app's system
        // settings page.
        mCameraPermissionWindow.setOnNextClickListener(new CameraPermissionWindow.OnConfirmClickListener() {
            @Override
            public void onConfirm() {//跳转到设置界面
                getAppDetailSettingIntent();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                mNoBackPopuwindow.showAtLocation(id_et, Gravity.CENTER, 0, 0);
                break;
            case R.id.zhengmian_iv:
                zhengmian = true;
                pickIdCardImage();
                break;
            case R.id.fanmian_iv:
                zhengmian = false;
                pickIdCardImage();
                break;
            case R.id.sure_tv:
                // Debounce. Taps at 5000 ms and 5800 ms: the second is ignored because 800 is not
                // over 1000. A tap at 6100 ms passes, since lastClickTime is still 5000 and the
                // gap is 1100.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    // Checks run in a fixed order: front photo, back photo, name, ID number
                    // present, then ID format. Only the first failure is shown as a toast.
                    if (StringUtils.isTrimEmpty(mZhangMianStr)) {
                        Toast.makeText(this, "请上传身份证正面照", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isTrimEmpty(mFanMianStr)) {
                        Toast.makeText(this, "请上传身份证反面照", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isTrimEmpty(name_et.getText().toString())) {
                        Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isTrimEmpty(id_et.getText().toString())) {
                        Toast.makeText(this, "请填写身份证号", Toast.LENGTH_SHORT).show();
                    } else if (!checkIDNum(id_et.getText().toString())) {
                        Toast.makeText(this, "身份证号码错误", Toast.LENGTH_SHORT).show();
                    } else {
                        // The waiting indicator stays up until addContactResult reports a failure
                        // or getUserAuthInfoResult finishes.
                        showWaiting();
                        mIdentityPresenter.submit(name_et.getText().toString(), id_et.getText().toString(), mZhangMianStr, mFanMianStr);
                        // Sends an analytics event with the release channel and the user's mobile
                        // number, with value 5.
                        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
                        arrayMap.put("渠道", Constants.RELEASE_CHANNEL);
                        arrayMap.put("电话号码", LoginInfo.getMobile());
                        MobclickAgent.onEventValue(IdentityActivity.this, "real_name_submit", arrayMap, 5);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a RESULT_OK reply to REQUEST_IMAGE is handled. Because the selector allows one image,
     * the first path is taken, scaled down with compressScale, shown in the matching ImageView and
     * encoded to Base64.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取返回的图片列表
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                Bitmap bitmapcompres = TestUpload.compressScale(TestUpload.pathToBitmap(path.get(0)));
                if (zhengmian) {
                    zhengmian_iv.setImageBitmap(bitmapcompres);
                    mZhangMianStr = TestUpload.bitmapToBase64(bitmapcompres);
                } else {
                    fanmian_iv.setImageBitmap(bitmapcompres);
                    mFanMianStr = TestUpload.bitmapToBase64(bitmapcompres);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with no key repeat shows the leave-confirmation popup and returns false;
        // other keys go to the superclass.
        boolean isFinish = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            mNoBackPopuwindow.showAtLocation(id_et, Gravity.CENTER, 0, 0);
        } else {
            isFinish = super.onKeyDown(keyCode, event);
        }

        return isFinish;
    }

    @Override
    public void addContactResult(Boolean succes, String data) {
        if (succes) {
            Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
            mQuotaPersenter.getUserAuthInfo();
        } else {
            Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
            hideWaiting();
        }
    }

    /**
     * Accepts either exactly 15 digits, or 17 digits followed by a digit, X or x. For example
     * "11010519491231002X" passes, and a 16-digit string fails.
     */
    private boolean checkIDNum(String num) {
        // 正则表达式
        String reg = "^\\d{15}$|^\\d{17}[0-9Xx]$";
        if (!num.matches(reg)) {
            System.out.println("Format Error!");
            return false;
        }
        return true;
    }

    /**
     * 申请相机权限后选择图片
     */
    private void pickIdCardImage() {
        mRxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {//申请成功
                            startActivityForResult(mIntent, REQUEST_IMAGE);
                        } else {//申请失败

                            mCameraPermissionWindow.showAtLocation(back_iv, Gravity.CENTER, 0, 0);
                        }
                    }
                });

    }

    /**
     * 跳转到设置界面
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    @Override
    public void getUserAuthInfoResult(boolean chenggong, UserAuthInfoBean authInfoBean) {
        if (chenggong) {
            for (int i = 0; i < authInfoBean.getAuthInfos().size(); i++) {
                switch (authInfoBean.getAuthInfos().get(i).getAuthCode()) {
                    case "AUTH_MOBILE": //手机认证
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() != 200) {
                            startActivity(new Intent(this, PhonePwdActivity.class));
                            i = authInfoBean.getAuthInfos().size();// 结束循环
                        }
                        break;
                    case "AUTH_CONTACT": //联系人认证
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() != 200) {
                            startActivity(new Intent(this, OtherInfoActivity.class));
                            i = authInfoBean.getAuthInfos().size();// 结束循环
                        }

                        break;
                    default:

                        break;
                }
            }
        }
        hideWaiting();
        finish();
    }
}
