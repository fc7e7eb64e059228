/*
 * Lets the user edit the nickname held in LoginInfo and submit it through SetUserNamePersenter.
 * Both name fields read LoginInfo.getUserName() when the activity object is constructed, and the
 * edit box starts with that value. A TextWatcher shows the clear icon for any text, and shows the
 * complete button only when the text differs from the original. Tapping complete, at most once per
 * two seconds, rejects blank names and names containing emoji, then calls editUserName with the
 * trimmed text. editUserNameResult, the SetUserNameView callback, shows the message and, on
 * success, writes the trimmed name back to LoginInfo and finishes.
 */
package com.talvavia.qmwallet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.persenter.SetUserNamePersenter;
import com.talvavia.qmwallet.activity.view.SetUserNameView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.base.utils.StringUtils;

import java.util.Calendar;

import javax.annotation.Nullable;

public class UserNameActivity extends BaseActivity implements View.OnClickListener, SetUserNameView {

    private ImageView mBackIv;
    private EditText name_et;
    private ImageView delete_name_iv;
    private TextView complete_tv;
    private long lastClickTime = 0;
    private SetUserNamePersenter mSetUserNamePersenter;
    /**
     * Snapshot of the saved name taken at field initialization, before onCreate runs; the watcher
     * compares the text against it to hide complete.
     */
    private String mOldNameStr = LoginInfo.getUserName();
    private String mNameStr = LoginInfo.getUserName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name);
        initUI();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clear icon is set here because initUI calls setText before initListener attaches the
        // watcher, so the watcher never saw the starting text; the cursor is also moved to the end
        // of the text.
        if (StringUtils.isTrimEmpty(name_et.getText().toString())) {
            delete_name_iv.setVisibility(View.GONE);
        } else {
            delete_name_iv.setVisibility(View.VISIBLE);
            name_et.setSelection(name_et.getText().length());
        }
    }

    private void initUI() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        complete_tv = (TextView) findViewById(R.id.complete_tv);
        name_et = (EditText) findViewById(R.id.name_et);
        name_et.setText(mOldNameStr);

        delete_name_iv = (ImageView) findViewById(R.id.delete_name_iv);
        mSetUserNamePersenter = new SetUserNamePersenter(this);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        complete_tv.setOnClickListener(this);
        delete_name_iv.setOnClickListener(this);

        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw length decides, so "   " shows the clear icon, and the complete button
                // too if it differs from the original; blank names are rejected only on tap.
                if (s.toString().length() > 0) {
                    delete_name_iv.setVisibility(View.VISIBLE);
                    // With original "Tom", typing "Tom1" shows complete, and deleting back to
                    // "Tom" hides it again.
                    if (mOldNameStr.equals(s.toString())) {
                        complete_tv.setVisibility(View.GONE);
                    } else {
                        complete_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    delete_name_iv.setVisibility(View.GONE);
                    complete_tv.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.delete_name_iv:
                // Clearing fires afterTextChanged with empty text, which hides both the clear icon
                // and the complete button.
                name_et.setText("");
                break;
            case R.id.complete_tv:
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Same two-second debounce as elsewhere: a tap within 2000 ms of the last accepted
                // one does nothing.
                if (currentTime - lastClickTime > 2 * 1000) {
                    lastClickTime = currentTime;
                    // Blank after trimming is checked first, then emoji through
                    // StringUtils.containsEmoji; only the first failure is shown.
                    if (StringUtils.isTrimEmpty(name_et.getText().toString())) {
                        Toast.makeText(this, "昵称不能为空格哟！", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.containsEmoji(name_et.getText().toString())) {
                        Toast.makeText(this, "设置昵称不能使用表情哟！", Toast.LENGTH_SHORT).show();
                    } else {
                        showWaiting();
                        // Trimmed before sending, so " Tom " is sent as "Tom".
                        mSetUserNamePersenter.editUserName(name_et.getText().toString().trim());

                    }
                }
                break;

        }

    }

    @Override
    public void editUserNameResult(Boolean succes, String message) {
        hideWaiting();
        // The message is shown on both outcomes; only success saves the name and closes.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        if (succes) {
            // Saves the field re-read and trimmed the same way as the request, not a value from
            // the server.
            LoginInfo.setUserName(name_et.getText().toString().trim());
            finish();
        }
    }
}
