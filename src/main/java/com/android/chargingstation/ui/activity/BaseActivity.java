/*
 * Base activity that registers itself with ActivityManager on creation and removes itself on
 * destruction. It also caches the global UserInfoManager and its user bean for subclasses, which
 * must call super.onCreate before using either. The loading dialog is built lazily on first show
 * and reused after that. On destruction any open dialog is dismissed and the activity is handed to
 * the LeakCanary RefWatcher from MyApplication.
 */
package com.android.chargingstation.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.chargingstation.R;
import com.android.chargingstation.application.ActivityManager;
import com.android.chargingstation.application.MyApplication;
import com.android.chargingstation.application.UserInfoManager;
import com.android.chargingstation.bean.UserInfoBean;
import com.android.chargingstation.ui.IBaseView;
import com.android.chargingstation.ui.custom.LoadingDialog;
import com.squareup.leakcanary.RefWatcher;

public class BaseActivity extends AppCompatActivity implements IBaseView {

    public UserInfoManager userInfoManager;
    /**
     * Read once in onCreate and never refreshed; code that needs the latest user should ask
     * userInfoManager instead.
     */
    public UserInfoBean mUserInfoBean;

    /**
     * Null until the first showLoadingDialog call.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //栈管理
        ActivityManager.getInstance().addActivity(this);

        //用户信息管理，全局单例
        userInfoManager=UserInfoManager.getInstance();
        mUserInfoBean = userInfoManager.getUserInfoBean();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //栈管理
        ActivityManager.getInstance().removeActivity(this);
        // A loading dialog still showing would outlive the window it belongs to.
        hideLoadingDialog();
        //leakCanaryRefWatch
        RefWatcher refWatcher = MyApplication.getRefWatcher(this);
        // Watching comes after all other cleanup, so LeakCanary reports the activity if it stays
        // reachable once it is destroyed.
        refWatcher.watch(this);
    }

    /**
     * 吐司
     * @param msg
     */
    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.load_dialog_style);
        }

        // A null or empty msg takes the no-argument show(), which is also the path
        // showLoadingDialog() takes by passing null.
        if (TextUtils.isEmpty(msg)) {
            loadingDialog.show();
        } else {
            loadingDialog.show(msg);
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityManager.finish(this);
    }
}
