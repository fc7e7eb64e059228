/*
 * Handles the final step of a password reset for a phone number passed in by Intent. The user
 * types the new password twice. The screen checks that both are at least 6 characters after
 * trimming and that they match. It then runs each through EncryptionUtils and sends them, with the
 * number, via DataStore.findPwd. The ConfirmPwd subscriber reads the reply: on code 1 it returns
 * RESULT_OK and closes, and on code -3 it blanks the stored user fields and opens the login
 * screen. The touch override hides the soft keyboard when a press lands outside the focused
 * EditText.
 */
package com.talvavia.qmwallet.activity.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.LoginActivity;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.popup.ModifyPwdPopuwindow;
import com.talvavia.qmwallet.utils.EncryptionUtils;

public class ConfirmPasswaardActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.top_left_icon)
    ImageView topLeftIcon;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_right_icon)
    ImageView topRightIcon;
    @BindView(R.id.title_root)
    LinearLayout titleRoot;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.sure_pwd)
    EditText surePwd;
    @BindView(R.id.sure_button)
    Button sureButton;
    private ModifyPwdPopuwindow PwdPopuwindow;

    private DataStore dataStore;
    /**
     * Read from the "phoneNum" extra in onCreate and passed unchanged to findPwd; it is null if
     * the caller did not set that extra.
     */
    private String phoneNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_pwd_activity);
        // Must run after setContentView, since the bound fields are looked up in the inflated
        // layout and initView uses them straight away.
        ButterKnife.bind(this);
        initView();
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    private void initView() {
        topLeftIcon.setOnClickListener(this);
        topTitleTv.setText("重置密码");

        sureButton.setOnClickListener(this);

        // Built with this activity as both the context and the click listener.
        PwdPopuwindow = new ModifyPwdPopuwindow(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_button:

                // Input is trimmed before the length check, so "  abc " becomes "abc", has length
                // 3, and gets the too-short toast. An empty or all-space entry gets the separate
                // empty message instead.
                String newPwdText = newPwdEt.getText().toString().trim();
                if (newPwdText.length() < 6) {
                    newPwdEt.requestFocus();
                    Toast.makeText(ConfirmPasswaardActivity.this, "".equals(newPwdText) ? "密码为空" : "密码过短", Toast.LENGTH_SHORT).show();
                    return;
                }
                String sureStr = surePwd.getText().toString().trim();
                // The confirmation field follows the same rules as the first field, with its own
                // messages.
                if (sureStr.length() < 6) {
                    surePwd.requestFocus();
                    Toast.makeText(ConfirmPasswaardActivity.this, "".equals(sureStr) ? "再次确认密码为空" : "再次确认密码过短", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both strings are compared after trimming, so "abcdef " and "abcdef" count as
                // equal.
                if (!newPwdText.equals(sureStr)) {
                    surePwd.requestFocus();
                    Toast.makeText(ConfirmPasswaardActivity.this, "再次输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each password goes through encryptBASE64 and then openPwd, in that order, before
                // it is sent.
                String encryptedNewPwd = EncryptionUtils.encryptBASE64(newPwdText);
                String newPwd = EncryptionUtils.openPwd(encryptedNewPwd);

                String sureP = EncryptionUtils.encryptBASE64(sureStr);
                // This local surePwd hides the EditText field of the same name until the end of
                // this case.
                String surePwd = EncryptionUtils.openPwd(sureP);

                // The progress dialog is hidden again in ConfirmPwd's onError or onNext.
                showDialog();
                dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
                // compositeSubscription comes from BaseActivity. ConfirmPwd removes itself from it
                // in onCompleted.
                compositeSubscription.add(dataStore.findPwd(phoneNum, newPwd, surePwd)
                        .subscribe(new ConfirmPwd())
                );
                break;

            case R.id.top_left_icon:
                finish();
                break;
        }
    }

    /**
     * Receives the findPwd reply on behalf of the activity and works with its dialog, its
     * subscriptions and its result.
     */
    private final class ConfirmPwd extends DefaultSubscriber<HttpResult<TextBean>> {
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            // Only NoNetworkException and NullPointerException produce a toast; any other error is
            // only printed to standard output.
            hideDialog();
            System.out.println("======修改码错误=======>>" + e.getMessage() + "======>>" + e.toString());
            if (e instanceof NoNetworkException) {
                Toast.makeText(ConfirmPasswaardActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(ConfirmPasswaardActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<TextBean> result) {
            hideDialog();
            // The server message is shown for every reply. Java string concatenation turns a null
            // msg into "null".
            Toast.makeText(ConfirmPasswaardActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();

            // RESULT_OK is what lets FindBackPasswordActivity, which started this screen with
            // request code 1, finish as well.
            if (result.code == 1) {
                Intent it = new Intent();
                ConfirmPasswaardActivity.this.setResult(RESULT_OK, it);
                ConfirmPasswaardActivity.this.finish();
            } else if (result.code == -3) {
                //清除登录信息并跳转登录页
                SharedPreferences.Editor editor = App.sharedpre_info.edit();
                // userId, userName and headUrl are set to empty strings, and commit writes them
                // synchronously before the login screen is started.
                editor.putString("userId", "");
                editor.putString("userName", "");
                editor.putString("headUrl", "");
                editor.commit();
                Intent loginIntent = new Intent(ConfirmPasswaardActivity.this, LoginActivity.class);
                // Login is started with request code 2, and this activity then finishes at once.
                startActivityForResult(loginIntent, 2);
                ConfirmPasswaardActivity.this.finish();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the press lies outside its window
     * bounds. The bounds are exclusive, so a press exactly on an edge counts as outside. Example:
     * a box at left 40, top 200, 300 wide and 50 high spans x 40..340 and y 200..250. A press at
     * (100,230) keeps the keyboard, and a press at (100,260) hides it. A null or non-EditText
     * focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
