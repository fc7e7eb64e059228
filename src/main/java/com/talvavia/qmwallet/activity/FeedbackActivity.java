/*
 * Collects free-text feedback plus an optional contact field and sends both through
 * FeedBackPersenter, which reports back via addFeedbackResult. initUI binds the views and creates
 * the presenter before initListener attaches the watcher and click handlers, so every handler can
 * rely on both being set. The submit button is enabled only while the feedback text is non-empty,
 * and teardown is passed on to the presenter in onDestroy.
 */
package com.talvavia.qmwallet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.persenter.FeedBackPersenter;
import com.talvavia.qmwallet.activity.view.FeedBackView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.base.utils.StringUtils;

import javax.annotation.Nullable;

/**
 * @Description: 意见反馈
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,FeedBackView{
    private EditText edittext_et;
    private EditText contact_et;
    private TextView num_tv;
    private Button sure_btn;

    private ImageView mBackIv;
    /**
     * Created with this activity as its view, so results come back through addFeedbackResult.
     */
    private FeedBackPersenter mFeedBackPersenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initUI();
        initListener();
    }

    private void initUI() {
        ((TextView)findViewById(R.id.title_text)).setText("意见反馈");
        mBackIv = (ImageView)findViewById(R.id.back_iv);
        edittext_et = (EditText)findViewById(R.id.edittext_et);
        contact_et = (EditText)findViewById(R.id.contact_et);
        num_tv = (TextView)findViewById(R.id.num_tv);
        sure_btn = (Button)findViewById(R.id.sure_btn);
        mFeedBackPersenter = new FeedBackPersenter(this);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        edittext_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length as a counter. For example, typing "abc" sets it to 3;
                // the text is not trimmed first.
                num_tv.setText(s.toString().length()+"");
                // Any character, even a space, enables the button; whitespace-only text is
                // filtered out later in onClick.
                if (s.toString().length() >0){
                    setBtn(true);
                }else{
                    setBtn(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure_btn:
                // Whitespace-only feedback is dropped here with no toast, even though the watcher
                // enabled the button.
                if (!StringUtils.isTrimEmpty(edittext_et.getText().toString())){
                    // Emoji in either field block the send, but the contact field itself may be
                    // empty.
                    if (StringUtils.containsEmoji(edittext_et.getText().toString()) || StringUtils.containsEmoji(contact_et.getText().toString())) {
                        Toast.makeText(FeedbackActivity.this, "意见反馈和联系方式 不能输入表情哦！", Toast.LENGTH_SHORT).show();
                    }else{
                        // The waiting indicator stays up until addFeedbackResult calls
                        // hideWaiting.
                        showWaiting();
                        mFeedBackPersenter.addFeedback(edittext_et.getText().toString() , contact_et.getText().toString());
                    }
                }
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    private void setBtn(boolean isOk){
        if(isOk){
            sure_btn.setEnabled(true);
            sure_btn.setBackgroundResource(R.drawable.selector_blue_btn);
        }else{
            sure_btn.setEnabled(false);
            sure_btn.setBackgroundResource(R.mipmap.bukeyong);
        }
    }

    @Override
    public void addFeedbackResult(Boolean succes, String message) {
        // Hides the indicator and shows the message on both outcomes; the screen closes only on
        // success, so a failed send keeps the typed text for a retry.
        hideWaiting();
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
        if(succes){
            finish();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes teardown on to the presenter after the activity's own onDestroy.
        mFeedBackPersenter.onDestroy();

    }
}
