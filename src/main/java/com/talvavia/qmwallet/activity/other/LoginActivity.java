/*
 * Shows a phone-and-password login screen. onCreate binds the views, fills the phone field from
 * the "mobile" preference and attaches this activity as click listener to the back icon, clear
 * button, eye toggle, login button and the two links. The login button validates input, transforms
 * the password through EncryptionUtils and subscribes GetFindCaseDetailsSubscriber to
 * DataStore.checkLogin, adding it to the inherited compositeSubscription. On a reply with code 1
 * the subscriber writes the user fields into App.sharedpre_info, sets RESULT_OK and finishes; any
 * other code only shows the server message.
 */
package com.talvavia.qmwallet.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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
import com.talvavia.qmwallet.activity.FindPwdActivity;
import com.talvavia.qmwallet.activity.RegisterActivity;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.message.StringManager;
import com.talvavia.qmwallet.popup.LoginDialog;
import com.talvavia.qmwallet.utils.EncryptionUtils;

import javax.annotation.Nullable;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.top_left_icon)
    ImageView topLeftIcon;
    @BindView(R.id.top_right_icon)
    ImageView topRightIcon;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.title_root)
    LinearLayout titleRoot;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.password_num)
    EditText passwordNum;
    @BindView(R.id.delect_number)
    ImageView delectNumber;
    @BindView(R.id.eyes_select)
    ImageView eyesSelect;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;
    @BindView(R.id.free_registered)
    TextView freeRegistered;
    /**
     * Built once in onCreate from the App-wide rest API, cache and Gson; only the login button
     * uses it.
     */
    private DataStore dataStore;
    /**
     * Set by the login click and read later by onNext, so the values saved to preferences are
     * those of the last submitted attempt.
     */
    String phoneNum;
    String pw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        topTitleTv.setText("登录");
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        topLeftIcon.setOnClickListener(this);
        delectNumber.setOnClickListener(this);
        eyesSelect.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        freeRegistered.setOnClickListener(this);
        // The "mobile" key is written by a successful login, so after one login the number is
        // filled in; with no saved value the field starts empty.
        phoneNumber.setText(App.sharedpre_info.getString("mobile", ""));
        Editable etablePhome =  phoneNumber.getText();//获取EditText的文字
        // Putting the cursor at the end lets the user append to or delete from the filled-in
        // number without tapping first.
        Selection.setSelection(etablePhome, etablePhome.length());
        Editable etable = passwordNum.getText();//获取EditText的文字
        Selection.setSelection(etable,etable.length());

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the fill-in on return from another activity, so a "mobile" value saved while
        // this screen was stopped shows up.
        phoneNumber.setText(App.sharedpre_info.getString("mobile", ""));
        Editable etablePhome =  phoneNumber.getText();//获取EditText的文字
        Selection.setSelection(etablePhome, etablePhome.length());
        Editable etable = passwordNum.getText();//获取EditText的文字
        Selection.setSelection(etable,etable.length());
    }

    /**
     * False while the password is masked; each tap on the eye icon flips it.
     */
    boolean isCheck = false;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn://登录
                phoneNum = phoneNumber.getText().toString().trim();
                // The number is trimmed first; an empty field gets its own "empty" toast instead
                // of the "invalid number" one.
                if(!StringManager.isMobileNO(phoneNum)){
                    phoneNumber.requestFocus();
                    Toast.makeText(LoginActivity.this, "".equals(phoneNum)?"手机号码为空":"请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String strPas = passwordNum.getText().toString().trim();
                // Checked after trimming, so "12345" is rejected as too short and "123456" passes;
                // an empty field gets the "empty" toast instead.
                if(strPas.length()<6){
                    passwordNum.requestFocus();
                    Toast.makeText(LoginActivity.this,  "".equals(strPas)?"密码为空":"密码过短", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The value sent and later stored is EncryptionUtils.openPwd applied to the Base64
                // form of the typed password, not the typed text.
                String p = EncryptionUtils.encryptBASE64(strPas);
                pw = EncryptionUtils.openPwd(p);
                // The progress dialog is hidden in onNext or onError; onCompleted leaves it alone.
                showDialog();
                // Tracking the subscription in compositeSubscription lets the base activity manage
                // it; onCompleted removes the subscriber again.
                compositeSubscription.add(dataStore
                        .checkLogin(phoneNum,  pw)
                        .subscribe(new GetFindCaseDetailsSubscriber()));
                break;
            case R.id.delect_number://删除手机号码
                if (phoneNumber.getText().toString().length() > 0) {
                    phoneNumber.setText("");
                }
                break;
            case R.id.top_left_icon://头部返回键
                finish();
                break;
            case R.id.eyes_select://明文显示密码
                // Swapping the transformation method switches between masked and plain display
                // without changing the field's text.
                if(isCheck){
                    isCheck = false;
                    eyesSelect.setImageResource(R.mipmap.eyes_close);
                    passwordNum.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    isCheck = true;
                    eyesSelect.setImageResource(R.mipmap.eyes_open);
                    passwordNum.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Resetting the selection keeps the cursor at the end after the display mode
                // changes.
                Editable etable = passwordNum.getText();//获取EditText的文字
                Selection.setSelection(etable,etable.length());
                break;
            case R.id.forget_pwd://忘记密码
                Intent forget = new Intent(this, FindPwdActivity.class);
                startActivity(forget);
                break;
            case R.id.free_registered://免费注册
                Intent it = new Intent(LoginActivity.this,RegisterActivity.class);
                // Request code 171 is the one onActivityResult checks before copying the returned
                // "userName" extra into the phone field.
                startActivityForResult(it,171);
                break;
        }
    }

    /**
     * Builds a LoginDialog with an input-error message and an OK button that dismisses it; this
     * method does not call show on it.
     */
    private void requestLogin() {
        final LoginDialog loginDialog = new LoginDialog(this);
        loginDialog.setMessageTv("输入内容不正确，请重新输入");
        loginDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is closed when the touch falls outside the focused EditText,
        // and the event is still passed on so the touched view gets it.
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
     * Returns true only when v is an EditText and the touch lies outside its rectangle. Example: a
     * field at left 40, top 300, width 600, height 120 covers x 40..640 and y 300..420, so a touch
     * at (100, 500) is below it and returns true. The bounds are strict, so a touch exactly on an
     * edge also counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // No focused view, or focus on something other than an EditText, keeps the keyboard as it
        // is.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 171 is handled; the returned "userName" extra replaces
        // the phone field text.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 171){
                phoneNumber.setText(""+data.getCharSequenceExtra("userName"));
            }
        }
    }

    /***请求登录接口*/
    private final class GetFindCaseDetailsSubscriber extends DefaultSubscriber<HttpResult<TextBean>> {

        /**
         * Called after onNext; removing the subscriber keeps compositeSubscription from holding
         * finished requests.
         */
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            // A NoNetworkException and a NullPointerException each get their own toast; any other
            // error is only logged.
            hideDialog();
            App.sharedpre_info.getString("userId","");
            if (e instanceof NoNetworkException) {
                Toast.makeText(LoginActivity.this, "请检查网络",Toast.LENGTH_SHORT).show();
            } else {
                Log.e("打印===>>登录返回",""+e.getMessage());
                if(e instanceof NullPointerException){
                    Toast.makeText(LoginActivity.this, "请求出现问题,请检查网络是否可用",Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onNext(HttpResult<TextBean> httpResult) {
            hideDialog();
            System.out.println("==code===>>"+httpResult.code);
            System.out.println("========登录页面0000=====>>"+httpResult.toString());
            // Only code 1 counts as success; any other code shows the server message and leaves
            // the screen open for another try.
            if (httpResult.code == 1) {
                Toast.makeText(LoginActivity.this, ""+httpResult.msg,Toast.LENGTH_SHORT).show();
                // headUrl is written only when the reply has one, so an earlier stored value stays
                // otherwise; commit writes the preferences before finish.
                SharedPreferences.Editor editor = App.sharedpre_info.edit();
                editor.putString("userId",""+httpResult.userId);
                editor.putString("mobile",""+httpResult.mobile);
                editor.putString("phoneNum",""+phoneNum);
                editor.putString("password",""+pw);
                editor.putString("userName",""+httpResult.userName);
                if(httpResult.headUrl != null){
                    editor.putString("headUrl",""+httpResult.headUrl);
                }
                editor.commit();
                Intent it = new Intent();
                // The empty result Intent carries no data; RESULT_OK alone tells the caller the
                // login succeeded.
                setResult(Activity.RESULT_OK,it);
                finish();
            } else {
                Toast.makeText(LoginActivity.this, ""+httpResult.msg,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
