/*
 * Shows one bill's details. getData reads the bill id from the launching intent and requests the
 * bill from BillApi with the current user's token on the io scheduler, then handles the result on
 * the main thread. A successful response carries the bill as a JSON string in record, which Gson
 * turns into a BillBean that fills the bound views. The header height is set once from the screen
 * height. The Subscription is kept so onDestroy can cancel it.
 */
package com.android.chargingstation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.chargingstation.R;
import com.android.chargingstation.api.BillApi;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.application.ActivityManager;
import com.android.chargingstation.application.AppHelper;
import com.android.chargingstation.application.UserInfoManager;
import com.android.chargingstation.bean.BillBean;
import com.android.chargingstation.bean.BillDetailRootBean;
import com.android.chargingstation.utils.LogUtil;
import com.android.chargingstation.utils.ScreenUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BillDetailActivity extends BaseActivity {
    @BindView(R.id.backBtn)
    TextView backBtn;
    @BindView(R.id.bill_icon)
    ImageView billIcon;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.timeHint)
    TextView timeHint;
    @BindView(R.id.moneyHint)
    TextView moneyHint;
    @BindView(R.id.payTypeHint)
    TextView payTypeHint;
    @BindView(R.id.createDateHint)
    TextView createDateHint;
    @BindView(R.id.orderNoHint)
    TextView orderNoHint;
    @BindView(R.id.powerHint)
    TextView powerHint;
    @BindView(R.id.startTimeHint)
    TextView startTimeHint;
    @BindView(R.id.endTimeHint)
    TextView endTimeHint;

    private Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        // Must follow setContentView, since binding looks up the views in the inflated layout; the
        // layout listener and getData below both rely on these fields.
        ButterKnife.bind(this);

        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
                int screenHeight = ScreenUtil.getScreenHeight(BillDetailActivity.this);
                // The height is 4/17 of the screen height, in integer math: a 1700 px screen gives
                // 1700 * 4 / 17 = 400 px.
                layoutParams.height = screenHeight * 4 / 17;
                header.setLayoutParams(layoutParams);
                // Removing the listener stops the height from being reapplied on every later
                // layout pass, including the one this setLayoutParams triggers.
                header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        getData();
    }

    public void getData() {
        // The dialog stays up until onCompleted or onError hides it; a failed response in onNext
        // relies on onCompleted to hide it.
        showLoadingDialog("Loading...");
        Intent intent = getIntent();
        // billId must be put in the launching intent as a String extra; otherwise getStringExtra
        // returns null here.
        String id = intent.getStringExtra("billId");

        BillApi billApi = HttpClient.getInstance().create(BillApi.class);
        String token = UserInfoManager.getInstance().getUserInfoBean().getToken();
        Observable<BillDetailRootBean> billDetailRootBeanObservable = billApi.getBillDetail(token, id);
        subscribe = billDetailRootBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BillDetailRootBean>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        LogUtil.e("tag", e.toString());
                        showToast("请检查网络");
                    }

                    @Override
                    public void onNext(BillDetailRootBean rootBean) {
                        if (rootBean.isSuccess()) {
                            LogUtil.i("tag", "详情获取成功");

                            String record = rootBean.getRecord();

                            Gson gson = new Gson();
                            BillBean billBean = gson.fromJson(record, BillBean.class);

                            int type = billBean.getType();
                            if (type == 1) {
                                billIcon.setImageResource(R.drawable.bill_list_con_cd);
                                // A zero charge gets no sign so it does not read as minus zero;
                                // any other consumption amount is shown with a leading minus.
                                if (billBean.getAmount() == 0) {
                                    AppHelper.setUserBalanceFormat("", billBean.getAmount(), moneyTv);
                                } else {
                                    AppHelper.setUserBalanceFormat("-", billBean.getAmount(), moneyTv);
                                }
                                typeTv.setText("类型:消费");

                            } else if (type == 2) {
                                // Type 2 is a top-up and is always shown with a plus sign; any
                                // other type leaves the icon, amount and type text as the layout
                                // has them.
                                billIcon.setImageResource(R.drawable.bill_list_con_icon);
                                AppHelper.setUserBalanceFormat("+", billBean.getAmount(), moneyTv);
                                typeTv.setText("类型:充值");
                            }
                            int payType = billBean.getPayType();

                            payTypeHint.setText(BillBean.PayType.names[payType]);
                            // Both timestamps are epoch milliseconds, since they are also passed
                            // to Date below, so the difference is a duration in milliseconds.
                            long timeDiff = billBean.getChargeEnd() - billBean.getChargeStart();
                            setTimeFormat(timeDiff, timeHint);

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            createDateHint.setText(simpleDateFormat.format(new Date(billBean.getCreateTime())));
                            orderNoHint.setText(billBean.getTransactionNo());
                            powerHint.setText(String.format("%dKW/H", billBean.getTotalPower()));
                            startTimeHint.setText(simpleDateFormat.format(new Date(billBean.getChargeStart())));
                            endTimeHint.setText(simpleDateFormat.format(new Date(billBean.getChargeEnd())));
                        } else {
                            showToast(rootBean.getMessage());
                        }


                    }

                });
    }

    /**
     * Turns a duration in milliseconds into minutes and seconds below one hour, or into hours and
     * minutes from one hour on, dropping the remainder. For example, 125000 ms is 125 s, giving
     * 2分5秒. 3725000 ms is 3725 s, which is 62 minutes, so hour is 1 and minute is 62 % 60 = 2,
     * shown as 1小时2分. Durations under one second, and negative ones, show 0秒.
     */
    private void setTimeFormat(long timeDiff, TextView textView) {
        long timeDiffInSeconds = timeDiff / 1000;
        if (timeDiffInSeconds <= 0) {
            textView.setText("0秒");
        } else {
            long minute = timeDiffInSeconds / 60;
            if (minute < 60) {
                long second = timeDiffInSeconds % 60;
                textView.setText(String.format("%d分%d秒", minute, second));
            } else {
                long hour = timeDiffInSeconds / 3600;
                minute = minute % 60;
                textView.setText(String.format("%d小时%d分", hour, minute));

            }

        }
    }

    //对小时和分钟格式化，不足10前面补0

    public String unitFormat(int i) {
        // Pads only 0 through 9: 7 gives "07", while 12 and -3 pass through unchanged as "12" and
        // "-3".
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops any pending response, so onNext cannot set text or show a toast for a
        // destroyed activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @OnClick(R.id.backBtn)
    public void onClick() {
        ActivityManager.finish(this);
    }
}
