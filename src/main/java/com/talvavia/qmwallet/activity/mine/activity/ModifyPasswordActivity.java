/*
 * Lets a logged-in user change their password and then sends them back to login. The confirm
 * button checks both fields, encodes them and sends an updatePwd request. ConfirmPwd then does one
 * of three things: it saves the new value and logs out through exitApp and requestExit; on code -3
 * it clears the stored session and opens LoginActivity for a result; otherwise it shows the server
 * message. dataStore and userId are set in onCreate and read by every request, so onClick depends
 * on onCreate having run. A touch hook hides the soft keyboard when the user taps outside the
 * focused input.
 */
package com.talvavia.qmwallet.activity.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.utils.EncryptionUtils;

import javax.annotation.Nullable;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.top_left_icon)
    ImageView topLeftIcon;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_right_icon)
    ImageView topRightIcon;
    @BindView(R.id.title_root)
    LinearLayout titleRoot;
    @BindView(R.id.new_pwd_icon)
    ImageView newPwdIcon;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.sure_icon)
    ImageView sureIcon;
    @BindView(R.id.sure_pwd)
    EditText surePwd;
    @BindView(R.id.sure_button)
    Button sureButton;


    private DataStore dataStore;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd_activity);
        ButterKnife.bind(this);
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        // Session values are read once here; userId goes into both the update and the logout
        // requests.
        phoneNum=LoginInfo.getMobile();
        userId = LoginInfo.getUserId();
        initView();
    }

    private String phoneNum="1";
    private String userId;
    private void initView() {


        topLeftIcon.setOnClickListener(this);
        topTitleTv.setText("修改密码");
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_icon:
                finish();
                break;
            case R.id.sure_button:
                String newPwdText=newPwdEt.getText().toString().trim();
                // Both fields are trimmed and must be at least 6 characters, and an empty field
                // gets a different toast from a short one. For example, "abc12" has length 5, so
                // it gives the too-short message and focus moves to that field.
                if(newPwdText.length()<6) {
                    newPwdEt.requestFocus();
                    Toast.makeText(ModifyPasswordActivity.this, "".equals(newPwdText) ? "密码为空" : "密码过短", Toast.LENGTH_SHORT).show();
                    return;
                }
                String sureStr = surePwd.getText().toString().trim();
                if(sureStr.length()<6) {
                    surePwd.requestFocus();
                    Toast.makeText(ModifyPasswordActivity.this, "".equals(sureStr) ? "再次确认密码为空" :
                            "再次确认密码过短", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each entry goes through encryptBASE64 and then openPwd. The first field's result
                // fills oldPwd and the second's fills newPwd; both are kept in fields so onNext
                // can store newPwd.
                String aes = EncryptionUtils.encryptBASE64(newPwdText);
                oldPwd = EncryptionUtils.openPwd(aes);
                String aes1 =EncryptionUtils.encryptBASE64(sureStr);
                newPwd = EncryptionUtils.openPwd(aes1);
                // The progress dialog shown here is hidden by ConfirmPwd in onNext or onError.
                showDialog();
                compositeSubscription.add(
                        dataStore
                                .updatePwd(userId,oldPwd,newPwd)
                                .subscribe(new ConfirmPwd())
                );
                break;
        }
    }
    String oldPwd,newPwd;
    private final class ConfirmPwd extends DefaultSubscriber<HttpResult<TextBean>> {


        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            hideDialog();
            // NoNetworkException and NullPointerException reach the user as toasts; any other
            // error is only printed to standard output.
            if(e instanceof NoNetworkException) {
                Toast.makeText(ModifyPasswordActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }else {
                System.out.println("======修改码错误=======>>"+e.getMessage()+"======>>"+e.toString());
                if(e instanceof NullPointerException){
                    Toast.makeText(ModifyPasswordActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onNext(HttpResult<TextBean> result) {
            hideDialog();
            System.out.println("========修改密码页面0000=====>>"+result.toString());
            // Code 1: newPwd is saved under "password" before exitApp logs out. Code -3: the
            // stored user id, name and avatar URL are cleared and login opens with request code 2.
            // Any other code only shows msg.
            if(result.code==1){
                Toast.makeText(ModifyPasswordActivity.this, ""+result.msg, Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor= App.sharedpre_info.edit();
                editor.putString("password",""+newPwd);
                editor.commit();
                exitApp();
            }else if(result.code==-3){
                Toast.makeText(ModifyPasswordActivity.this, ""+result.msg, Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor= App.sharedpre_info.edit();
                editor.putString("userId","");
                editor.putString("userName","");
                editor.putString("headUrl","");
                editor.commit();
                Intent loginIntent=new Intent(ModifyPasswordActivity.this,LoginActivity.class);
                // Request code 2 is matched in onActivityResult, which closes this screen once
                // login returns RESULT_OK.
                startActivityForResult(loginIntent,2);
            }else {
                Toast.makeText(ModifyPasswordActivity.this, ""+result.msg, Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * The order matters: requestExit fires the logout call and clears userId before LoginActivity
     * starts. Then RESULT_OK with an empty intent is returned to the caller and the activity
     * finishes.
     */
    private void exitApp() {

        requestExit();
        Intent exitapp = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
        ModifyPasswordActivity.this.startActivity(exitapp);
        Intent it =new Intent();
        setResult(Activity.RESULT_OK,it);
        finish();
    }

    /**
     * Starts the logout request and blanks userId at once, without waiting for the reply in Setup.
     */
    private void requestExit() {
        compositeSubscription.add(
                dataStore
                        .logingOut(userId)
                        .subscribe(new Setup())
        );
        SharedPreferences.Editor editor= App.sharedpre_info.edit();
        editor.putString("userId","");
        editor.commit();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the login started with request code 2 closes this screen; any
        // other result leaves it open.
        if(resultCode==Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    phoneNum=LoginInfo.getMobile();
                    finish();
                    break;
            }
        }
    }
    /**
     * Handles the logout reply: errors show their message as a toast, and successes are only
     * printed.
     */
    private final class Setup extends DefaultSubscriber<HttpResult<TextBean>> {


        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {

            hideDialog();
            System.out.println("======设置fff=======>>"+e.getMessage()+"======>>"+e.toString());
            Toast.makeText(ModifyPasswordActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onNext(HttpResult<TextBean> result) {
            hideDialog();
            System.out.println("========设置0000=====>>"+result.toString());
            System.out.println("==code===>>"+result.code);

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        // On ACTION_DOWN, first hides the keyboard if the user tapped outside the focused
        // EditText, then dispatches normally. isShouldHideInput returns false for a null focus, so
        // v is non-null when its window token is read.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm =(InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
                if(imm!= null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            handled =  super.dispatchTouchEvent(ev);
        }else {
            // Other actions go straight to the window and fall back to onTouchEvent. This is the
            // Activity default path without the onUserInteraction call that is made only on down
            // events.
            handled = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return handled;
    }

    /**
     * Compares the touch point with the focused EditText's rectangle in window coordinates, and
     * the strict tests make the edges count as outside. For example, a field at (40, 200) sized
     * 300 by 50 spans x 40 to 340 and y 200 to 250, so a touch at (100, 220) keeps the keyboard
     * and one at (100, 300) hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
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
        // A null or non-EditText focus never triggers hiding.
        return false;
    }
}
