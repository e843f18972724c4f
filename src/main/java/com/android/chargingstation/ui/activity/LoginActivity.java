/*
 * Checks the mobile and password fields, sends the login with the password hashed, and on success
 * stores the returned member in the shared holder before opening MainActivity and closing itself.
 * Register opens RegisterActivity for a result, and a returned "mobile" extra fills the mobile
 * field. The single Subscription is dropped in onDestroy so that no callback touches a closed
 * screen.
 */
package com.android.chargingstation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.chargingstation.R;
import com.android.chargingstation.api.AccountApi;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.application.ActivityManager;
import com.android.chargingstation.bean.LoginBean;
import com.android.chargingstation.utils.DecriptUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The start: logs the member in with mobile and password and opens the charging screen. A new
 * member registers first, and the registered mobile comes back into the mobile field.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult matches on this code, so that only the answer from RegisterActivity fills
     * the mobile field.
     */
    private static final int REQUEST_REGISTER = 1;

    private EditText mobileEt;
    private EditText passwdEt;
    private Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobileEt = findViewById(R.id.mobile_et);
        passwdEt = findViewById(R.id.passwd_et);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.register_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.register_tv:
                ActivityManager.startActivityForResult(this, RegisterActivity.class, REQUEST_REGISTER);
                break;
        }
    }

    private void login() {
        String mobile = mobileEt.getText().toString();
        String passwd = passwdEt.getText().toString();
        // The mobile is checked first, so one toast names the first empty field and no request
        // goes out.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(passwd)) {
            showToast("请输入密码");
        } else {
            showLoadingDialog("登录中...");
            AccountApi accountApi = HttpClient.getInstance().create(AccountApi.class);
            // Only the MD5 of the password is sent. The request runs on the io scheduler and its
            // callbacks arrive on the main thread, where the dialog and views can be touched.
            subscribe = accountApi.login(mobile, DecriptUtils.MD5(passwd))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LoginBean>() {
                        @Override
                        public void onCompleted() {
                            // On the success path the dialog closes here, after onNext; on a
                            // failed request onError closes it instead.
                            hideLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoadingDialog();
                            showToast("请检查网络");
                        }

                        @Override
                        public void onNext(LoginBean loginBean) {
                            if (loginBean.isSuccess()) {
                                // The member is stored before MainActivity starts, so later
                                // screens such as UserActivity find it with its token.
                                userInfoManager.setUserInfoBean(loginBean);
                                ActivityManager.startActivity(LoginActivity.this, MainActivity.class);
                                // Closing the login screen keeps it out of the back stack once the
                                // member is in.
                                finish();
                            } else {
                                showToast(loginBean.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If registration is cancelled or returns no intent, the mobile field is left as it was.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            mobileEt.setText(data.getStringExtra("mobile"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops onNext or onError from running after the activity is gone.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
