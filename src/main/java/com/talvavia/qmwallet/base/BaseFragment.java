/*
 * Fragment counterpart of the activity base: onCreate builds a subscription container and two
 * loading dialogs on the host activity, and the show and hide helpers work the same way. It
 * differs in three places. onDestroy only unsubscribes and leaves the dialogs as they are,
 * toLoginActivity neither hides dialogs nor clears login info, and otherLogin asks for a new
 * dialog on every call instead of keeping one.
 */
package com.talvavia.qmwallet.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.talvavia.qmwallet.activity.LoginActivity;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.popup.OtherLoginDialog;
import com.talvavia.qmwallet.ui.LoadingDialogUtils;
import com.talvavia.qmwallet.view.LoadingProgressDialog;

import javax.annotation.Nullable;

import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {

    //存放订阅事件
    protected CompositeSubscription compositeSubscription;
    //自定义等待弹窗
    private LoadingProgressDialog loadingProgressDialog;
    //加载中弹窗
    private Dialog mLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeSubscription = new CompositeSubscription();
        // onCreate follows attachment, so getActivity returns the host here, and both dialogs are
        // tied to that activity's context.
        loadingProgressDialog = new LoadingProgressDialog(getActivity());
        mLoadingDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), "加载中...", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The container is set to null after unsubscribing, so later additions need a null check.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    /**
     * 显示等待进度框
     */
    public void showDialog() {
        if (loadingProgressDialog != null) {
            loadingProgressDialog.show();
        }
    }

    /**
     * 隐藏等待进度框
     */
    public void hideDialog() {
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
    public void toLoginActivity() {
        // Both the intent and the toast need the host activity, so this must be called while the
        // fragment is attached.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        Toast.makeText(getActivity(), "登录过期", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示异地登录弹窗
     */
    public void otherLogin(String message) {
        LoginInfo.clear();
        // No reference to the dialog is kept, so this class cannot hide or reuse it later.
        OtherLoginDialog otherLoginDialog = OtherLoginDialog.newInstans(getActivity(), message);
        if (!otherLoginDialog.isShowing()) {
            otherLoginDialog.show();
        }
    }
}
