/*
 * Shows the stored member at once on every resume, then asks the server for a fresh copy using the
 * member's token. A successful reply replaces the member in the shared holder and redraws the
 * screen. The request is made in onResume and cancelled in onPause, so each visit fires one
 * request and a paused screen receives no callback. The buttons open the bills and the top-up, or
 * close the screen.
 */
package com.android.chargingstation.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.chargingstation.R;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.api.UserApi;
import com.android.chargingstation.application.ActivityManager;
import com.android.chargingstation.application.AppHelper;
import com.android.chargingstation.bean.LoginBean;
import com.android.chargingstation.bean.UserInfoBean;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The member: avatar, name and balance, refreshed from the server each time the screen shows,
 * with the way to the bills and to the top-up.
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatar;
    private TextView nameTv;
    private TextView balanceTv;
    private Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        avatar = findViewById(R.id.avatar);
        nameTv = findViewById(R.id.name_tv);
        balanceTv = findViewById(R.id.balance);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.bill_btn).setOnClickListener(this);
        findViewById(R.id.chongzhi_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached member fills the views while the request runs. The holder must already
        // contain a member, as set by the login, because both this call and the token lookup below
        // read it.
        showUser(userInfoManager.getUserInfoBean());
        UserApi userApi = HttpClient.getInstance().create(UserApi.class);
        // Storing the reply in the holder also updates the balance for the other screens that read
        // it.
        subscribe = userApi.getUserInfo(userInfoManager.getUserInfoBean().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the cached values stay on screen, and only a toast
                        // is shown.
                        showToast("请检查网络");
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        if (loginBean.isSuccess()) {
                            userInfoManager.setUserInfoBean(loginBean);
                            showUser(loginBean);
                        } else {
                            showToast(loginBean.getMessage());
                        }
                    }
                });
    }

    private void showUser(UserInfoBean user) {
        // When the nickname is empty, the mobile is shown instead.
        nameTv.setText(TextUtils.isEmpty(user.getNickname()) ? user.getMobile() : user.getNickname());
        // The balance string is passed unchanged to AppHelper, which formats it after the "余额:"
        // prefix.
        AppHelper.setUserBalanceFormat("余额:", user.getBalance(), balanceTv);
        // Picasso shows the portrait drawable until the avatar loads, then scales the image to
        // fill 100 by 100 pixels and crops the overflow.
        Picasso.with(this)
                .load(user.getAvatar())
                .resize(100, 100)
                .centerCrop()
                .placeholder(R.drawable.portrait)
                .into(avatar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                ActivityManager.finish(this);
                break;
            case R.id.bill_btn:
                ActivityManager.startActivity(this, BillActivity.class);
                break;
            case R.id.chongzhi_btn:
                ActivityManager.startActivity(this, ChongZhiActivity.class);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the subscribe in onResume: leaving the screen cancels the running
        // request.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
