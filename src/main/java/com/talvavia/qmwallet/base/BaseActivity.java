/*
 * Base class for the app's activities, giving each screen two loading dialogs, a container for Rx
 * subscriptions and handlers for an expired login or a login from elsewhere. onCreate must run
 * before any helper is used, because it builds the dialogs and the container. onDestroy dismisses
 * both dialogs and unsubscribes everything added to the container. onResume and onPause report the
 * screen to the analytics agent, and toLoginActivity and otherLogin both clear the stored
 * LoginInfo.
 */
package com.talvavia.qmwallet.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.talvavia.qmwallet.activity.LoginActivity;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.popup.OtherLoginDialog;
import com.talvavia.qmwallet.ui.LoadingDialogUtils;
import com.talvavia.qmwallet.view.LoadingProgressDialog;
import com.umeng.analytics.MobclickAgent;

import javax.annotation.Nullable;

import rx.subscriptions.CompositeSubscription;

/**
 * Base for app activities. onCreate creates the dialogs and the subscription holder, and onDestroy
 * closes the dialogs and releases the subscriptions.
 */
public class BaseActivity extends FragmentActivity {

    //存放订阅事件
    protected CompositeSubscription compositeSubscription;
    //自定义等待弹窗
    private LoadingProgressDialog loadingProgressDialog;
    //加载中弹窗
    private Dialog mLoadingDialog;
    //异地登录
    private OtherLoginDialog otherLoginDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingProgressDialog = new LoadingProgressDialog(this);
        // Subclasses that call super.onCreate first can add subscriptions right away; before this
        // line the field is null.
        compositeSubscription = new CompositeSubscription();
        mLoadingDialog = LoadingDialogUtils.createLoadingDialog(this,"加载中...", true);
        // This check runs once per creation. A connection lost later is not reported here, and the
        // activity keeps loading either way.
        if (!isNetworkConnected(this)) {
            Toast.makeText(this,"网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing would outlive the activity's window.
        hideDialog();
        hideWaiting();
        // The field becomes null after unsubscribing, so subclass code that runs after onDestroy
        // needs a null check before adding to it.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call, so analytics counts only the time the screen is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 显示等待进度框
     */
    public void showDialog() {
        // The dialog fields stay null until onCreate runs, so calls made before then do nothing.
        if (loadingProgressDialog != null) {
            loadingProgressDialog.show();
        }
    }

    /**
     * 隐藏等待进度框
     */
    public void hideDialog() {
        // Because of the isShowing check, a call with nothing on screen does nothing.
        if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
            loadingProgressDialog.dismiss();
        }
    }

    /**
     * 显示加载中弹群
     */
    public void showWaiting() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    /**
     * 等待弹窗消失
     */
    public void hideWaiting() {
        LoadingDialogUtils.closeDialog(mLoadingDialog);
    }

    /**
     * 跳转到登录界面
     */
    public void toLoginActivity(){
        // This activity is not finished here. Stored login info is cleared only after the login
        // screen is started and both dialogs are hidden.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        Toast.makeText(this,"登录过期", Toast.LENGTH_SHORT).show();
        hideDialog();
        hideWaiting();
        LoginInfo.clear();
    }

    /**
     * 显示异地登录弹窗
     */
    public  void otherLogin(String message){
        // Login info is cleared before the dialog appears. The dialog is created once, so a
        // later call while it shows does not stack a second one.
        LoginInfo.clear();
        // Later calls reuse the same instance, so the dialog keeps the message from the first
        // call.
        if (otherLoginDialog == null) {
            otherLoginDialog = OtherLoginDialog.newInstans(this, message);
        }
        if (!otherLoginDialog.isShowing()) {
            otherLoginDialog.show();
        }
    }

    /**
     * 判断是否连接网络
     */
    public boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false; otherwise the result is the active
        // network's isAvailable flag.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
