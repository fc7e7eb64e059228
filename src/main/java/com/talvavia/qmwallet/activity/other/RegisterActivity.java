/*
 * Shows a registration screen with phone, SMS code and password fields plus an agreement checkbox.
 * The code button validates the phone, calls DataStore.sendMessage with "1" and the release
 * channel, disables itself and starts a ButtonsCd countdown on it. The register button checks all
 * four inputs in order, transforms the password the same way as the login screen and calls
 * DataStore.register. Both requests go into the inherited compositeSubscription and are handled by
 * the inner subscribers SendMessage and requestMessage. A successful registration saves the number
 * as "mobile", returns it as the "userName" extra with RESULT_OK and finishes. A send-code reply
 * of -2 opens FindPwdActivity with the number instead.
 */
package com.talvavia.qmwallet.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.message.StringManager;
import com.talvavia.qmwallet.utils.ButtonsCd;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.talvavia.qmwallet.utils.EncryptionUtils;
import com.talvavia.qmwallet.webview.DealWebViewActivity;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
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
    @BindView(R.id.delect_number)
    ImageView delectNumber;
    @BindView(R.id.message_number)
    EditText messageNumber;
    @BindView(R.id.phone_message)
    Button phoneMessage;
    @BindView(R.id.message_ll)
    LinearLayout messageLl;
    @BindView(R.id.phone_left_icon)
    ImageView phoneLeftIcon;
    @BindView(R.id.password_num)
    EditText passwordNum;
    @BindView(R.id.eyes_select)
    ImageView eyesSelect;
    @BindView(R.id.agreement_check)
    CheckBox agreementCheck;
    @BindView(R.id.text_view)
    TextView textView;
    @BindView(R.id.register)
    Button register;
    /**
     * False while the password is masked; flipped by each tap on the eye icon.
     */
    boolean isCheck = false;
    /**
     * Flipped on every click of agreementCheck instead of being read from the box, so it follows
     * the box only while both start in the same state.
     */
    private boolean isIschckeEnsure = true;//默认同意注册协议
    private boolean isSendMessage = false;
    private DataStore dataStore;
    /**
     * Written by both the code button and the register button; SendMessage reads it for the
     * FindPwdActivity extra, so it holds the number validated at the last click.
     */
    private String phoneNum;
    /**
     * Taken from Constants.RELEASE_CHANNEL once and sent with both the code request and the
     * registration.
     */
    String channelCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        ButterKnife.bind(this);
        topTitleTv.setText("注册");
        topLeftIcon.setOnClickListener(this);
        delectNumber.setOnClickListener(this);
        eyesSelect.setOnClickListener(this);
        messageLl.setOnClickListener(this);
        phoneMessage.setOnClickListener(this);
        textView.setOnClickListener(this);
        agreementCheck.setOnClickListener(this);
        register.setOnClickListener(this);
        // The code button starts enabled and is disabled only when a code is requested.
        phoneMessage.setEnabled(true);
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        Editable etablePhome = phoneNumber.getText();
        Selection.setSelection(etablePhome, etablePhome.length());
        Editable etablePass = passwordNum.getText();//获取EditText的文字
        Selection.setSelection(etablePass, passwordNum.length());
        channelCode = Constants.RELEASE_CHANNEL;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delect_number://删除手机号码
                if (phoneNumber.getText().toString().length() > 0) {
                    phoneNumber.setText("");
                }
                break;
            case R.id.phone_message://发送验证码
                phoneNum = phoneNumber.getText().toString().trim();
                Log.e("s手机号吗-----",""+phoneNum);
                // A trimmed empty field gets the "empty" toast, any other invalid number the
                // "invalid" one, and no request is sent.
                if (!StringManager.isMobileNO(phoneNum)) {
                    phoneNumber.requestFocus();
                    Toast.makeText(RegisterActivity.this, "".equals(phoneNum) ? "手机号码为空" : "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                compositeSubscription.add(dataStore
                        .sendMessage(phoneNum, "1",channelCode)
                        .subscribe(new SendMessage()));
                // Disabled right after subscribing so repeat taps cannot send more requests;
                // nothing here enables it again, so re-enabling is left to ButtonsCd.
                phoneMessage.setEnabled(false);
                // ButtonsCd gets a total of 60 000 ms, a step of 1 000 ms and the button it acts
                // on.
                ButtonsCd cds = new ButtonsCd(60000L,1000L,phoneMessage);
                cds.start();
                break;
            case R.id.top_left_icon://头部返回键
                finish();
                break;
            case R.id.eyes_select://明文显示密码
                if (isCheck) {
                    isCheck = false;
                    eyesSelect.setImageResource(R.mipmap.eyes_close);
                    passwordNum.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isCheck = true;
                    eyesSelect.setImageResource(R.mipmap.eyes_open);
                    passwordNum.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.agreement_check://注册协议选择
                // Plain toggle: true becomes false and false becomes true on each checkbox click.
                if(isIschckeEnsure){
                    isIschckeEnsure = false;
                }else{
                    isIschckeEnsure = true;
                }
                break;
            case R.id.text_view://注册协议
                // The agreement page URL is CommonUrl.baseUrl followed by agreementUrl, passed to
                // DealWebViewActivity as "webUrl".
                String webUrl = CommonUrl.baseUrl() + CommonUrl.agreementUrl();
                Intent  register_deal = new Intent(this, DealWebViewActivity.class);
                register_deal.putExtra("webUrl",webUrl);
                startActivity(register_deal);
                break;
            // Checks run in this order and stop at the first failure: valid phone, trimmed
            // password of at least 6 characters, non-empty SMS code, then agreement accepted.
            case R.id.register:
                phoneNum = phoneNumber.getText().toString().trim();
                if(!StringManager.isMobileNO(phoneNum)){
                    phoneNumber.requestFocus();
                    Toast.makeText(RegisterActivity.this, "".equals(phoneNum)?"手机号码为空":"请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String strPas = passwordNum.getText().toString().trim();
                if(strPas.length()<6){
                    passwordNum.requestFocus();
                    Toast.makeText(RegisterActivity.this,  "".equals(strPas)?"密码为空":"密码过短", Toast.LENGTH_SHORT).show();
                    return;
                }
                String strMsg = messageNumber.getText().toString().trim();
                if(strMsg.length()<1){
                    messageNumber.requestFocus();
                    Toast.makeText(RegisterActivity.this,  "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!isIschckeEnsure){
                    Toast.makeText(RegisterActivity.this,  "你还未同意注册协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same transformation as on the login screen: Base64 of the typed password, then
                // EncryptionUtils.openPwd; pw is local here and is not stored.
                String p = EncryptionUtils.encryptBASE64(strPas);
                String pw = EncryptionUtils.openPwd(p);
                // The dialog is hidden in requestMessage's onNext or onError.
                showDialog();
                compositeSubscription.add(dataStore
                        .register(phoneNum, pw,strMsg,channelCode)
                        .subscribe(new requestMessage()));
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is closed when the touch falls outside the focused EditText;
        // the event is still dispatched so the touched view gets it.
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
     * Returns true only when v is an EditText and the touch lies strictly outside its rectangle;
     * e.g. a field spanning x 40..640 and y 300..420 returns true for a touch at (100, 500).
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
        return false;
    }

    /**
     * Handles the registration reply; the class name is lowercase but it is an ordinary inner
     * subscriber class.
     */
    private final class requestMessage extends DefaultSubscriber<HttpResult<TextBean>> {

        @Override
        public void onCompleted() {
            // Removes this subscriber from compositeSubscription once the request ends.
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            hideDialog();
            System.out.println("======注册fff=======>>"+e.getMessage()+"======>>"+e.toString());
            // A NoNetworkException gets the network toast; every other error gets the generic
            // registration-failed toast.
            if (e instanceof NoNetworkException) {
                Toast.makeText(RegisterActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("打印===>>HomeFragment", "" + e.getMessage());
                Toast.makeText(RegisterActivity.this, "注册失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<TextBean> httpResult) {
            hideDialog();
            System.out.println("========注册0000=====>>" + httpResult.toString());
            // Only code 1 counts as success; any other code shows the server message and keeps the
            // form open.
            if (httpResult.code == 1) {
                Toast.makeText(RegisterActivity.this, "" + httpResult.msg, Toast.LENGTH_SHORT).show();
                Intent it = new Intent();
                Log.e("开始回调号码",""+phoneNumber.getText().toString().trim());

                // The extra and the saved "mobile" value come from the phone field at reply time,
                // trimmed, not from phoneNum.
                it.putExtra("userName",""+phoneNumber.getText().toString().trim());
                SharedPreferences.Editor editor = App.sharedpre_info.edit();
                editor.putString("mobile",phoneNumber.getText().toString().trim());
                // commit writes the preference before the result is set and the activity finishes.
                editor.commit();
                setResult(Activity.RESULT_OK,it);
                finish();
            } else {
                Toast.makeText(RegisterActivity.this, "" + httpResult.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Handles the send-code reply; it does not touch the countdown or the button state.
     */
    private final class SendMessage extends DefaultSubscriber<HttpResult<TextBean>> {
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            hideDialog();
            System.out.println("======发送验证码页面fff=======>>"+e.getMessage()+"======>>"+e.toString());
            // Only NoNetworkException and NullPointerException produce a toast; other errors are
            // only printed.
            if (e instanceof NoNetworkException) {
                Toast.makeText(RegisterActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }else if(e instanceof NullPointerException){
                Toast.makeText(RegisterActivity.this, "请求出现问题,请检查网络是否可用",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<TextBean> httpResult) {
            hideDialog();
            System.out.println("========发送验证码页面0000=====>>"+httpResult.toString());
            // The server message is shown for every code, before the -2 check.
            Toast.makeText(RegisterActivity.this, ""+httpResult.msg,Toast.LENGTH_LONG).show();

            // On -2 the number validated at the click goes to FindPwdActivity as "userPhone", the
            // current field text is saved as "mobile", and this screen finishes.
            if(httpResult.code == -2){
                Intent it = new Intent(RegisterActivity.this,FindPwdActivity.class);
                it.putExtra("userPhone",phoneNum);
                startActivity(it);

                SharedPreferences.Editor editor = App.sharedpre_info.edit();
                editor.putString("mobile",phoneNumber.getText().toString().trim());
                editor.commit();
                finish();
            }
        }
    }
}
