/*
 * Hosts three pages (LoanFragment22, LoanListItemFragment22 and MineFragment22) in a ViewPager fed
 * by the inner FragAdapter, after looking up the footer's three tab views. It also holds a second
 * way to switch tabs. switchHome, switchLoan and switchMine each mark one footer tab as selected.
 * They then run a tagged fragment transaction on the content_fragment container that shows that
 * tab's page, adding it on first use, and hides the other two. setBack and setWhite lower and
 * restore the window's alpha.
 */
package com.talvavia.qmwallet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.fragment.LoanFragment22;
import com.talvavia.qmwallet.fragment.LoanListItemFragment22;
import com.talvavia.qmwallet.fragment.MineFragment22;

import java.util.ArrayList;
import java.util.List;

public class MainActivity22 extends BaseActivity implements View.OnClickListener {

    private FrameLayout mFrameLayout;
    /**
     * Each tab has a container, an icon and a label; the switch methods set the selected state of
     * icon and label together, with exactly one tab's pair true after any of them runs.
     */
    private LinearLayout home_ll, loan_ll, mine_ll;
    private ImageView home_iv, loan_iv, mine_iv;
    private TextView home_tv, loan_tv, mine_tv;

    private ViewPager view_pager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main22);
        // initUI must run before initListener and before the adapter is set, because both use
        // views it looks up; in another order they would hit null fields.
        initUI();
        initListener();

        // List order is page order: position 0 is LoanFragment22, 1 is LoanListItemFragment22 and
        // 2 is MineFragment22.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LoanFragment22());
        fragments.add(new LoanListItemFragment22());
        fragments.add(new MineFragment22());

        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(adapter);
        // With three pages and two kept on each side of the current one, every page stays
        // attached: from page 0, pages 1 and 2 are kept, and from page 2, pages 0 and 1.
        view_pager.setOffscreenPageLimit(2);
    }

    private void initUI() {
        mFrameLayout = (FrameLayout) findViewById(R.id.content_fragment);
        home_ll = (LinearLayout) findViewById(R.id.home_ll);
        loan_ll = (LinearLayout) findViewById(R.id.loan_ll);
        mine_ll = (LinearLayout) findViewById(R.id.mine_ll);
        home_iv = (ImageView) findViewById(R.id.home_iv);
        loan_iv = (ImageView) findViewById(R.id.loan_iv);
        mine_iv = (ImageView) findViewById(R.id.mine_iv);
        home_tv = (TextView) findViewById(R.id.home_tv);
        loan_tv = (TextView) findViewById(R.id.loan_tv);
        mine_tv = (TextView) findViewById(R.id.mine_tv);

        view_pager = (ViewPager) findViewById(R.id.view_pager);
    }

    /**
     * Sends taps on the three footer containers to this activity's onClick.
     */
    private void initListener() {
        home_ll.setOnClickListener(this);
        loan_ll.setOnClickListener(this);
        mine_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Marks the home tab selected, then in one transaction hides the loan and mine pages if they
     * exist and shows the home page, creating it under TAG_HOME the first time.
     */
    private void switchHome() {
        home_iv.setSelected(true);
        home_tv.setSelected(true);
        loan_iv.setSelected(false);
        loan_tv.setSelected(false);
        mine_iv.setSelected(false);
        mine_tv.setSelected(false);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        // Lookup by tag finds pages that any of the three switch methods added earlier, including
        // ones the manager restored; each cast assumes a tag only ever holds its own fragment
        // type.
        LoanFragment22 loanFragment22 = (LoanFragment22) getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        LoanListItemFragment22 loanListItemFragment22 = (LoanListItemFragment22) getSupportFragmentManager().findFragmentByTag(TAG_LOAN);
        MineFragment22 mineFragment22 = (MineFragment22) getSupportFragmentManager().findFragmentByTag(TAG_MINE);
        if (loanListItemFragment22 != null) {
            fragmentTransaction.hide(loanListItemFragment22);
        }
        if (mineFragment22 != null) {
            fragmentTransaction.hide(mineFragment22);
        }
        // The first visit adds a fresh page under TAG_HOME, so later calls find it and show it
        // instead of adding a second copy.
        if (loanFragment22 == null) {
            fragmentTransaction.add(R.id.content_fragment, new LoanFragment22(),TAG_HOME);
        } else {
            fragmentTransaction.show(loanFragment22);
        }
        // commitAllowingStateLoss lets the change go through even after the activity saved its
        // state, at the cost that the change may be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Tags shared by the three switch methods; each names one page inside the content_fragment
     * container.
     */
    public static final String TAG_HOME = "home";
    public static final String TAG_LOAN = "loan";
    public static final String TAG_MINE = "mine";


    /**
     * Same steps as switchHome, with the loan page as the one shown and TAG_LOAN as its tag.
     */
    private void switchLoan() {
        home_iv.setSelected(false);
        home_tv.setSelected(false);
        loan_iv.setSelected(true);
        loan_tv.setSelected(true);
        mine_iv.setSelected(false);
        mine_tv.setSelected(false);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        LoanFragment22 loanFragment22 = (LoanFragment22) getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        LoanListItemFragment22 loanListItemFragment22 = (LoanListItemFragment22) getSupportFragmentManager().findFragmentByTag(TAG_LOAN);
        MineFragment22 mineFragment22 = (MineFragment22) getSupportFragmentManager().findFragmentByTag(TAG_MINE);
        if (loanFragment22 != null) {
            fragmentTransaction.hide(loanFragment22);
        }
        if (mineFragment22 != null) {
            fragmentTransaction.hide(mineFragment22);
        }
        if (loanListItemFragment22 == null) {
            fragmentTransaction.add(R.id.content_fragment, new LoanListItemFragment22(),TAG_LOAN);
        } else {
            fragmentTransaction.show(loanListItemFragment22);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same steps as switchHome, with the mine page as the one shown and TAG_MINE as its tag.
     */
    private void switchMine() {
        home_iv.setSelected(false);
        home_tv.setSelected(false);
        loan_iv.setSelected(false);
        loan_tv.setSelected(false);
        mine_iv.setSelected(true);
        mine_tv.setSelected(true);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        LoanFragment22 loanFragment22 = (LoanFragment22) getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        LoanListItemFragment22 loanListItemFragment22 = (LoanListItemFragment22) getSupportFragmentManager().findFragmentByTag(TAG_LOAN);
        MineFragment22 mineFragment22 = (MineFragment22) getSupportFragmentManager().findFragmentByTag(TAG_MINE);
        if (loanFragment22 != null) {
            fragmentTransaction.hide(loanFragment22);
        }
        if (loanListItemFragment22 != null) {
            fragmentTransaction.hide(loanListItemFragment22);
        }
        if (mineFragment22 == null) {
            fragmentTransaction.add(R.id.content_fragment, new MineFragment22(),TAG_MINE);
        } else {
            fragmentTransaction.show(mineFragment22);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Dims the whole window to 70 percent opacity; setWhite sets it back to 1.
     */
    private void setBack() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;//这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
        getWindow().setAttributes(lp);
    }

    //清除背景半透明
    private void setWhite() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Serves a fixed list: getItem hands back the list's own instance for a position instead of
     * building a new one, and getCount is the list size, 3 here.
     */
    public class FragAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

}
