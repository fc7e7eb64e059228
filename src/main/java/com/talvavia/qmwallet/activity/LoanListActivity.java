/*
 * Loan guide list screen with a back icon and an info icon. Back finishes the activity, and the
 * info icon opens WebActivity on the base URL plus "/app/strategy.html", titled "借款攻略". It extends
 * FragmentActivity directly, with no presenter or login check.
 */
package com.talvavia.qmwallet.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.jaeger.library.StatusBarUtil;

public class LoanListActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView mBackIv, mShuoMingIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_list);
        // The status bar is tinted only when the SDK is above KITKAT; HomeActivity uses
        // greater-or-equal instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // 设置颜色
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.black));
        }
        initUI();
        initListener();
    }


    private void initUI() {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mShuoMingIv = (ImageView) findViewById(R.id.shuoming_iv);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        mShuoMingIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.shuoming_iv:
                Intent mIntent = new Intent(LoanListActivity.this, WebActivity.class);
                // The page address and title are passed under the extra keys "WebActivity_URL" and
                // "WebActivity_TITLE", and the address is built from CommonUrl.baseUrl() on each
                // tap.
                mIntent.putExtra("WebActivity_URL", CommonUrl.baseUrl() + "/app/strategy.html");
                mIntent.putExtra("WebActivity_TITLE", "借款攻略");
                startActivity(mIntent);
                break;
            default:

                break;
        }
    }
}
