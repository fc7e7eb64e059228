/*
 * Help menu screen that routes each tapped row. The FAQ row opens WebActivity on a page under
 * CommonUrl.baseUrl(), the feedback row opens FeedbackActivity for logged-in users or
 * LoginActivity otherwise, and the phone row shows ContactUsPopupwindow centred on screen. The
 * activity is the one click listener here and is also handed to the popup, so onClick carries
 * cases for the number and cancel_btn ids as well.
 */
package com.talvavia.qmwallet.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.popup.ContactUsPopupwindow;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.EncryptionUtils;

import javax.annotation.Nullable;

public class HelpAndFeedbackActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout question_rl;
    private RelativeLayout feedback_rl;
    private RelativeLayout phone_rl;
    private ImageView mBackIv;
    /**
     * Built once in initUI with this activity passed in, and reused for each tap on phone_rl.
     */
    private ContactUsPopupwindow mContactUsPopupwindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        initUI();
        initListener();
    }

    private void initUI() {
        ((TextView)findViewById(R.id.title_text)).setText("帮助与反馈");
        mBackIv = (ImageView)findViewById(R.id.back_iv);
        question_rl = (RelativeLayout)findViewById(R.id.question_rl);
        feedback_rl = (RelativeLayout)findViewById(R.id.feedback_rl);
        phone_rl = (RelativeLayout)findViewById(R.id.phone_rl);
        mContactUsPopupwindow = new ContactUsPopupwindow(this,this);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        question_rl.setOnClickListener(this);
        feedback_rl.setOnClickListener(this);
        phone_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.question_rl:
                // Extras go under the string keys WebActivity_URL and WebActivity_TITLE, so the
                // target has to read them by those same names.
                Intent mWebIntent = new Intent(this,WebActivity.class);
                mWebIntent.putExtra("WebActivity_URL",CommonUrl.baseUrl() + "/qmwallet/strategy.html");
                mWebIntent.putExtra("WebActivity_TITLE","常见问题");
                startActivity(mWebIntent);
                break;
            case R.id.number:
                // Copies a fixed text to the clipboard and confirms with a toast.
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("example_wallet");
                Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
                break;
            case R.id.feedback_rl:
                // Feedback needs a session, so logged-out users are sent to the login screen
                // instead.
                if (LoginInfo.isLogin()){
                    startActivity(new Intent(this,FeedbackActivity.class));
                }else{
                    startActivity(new Intent(this,LoginActivity.class));
                }
                break;
            case R.id.phone_rl:
                // question_rl only supplies the window token for showAtLocation; with
                // Gravity.CENTER and zero offsets the popup is centred.
                mContactUsPopupwindow.showAtLocation(question_rl,Gravity.CENTER,0,0);
                break;
            case R.id.cancel_btn:
                String phone = "010-00000000";
                try {
                    // Any exception from placing the call is printed and swallowed, so the popup
                    // is still dismissed below.
                    EncryptionUtils.toCall(this,phone);
                }catch (Exception e){
                    e.printStackTrace();
                }
                mContactUsPopupwindow.dismiss();
                break;
            case R.id.back_iv:
                finish();
                break;

        }
    }
}
