/*
 * Handles the first step of password recovery. The phone field is filled from the "userPhone"
 * extra, and AuthCodeUtils draws a local image code. The SMS button validates the number and calls
 * sendMessage; on success the button is disabled and a countdown starts. The next button validates
 * the number, checks the image code without regard to case, requires a non-empty SMS code and
 * calls checkSmsCode. When that returns code 1, ConfirmPasswaardActivity opens with request code
 * 1, and its RESULT_OK makes onActivityResult close this screen too. The touch handling matches
 * the confirm screen.
 */
package com.talvavia.qmwallet.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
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
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.message.StringManager;
import com.talvavia.qmwallet.utils.AuthCodeUtils;
import com.talvavia.qmwallet.utils.ButtonsCd;
import com.talvavia.qmwallet.utils.Constants;

import javax.annotation.Nullable;

public class FindBackPasswordActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.top_left_icon)
    ImageView topLeftIcon;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_right_icon)
    ImageView topRightIcon;
    @BindView(R.id.title_root)
    LinearLayout titleRoot;
    @BindView(R.id.phone_left_icon)
    ImageView phoneLeftIcon;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.delect_number)
    ImageView delectNumber;
    @BindView(R.id.pattern_code)
    EditText patternCode;
    @BindView(R.id.pattern_iv)
    ImageView patternIv;
    @BindView(R.id.message_number)
    EditText messageNumber;
    @BindView(R.id.next_button)
    Button nextButton;
    @BindView(R.id.message_ll)
    LinearLayout messageLl;
    @BindView(R.id.phone_message)
    Button phoneMessage;
    /**
     * Used only to fill the phone field in onCreate.
     */
    private String the_phone;
    /**
     * Overwritten from the phone field on each SMS or next click. FindPassword reads this field
     * when its reply arrives.
     */
    private String phoneNum;
    String graphCode;
    /**
     * The expected image code, replaced each time initView redraws the image.
     */
    private String code;
    private AuthCodeUtils codeUtils;
    /**
     * Set once in onCreate and sent with every SMS request.
     */
    private String channelCode;

    private DataStore dataStore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pwd_activity);
        ButterKnife.bind(this);
        // One DataStore is built per activity and reused by both requests.
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        topTitleTv.setText("找回密码");
        topLeftIcon.setOnClickListener(this);
        phoneLeftIcon.setOnClickListener(this);
        patternIv.setOnClickListener(this);
        messageLl.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Enabled at start; the only place shown that disables it is the successful SMS reply.
        phoneMessage.setEnabled(true);
        phoneMessage.setOnClickListener(this);
        delectNumber.setOnClickListener(this);

        initView();

        Editable etablePhome = phoneNumber.getText();
        Selection.setSelection(etablePhome, etablePhome.length());
        the_phone = getIntent().getStringExtra("userPhone");
        phoneNumber.setText(the_phone);

        channelCode=Constants.RELEASE_CHANNEL;
    }

    /**
     * getCode is called after createBitmap, so code is read after the new image is drawn. Tapping
     * the image repeats both steps.
     */
    private void initView() {
        codeUtils = AuthCodeUtils.getInstance();
        Bitmap bitmap = codeUtils.createBitmap();
        patternIv.setImageBitmap(bitmap);
        code = codeUtils.getCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delect_number:
                phoneNumber.setText("");
                break;
            case R.id.pattern_iv:
                initView();
                break;
            case R.id.phone_message:
                // The text is not trimmed here, so isMobileNO sees any spaces. No progress dialog
                // is shown for this request.
                phoneNum = phoneNumber.getText().toString();
                if (!StringManager.isMobileNO(phoneNum)) {
                    phoneNumber.requestFocus();
                    Toast.makeText(FindBackPasswordActivity.this, "".equals(phoneNum) ? "手机号码为空" : "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // "0" and channelCode are passed as given; the reply goes to SendMessage.
                compositeSubscription.add(dataStore.sendMessage(phoneNum, "0",channelCode)
                        .subscribe(new SendMessage())
                );
                break;
            case R.id.next_button:
                phoneNum = phoneNumber.getText().toString();
                if (!StringManager.isMobileNO(phoneNum)) {
                    phoneNumber.requestFocus();
                    Toast.makeText(FindBackPasswordActivity.this, "".equals(phoneNum) ? "手机号码为空" : "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                graphCode = patternCode.getText().toString().trim();
                // The check ignores case, so an entry of "ab3x" matches "AB3X". A wrong entry
                // leaves the same image and code in place.
                if (!graphCode.equalsIgnoreCase(code)) {
                    Toast.makeText(FindBackPasswordActivity.this, "请输入正确的图形验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String strMsg = messageNumber.getText().toString().trim();
                // Any non-empty trimmed SMS code passes here; only the server checks its value.
                if (strMsg.length() < 1) {
                    messageNumber.requestFocus();
                    Toast.makeText(FindBackPasswordActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog();
                compositeSubscription.add(dataStore.checkSmsCode(phoneNum, strMsg)
                        .subscribe(new FindPassword())
                );
                break;
            case R.id.top_left_icon:
                FindBackPasswordActivity.this.finish();
                break;
        }
    }

    /**
     * Handles the checkSmsCode reply and moves on to the confirm screen on success.
     */
    private final class FindPassword extends DefaultSubscriber<HttpResult<TextBean>> {
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            hideDialog();
            System.out.println("======找回密码错误=======>>" + e.getMessage() + "======>>" + e.toString());
            if (e instanceof NoNetworkException) {
                Toast.makeText(FindBackPasswordActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else if (e instanceof NullPointerException) {
                Toast.makeText(FindBackPasswordActivity.this, "请求出现问题,请检查网络是否可用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<TextBean> result) {
            hideDialog();
            System.out.println("========找回密码页面0000=====>>" + result.toString());
            Toast.makeText(FindBackPasswordActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();

            // Request code 1 is the value onActivityResult waits for. The -3 branch does nothing
            // beyond the toast above.
            if (result.code == 1) {
                Intent findPwd = new Intent(FindBackPasswordActivity.this, ConfirmPasswaardActivity.class);
                findPwd.putExtra("phoneNum", phoneNum);
                FindBackPasswordActivity.this.startActivityForResult(findPwd, 1);
            } else if (result.code == -3) {
            }
        }
    }

    /**
     * Handles the sendMessage reply and starts the resend countdown on success.
     */
    private final class SendMessage extends DefaultSubscriber<HttpResult<TextBean>> {
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            hideDialog();
            if (e instanceof NoNetworkException) {
                Toast.makeText(FindBackPasswordActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                // Any error other than NoNetworkException shows its own message, or "null" if it
                // has none.
                Toast.makeText(FindBackPasswordActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<TextBean> result) {
            hideDialog();
            System.out.println("========找回密码发送验证码页面0000=====>>" + result.toString());
            Toast.makeText(FindBackPasswordActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();

            if (result.code == 1) {
                // The button is disabled before the countdown starts. ButtonsCd gets a total of
                // 60000 ms and a tick of 1000 ms, which is 60 ticks, along with the button itself.
                phoneMessage.setEnabled(false);
                ButtonsCd cds = new ButtonsCd(60000L, 1000L, phoneMessage);
                cds.start();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 1 closes this screen. Backing out of the confirm screen
        // leaves this one open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                FindBackPasswordActivity.this.finish();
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
     * Returns true when the focused EditText lies outside the press, using exclusive bounds from
     * getLocationInWindow; it returns false when there is no focused EditText.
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
