/*
 * Hosts the app's three tab pages (home, loan, mine) under a bottom RadioGroup, creating each page
 * the first time its tab is chosen and then switching by hiding one page and showing another. It
 * registers with EventBus so that a posted String moves the user to the loan tab with that type.
 * At start it reads the installed version code and asks the server for the current one, showing an
 * update dialog whose buttons come back to onClick. If a user id is stored, it re-checks the login
 * with the stored mobile and password and opens LoginActivity when the session has ended. Leaving
 * needs two back presses within 2 seconds.
 */
package com.talvavia.qmwallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talvavia.qmwallet.activity.home.HomeFragment;
import com.talvavia.qmwallet.activity.loan.LoanFragment;
import com.talvavia.qmwallet.activity.mine.fragment.MineFragment;
import com.talvavia.qmwallet.activity.LoginActivity;
import com.talvavia.qmwallet.api.DataStore;
import com.talvavia.qmwallet.api.NoNetworkException;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.base.BaseFragment;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.TextBean;
import com.talvavia.qmwallet.interactor.DefaultSubscriber;
import com.talvavia.qmwallet.popup.UpdateDialog;
import com.talvavia.qmwallet.utils.UpdateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * -1 means no tab has been shown yet, so the first setFootItemSelect call has no previous page
     * to hide.
     */
    private int currentIndex = -1;//上次选中的下标
    private RadioGroup bottomGroup;
    private DataStore dataStore;
    /**
     * Pages indexed by tab position 0 to 2; an entry stays null until its tab is first selected or
     * found by tag after recreation.
     */
    private Fragment[] fragmentList;
    /**
     * Handed to LoanFragment on each switch to the loan tab; change is true only from a clickLoan
     * event until the next switch, which resets it.
     */
    private String type = "0";
    private boolean change = false;
    private boolean isExit;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    private UpdateDialog updateDialog;
    /**
     * Used by the update button; CheckVersionSubscriber replaces it with the server path when a
     * newer version is reported.
     */
    private String downUrl = "https://downloads.example/public/app/wallet1.0.9.apk";
    /**
     * Installed versionCode, set by getVersionCode; stays 0 if the package lookup fails.
     */
    private int version = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy so EventBus holds no reference after the
        // activity goes.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        bottomGroup = (RadioGroup) findViewById(R.id.bottom_group);
        bottomGroup.setOnCheckedChangeListener(this);
        // Three slots, one per tab position used by onCheckedChanged.
        fragmentList = new BaseFragment[3];
        // The activity is passed as the click listener, so the dialog's undo and know buttons
        // arrive in onClick.
        updateDialog = new UpdateDialog(this, this);
        // Shows the home page directly; this call alone does not change which radio button is
        // checked.
        setFootItemSelect(0);
        String userId = App.sharedpre_info.getString("userId", "");
        dataStore = new DataStore(App.newInstance(), App.restApi, App.lacalCache, App.gson);
        getVersionCode();
        if (!TextUtils.isEmpty(userId)) {
            String phoneNum = App.sharedpre_info.getString("mobile", "");
            String pw = App.sharedpre_info.getString("password", "");
            // The check runs only when a user id is stored; AutomaticLongin handles the answer.
            compositeSubscription.add(dataStore.checkLogin(phoneNum, pw).subscribe(new AutomaticLongin()));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.home_btn:
                setFootItemSelect(0);
                break;
            case R.id.loan_btn:
                setFootItemSelect(1);
                break;
            case R.id.mine_btn:
                setFootItemSelect(2);
                break;
        }
    }

    /**
     * Does work only when the container is empty or a different tab is asked for, so reselecting
     * the current tab does nothing. Example, first switch from 0 to 1: slot 1 is null and no tag
     * "tab1" exists, so a LoanFragment is created and added with tag "tab1", page 0 is hidden,
     * page 1 is shown and currentIndex becomes 1.
     */
    public void setFootItemSelect(int position) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if (fragment == null || position != currentIndex) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (fragmentList[position] == null) {
                // A recreated activity finds the tab's page that the manager restored.
                fragmentList[position] = getSupportFragmentManager().findFragmentByTag("tab" + position);
            }
            // A page is created only when neither the array nor the manager has it; the "tab" plus
            // position tag is what the lookup above finds later.
            if (fragmentList[position] == null) {
                switch (position) {
                    case 0:
                        fragmentList[position] = new HomeFragment();
                        break;
                    case 1:
                        fragmentList[position] = new LoanFragment();
                        break;
                    case 2:
                        fragmentList[position] = new MineFragment();
                        break;
                }
                ft.add(R.id.content_fragment, fragmentList[position], "tab" + position);
            }
            fragment = fragmentList[position];
            // Hiding the old page and clearing its visible hint keeps a single page marked
            // visible.
            if (currentIndex != -1) {
                ft.hide(fragmentList[currentIndex]);
                fragmentList[currentIndex].setUserVisibleHint(false);
            }
            // The loan page receives the current type and change flag before it is shown.
            if (fragment instanceof LoanFragment) {
                ((LoanFragment) fragment).setType(type, change);
            }
            ft.show(fragment);
            fragment.setUserVisibleHint(true);
            // After the commit, change is cleared so a later plain tap on the loan tab passes
            // false.
            ft.commit();
            currentIndex = position;
            change = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Only the first event of a back press goes to exit(); repeats from a held key and every
        // other key go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            exit();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 退出程序
     */
    public void exit() {
        // First press sets the flag, shows a toast and schedules the reset 2000 ms later; a second
        // press before that reset finishes the activity.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.undo_btn:
                updateDialog.dismiss();
                break;
            // Starts the download through UpdateManager with downUrl, which is the server path
            // when a newer version was reported.
            case R.id.know_btn:
                UpdateManager updateManager = new UpdateManager(this);
                updateManager.setDownloadurl(downUrl);
                updateManager.checkUpdate(this);
                updateDialog.dismiss();
                break;
        }
    }

    /**
     * Reads the installed versionCode and only then requests the server version with argument "1";
     * if the package lookup throws, no request is sent.
     */
    private void getVersionCode() {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
            compositeSubscription.add(dataStore.checkVersion("1").subscribe(new CheckVersionSubscriber()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private final class CheckVersionSubscriber extends DefaultSubscriber<HttpResult> {
        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            hideDialog();
        }

        @Override
        public void onNext(HttpResult result) {
            String appCode = result.appCode;

            // Numeric comparison: installed 9 with appCode "10" gives 9 < 10, so downUrl takes the
            // server path and the dialog is shown.
            if (version < Integer.valueOf(appCode)) {
                downUrl = result.path;
                updateDialog.show();
                updateDialog.setPromptStr("1");
            }
        }
    }

    @Subscribe
    public void clickLoan(String type) {
        this.type = type;
        change = true;
        bottomGroup.check(R.id.loan_btn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the answer to the stored-credential login check started in onCreate.
     */
    private final class AutomaticLongin extends DefaultSubscriber<HttpResult<TextBean>> {

        @Override
        public void onCompleted() {
            compositeSubscription.remove(this);
        }

        @Override
        public void onError(Throwable e) {
            // Only a missing network produces a message; other errors end silently.
            if (e instanceof NoNetworkException) {
                Toast.makeText(MainActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(HttpResult<TextBean> result) {
            // Code -1 is treated as an expired session: a toast is shown and LoginActivity is
            // started on top of this activity.
            if (result.code == -1) {
                Toast.makeText(MainActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT)
                        .show();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }
}
