/*
 * Runs the main screen: a bottom RadioGroup picks one of three pages, and setFootItemSelect shows
 * that page in the content_fragment container, adding it on first use and hiding the page shown
 * before. At start it colours the status bar and starts the push service. It may also show an
 * update dialog driven by values saved in shared preferences, and may request an activity popup
 * that appears over a dimmed window. It is subscribed to EventBus from onCreate to onDestroy, so
 * MessageEvent posts can switch its tabs or close it. Back must be pressed twice within two
 * seconds to finish it.
 */
package com.talvavia.qmwallet.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.ActiveListBean;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.persenter.ActivePopupPersener;
import com.talvavia.qmwallet.activity.view.ActiveView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.base.BaseFragment;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.fragment.LoanFragment22;
import com.talvavia.qmwallet.fragment.LoanListItemFragment22;
import com.talvavia.qmwallet.fragment.MineFragment22;
import com.talvavia.qmwallet.popup.ActiveWindow;
import com.talvavia.qmwallet.popup.UpdateDialog;
import com.talvavia.qmwallet.utils.UpdateManager;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainNewActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ActiveView {

    private FrameLayout mFrameLayout;
    private RadioGroup bottomGroup;

    /**
     * One slot per tab index 0 to 2, filled lazily; currentIndex is the slot now shown, -1 until
     * the first selection.
     */
    private Fragment[] fragmentList;
    private int currentIndex = -1;
    private UpdateDialog updateDialog;
    /**
     * getVersionCode sets downUrl and mustUpdate. downUrl feeds the download when the update is
     * accepted, and mustUpdate decides whether declining the update ends the app.
     */
    private String downUrl = "";
    private boolean mustUpdate = false;
    private ActiveWindow mActiveWindow;
    private ActivePopupPersener mActivePopupPersener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // Matched by the unregister in onDestroy; events reach onEvent on the main thread.
        EventBus.getDefault().register(this);
        // The status bar colour is only set on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.title_text));
        }
        PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");
        // Order matters: initUI creates updateDialog and mActiveWindow, which initListener and
        // getVersionCode in initData then use.
        initUI();
        initListener();
        initData();
    }

    private void initUI(){
        mFrameLayout = (FrameLayout) findViewById(R.id.content_fragment);
        bottomGroup = (RadioGroup) findViewById(R.id.bottom_group);
        fragmentList = new BaseFragment[3];
        // First call (currentIndex -1) adds tab 1 and shows it; the second adds tab 0, hides tab 1
        // and leaves currentIndex at 0, so both first pages exist from the start with tab 0
        // visible.
        setFootItemSelect(1);
        setFootItemSelect(0);

        updateDialog = new UpdateDialog(this, this);
        mActiveWindow = new ActiveWindow(this);
    }

    private void initListener(){
        bottomGroup.setOnCheckedChangeListener(this);
        // Closing the popup restores the full window opacity that setBack lowered.
        mActiveWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWhite();
            }
        });
    }

    private void initData() {
        getVersionCode();
        mActivePopupPersener = new ActivePopupPersener(this);
        // The request is made only while the LoginInfo counter reads 0; getActiveResult sets it to
        // 1 when the popup appears, and onDestroy sets it back to 0.
        if (LoginInfo.getTimes() == 0) {
            mActivePopupPersener.getActive();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Home and loan also post events 11 and 12 for other subscribers. This activity's own
        // onEvent only acts on 1 to 4, so it ignores them. Mine posts nothing.
        switch (checkedId) {
            case R.id.home_btn:
                EventBus.getDefault().post(new MessageEvent(11,"",""));
                setFootItemSelect(0);
                break;
            case R.id.loan_btn:
                EventBus.getDefault().post(new MessageEvent(12,"",""));
                setFootItemSelect(1);
                break;
            case R.id.mine_btn:
                setFootItemSelect(2);
                break;
        }
    }

    /**
     * Does nothing when the requested tab is already current and the container holds a fragment.
     * Example: currentIndex 0, position 2: no tab2 is found, so a MineFragment22 is added under
     * tag2; slot 0 is hidden with hint false; slot 2 is shown with hint true; currentIndex becomes
     * 2. A position outside 0 to 2 throws from the array access.
     */
    public void setFootItemSelect(int position) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if (fragment == null || position != currentIndex) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (fragmentList[position] == null) {
                // A recreated activity finds the tab's page that the manager restored.
                fragmentList[position] = getSupportFragmentManager().findFragmentByTag("tab" + position);
            }
            if (fragmentList[position] == null) {
                switch (position) {
                    case 0:
                        fragmentList[position] = LoanFragment22.newInstance();
                        break;
                    case 1:
                        fragmentList[position] = LoanListItemFragment22.newInstance();
                        break;
                    case 2:
                        fragmentList[position] = new MineFragment22();
                        break;
                }
                // The "tab" plus position tag is what the lookup above uses to find this page
                // again after the activity is recreated.
                ft.add(R.id.content_fragment, fragmentList[position], "tab" + position);
            }
            fragment = fragmentList[position];
            // On the first selection nothing is shown yet, so there is nothing to hide.
            if (currentIndex!=-1) {
                ft.hide(fragmentList[currentIndex]);
                fragmentList[currentIndex].setUserVisibleHint(false);
            }
            ft.show(fragment);
            // Hide and show do not change the visible hint, so it is set here to let each page
            // tell whether its tab is current.
            fragment.setUserVisibleHint(true);
            ft.commit();
            // currentIndex changes at once, before the queued transaction runs, so the next call
            // compares against the new tab.
            currentIndex = position;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Decline: the dialog closes. For a mandatory update the task is also sent to the back
            // and the process exits.
            case R.id.undo_btn:
                updateDialog.dismiss();
                if (mustUpdate) {
                    moveTaskToBack(true);  //隐藏当前视图
                    System.exit(0); //强制退出应用程序
                }
                break;
            // Accept: the download starts from the downUrl read from preferences.
            case R.id.know_btn:
                UpdateManager updateManager = new UpdateManager(MainNewActivity.this);
                updateManager.setDownloadurl(downUrl);
                updateManager.checkUpdate(MainNewActivity.this);
                updateDialog.dismiss();
                break;
        }
    }

    /**
     * Reads the update flag from preferences. "1" shows an optional update and "2" a mandatory
     * one; any other value, including the empty default, shows nothing.
     */
    private void getVersionCode() {
        //版本更新内容
        String isUpdate = App.sharedpre_info.getString("isUpdate", "");  //是否更新
        String updateTitle = App.sharedpre_info.getString("UpdateTitle", "");  //更新的内容
        downUrl = App.sharedpre_info.getString("downUrl_new", "");    //下载路径
        boolean isShowUpdate = !StringUtils.isTrimEmpty(updateTitle);

        if ("1".equals(isUpdate)) {
            mustUpdate = false;
            updateDialog.show();
            updateDialog.setPromptStr("1");
        } else if ("2".equals(isUpdate)) {
            mustUpdate = true;
            updateDialog.show();
            updateDialog.setPromptStr("1");
        }
    }

    /**
     * Pages 1 to 3 check a footer button. That fires onCheckedChanged and so setFootItemSelect,
     * but checking the button that is already checked fires nothing. Page 4 closes the activity,
     * and other numbers are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch(messageEvent.getPageNum()){
            case 1:
                bottomGroup.check(R.id.home_btn);
                break;
            case 2:
                bottomGroup.check(R.id.loan_btn);
                break;
            case 3:
                bottomGroup.check(R.id.mine_btn);
                break;
            case 4:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the counter lets the next creation of this screen request the popup again.
        LoginInfo.setTimes(0);
        EventBus.getDefault().unregister(this);
        mActivePopupPersener.onDestroy();
    }

    @Override
    public void getActiveResult(ActiveListBean activeListBean) {
        // Only the first entry of the list is shown; a null bean or an empty list shows no popup.
        if (activeListBean != null && activeListBean.getData().size() > 0) {
            mActiveWindow.setData(activeListBean.getData().get(0));
            // The popup appears 500 ms later on the main thread, and the counter is set to 1 at
            // that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginInfo.setTimes(1);
                    mActiveWindow.showAtLocation(mFrameLayout, Gravity.CENTER, 0, 0);
                    setBack();
                }
            },500);
        }
    }

    private void setBack() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;//这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
        getWindow().setAttributes(lp);
    }

    /**
     * 清除背景半透明
     */
    private void setWhite() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * True during the two seconds after a first Back press.
     */
    private boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 skips auto-repeats from a held key. Example: a press at 0 ms shows
        // the toast and schedules a reset at 2000 ms. A second press at 1500 ms finishes the
        // activity, while one at 2500 ms shows the toast again. Back never reaches super.onKeyDown
        // here, so it only closes the activity through exit().
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exit();
            mHandler.sendEmptyMessageDelayed(0, 2000);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    /**
     * Each Back press queues its own message, and each message clears isExit when it arrives.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
}
