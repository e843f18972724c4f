/*
 * Registers a new account from a phone number, an SMS verification code and a password. The code
 * button asks the server to send a code to the entered number. The register button checks the
 * fields and the agreement checkbox locally before sending the registration. On success the
 * activity finishes with RESULT_OK and the phone number under the key mobile. Each server call
 * runs on an io thread, reports back on the main thread, and has its subscription cancelled in
 * onDestroy.
 */
package com.android.chargingstation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.chargingstation.R;
import com.android.chargingstation.api.AccountApi;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.application.ActivityManager;
import com.android.chargingstation.bean.AccountBean;
import com.android.chargingstation.utils.DecriptUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.code_btn)
    Button codeBtn;
    @BindView(R.id.passwd_et)
    EditText passwdEt;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.xieyi)
    TextView xieyi;
    @BindView(R.id.register_btn)
    Button registerBtn;
    private boolean isHidden = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags hide the status bar for this screen and are set before the content view
        // is installed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        MyTextWatcher mMyTextWatcher = new MyTextWatcher();
        accountEt.addTextChangedListener(mMyTextWatcher);
        codeEt.addTextChangedListener(mMyTextWatcher);
        passwdEt.addTextChangedListener(mMyTextWatcher);
    }

    @OnClick({R.id.code_btn, R.id.xieyi, R.id.register_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.code_btn:
                getCode();
                break;
            case R.id.register_btn:
                register();
                break;
        }
    }

    private void register() {
        final String phone = accountEt.getText().toString();
        final String code = codeEt.getText().toString();
        String passwd = passwdEt.getText().toString();
        // Checks run in this order and stop at the first failure, so each tap shows only one
        // prompt: with both phone and code empty, only the phone prompt appears.
        if (TextUtils.isEmpty(phone)){
            showToast("请输入手机号");
        }else if (TextUtils.isEmpty(code)){
            showToast("请输入验证码");
        }else if (TextUtils.isEmpty(passwd)){
            showToast("请输入密码");
        }else if (!checkBox.isChecked()){
            showToast("请先同意用户使用协议");
        }else{
            showLoadingDialog("注册中...");
            AccountApi accountApi = HttpClient.getInstance().create(AccountApi.class);
            // The password is sent as its DecriptUtils.MD5 value, while phone and code are sent
            // exactly as typed.
            Observable<AccountBean> accountBeanObservable = accountApi.register(
                    phone,
                    code,
                    DecriptUtils.MD5(passwd));
            regSubscribe = accountBeanObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AccountBean>() {
                @Override
                public void onCompleted() {
                    hideLoadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    hideLoadingDialog();
                    showToast("请检查网络");
                }

                @Override
                public void onNext(AccountBean rootBean) {
                    // optResult is read only when the success flag is set: 0 finishes the screen,
                    // 1 and 2 show their own prompts, and any other value shows nothing.
                    if (rootBean.isSuccess()){
                        if (rootBean.getOptResult() == 0){
                            showToast("注册成功");
                            Intent intent = new Intent();
                            // phone is final so this callback can capture it; a caller that
                            // started this screen for a result receives it under the key mobile.
                            intent.putExtra("mobile",phone);
                            setResult(RESULT_OK,intent);
                            ActivityManager.finish(RegisterActivity.this);
                        }else if (rootBean.getOptResult() == 1){
                            showToast("手机验证码不正确");
                        }else if (rootBean.getOptResult() == 2) {
                            showToast("此手机号已经注册过");
                        }
                    }else {
                        showToast(rootBean.getMessage());
                    }
                }
            });
        }
    }

    private Subscription regSubscribe;
    private Subscription subscribe;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a late answer from showing toasts or finishing an activity that is
        // already destroyed.
        if (regSubscribe != null && !regSubscribe.isUnsubscribed()){
            regSubscribe.unsubscribe();
        }
        if (subscribe != null && !subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }

    }

    private void getCode() {
        String phone = accountEt.getText().toString();
        // Only the phone field is needed to request a code; the code and password fields are not
        // checked here.
        if (TextUtils.isEmpty(phone)){
            showToast("请输入手机号");
        }else {
            AccountApi accountApi = HttpClient.getInstance().create(AccountApi.class);
            // The values appuser and 1 are fixed arguments, passed unchanged with every request.
            Observable<AccountBean> accountBeanObservable = accountApi.getVerificationCode(
                    phone,
                    "appuser",
                    1);
            subscribe = accountBeanObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AccountBean>() {
                @Override
                public void onCompleted() {
                    hideLoadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    hideLoadingDialog();
                    showToast("获取验证码失败,请检查网络");
                }

                @Override
                public void onNext(AccountBean rootBean) {
                    // With the success flag set, optResult 1 shows the server's message and 0
                    // shows a fixed confirmation; without the flag the server's message is shown.
                    if (rootBean.isSuccess()){
                        if (rootBean.getOptResult() == 1){
                            showToast(rootBean.getMessage());
                        }else if (rootBean.getOptResult() == 0){
                            showToast("验证码已发送");
                        }
                    }else {
                        showToast(rootBean.getMessage());
                    }
                }
            });

        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
