/*
 * Shows the screen_conditions_activity layout and does nothing more, with no filter logic or state
 * of its own.
 */
package com.talvavia.qmwallet.activity.loan;

import android.os.Bundle;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.base.BaseActivity;

import javax.annotation.Nullable;

// 贷款的筛选页面
public class SereenConditionsActivity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_conditions_activity);
    }
}
