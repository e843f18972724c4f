/*
 * The main charging screen, which restores an unfinished session, logs in to a charging post by QR
 * code, starts and stops charging, and tracks progress until the bill is shown. At creation it
 * asks the server for charging history; a successful reply restores the session id, status,
 * charging mode and timer, and then starts polling. A scan result is sent for authentication, and
 * success stores the session id and also starts polling. Start and stop send one control request,
 * then run an eight-tick countdown while the views are locked. The one-second poll drives the
 * status tips, the timer, the bill fetch and the final reset, through the shared fields authState,
 * chargeState, rchid, isAutoStop and enableView.
 */
package com.android.chargingstation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.chargingstation.R;
import com.android.chargingstation.api.ChargePillarApi;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.application.ActivityManager;
import com.android.chargingstation.application.AppHelper;
import com.android.chargingstation.application.UserInfoManager;
import com.android.chargingstation.bean.AccountBean;
import com.android.chargingstation.bean.BillBean;
import com.android.chargingstation.bean.BillDetailRootBean;
import com.android.chargingstation.bean.ChargePillarState;
import com.android.chargingstation.bean.HistoryBean;
import com.android.chargingstation.bean.ListenHistoryBean;
import com.android.chargingstation.bean.ListenState;
import com.android.chargingstation.bean.UserInfoBean;
import com.android.chargingstation.ui.custom.BillPopupWindow;
import com.android.chargingstation.ui.custom.ChongDianMethedNavigation;
import com.android.chargingstation.ui.custom.TipDialog;
import com.android.chargingstation.ui.custom.timer.TimerView;
import com.android.chargingstation.utils.LogUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zbar.lib.CaptureActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.chongDianMethedNavigation)
    ChongDianMethedNavigation chongDianMethedNavigation;
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.map)
    ImageView map;
    @BindView(R.id.progressBar)
    ProgressBar myProgressBar;
    @BindView(R.id.qrCodeImage)
    ImageView qrCodeImage;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.start_btn)
    Button startBtn;
    @BindView(R.id.stop_btn)
    Button stopBtn;
    @BindView(R.id.timerView)
    TimerView timerView;
    /**
     * Request code for the scanner activity; onActivityResult handles a result only when it comes
     * back with this code.
     */
    private final int sacn_code = 100;
    /**
     * Every click branch checks this flag, so all buttons do nothing while it is false; it is
     * cleared when a start or stop is accepted and set again when the countdown completes.
     */
    private boolean enableView = true;
    /**
     * Holds -1 until a status is known, and the code guards for this because the value is used
     * directly as an index into ChargePillarState.stateTips; history, authentication, each poll
     * and the bill fetch all write it.
     */
    private int chargeState;
    private TipDialog tipsDialog;
    /**
     * 9.初始状态，未登录
     * 10.正在登录
     * 11.登录成功，并且有充电历史
     * 12.登录失败
     */
    private int authState;
    /**
     * These four fields back a single custom Toast that showtips inflates on first use and reuses
     * afterwards.
     */
    private TextView stateTip;
    private Toast tips;
    private View view;
    private ProgressBar progressBar;
    /**
     * Charging session id, taken from authentication or history, and sent with the control and
     * bill requests.
     */
    private String rchid;
    private UserInfoManager manager;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always shows
     * the exit hint.
     */
    long times;
    /**
     * The polling subscription, kept so it can be cancelled on a new session, on cancel or
     * completion, and in onDestroy.
     */
    private Subscription subscribe;
    /**
     * The countdown subscription that follows an accepted start or stop.
     */
    Subscription timerSubscribe = null;
    /**
     * False only between a user stop request and the end of its countdown or its failure.
     */
    boolean isAutoStop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before listenHistory, because its callback writes to the bound views.
        ButterKnife.bind(this);
        authState = ChargePillarState.noAuth;
        chargeState = -1;
        manager = UserInfoManager.getInstance();
        //判断是否有充电历史
        listenHistory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Instead of reusing this instance, it finishes and starts a fresh one, so onCreate runs
        // again and state is rebuilt from the history request; extras of the incoming intent are
        // not passed on.
        finish();
        Intent intent1 = new Intent(this, MainActivity.class);
        startActivity(intent1);
    }

    /**
     * The flag check comes before each action, so nothing opens or is sent while a start or stop
     * countdown runs.
     */
    @OnClick({R.id.avatar, R.id.qrCodeImage, R.id.map, R.id.start_btn, R.id.stop_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                if (enableView) {
                    ActivityManager.startActivity(this, UserActivity.class);
                }
                break;
            case R.id.qrCodeImage:
                // Scanning is refused while a session is charging, stopped, in service error or in
                // exception, so a new authentication cannot overwrite rchid during an active
                // session.
                if (enableView &&
                        chargeState != ChargePillarState.chargeing &&
                        chargeState != ChargePillarState.chargeStop &&
                        chargeState != ChargePillarState.serviceError &&
                        chargeState != ChargePillarState.excepiton
                        ) {
                    ActivityManager.startActivityForResult(this, CaptureActivity.class, sacn_code);
                }
                break;
            case R.id.map:
                if (enableView) {
                    ActivityManager.startActivity(this, MapActivity.class);
                }
                break;
            case R.id.start_btn:
                if (enableView) {
                    // Starting needs a successful authentication (by scan or restored history) and
                    // the status canCharge; any other known status only shows its tip.
                    if (authState == ChargePillarState.authSussess) {
                        if (chargeState == ChargePillarState.canCharge) {
                            ChongDianMethedNavigation.MOTHED mothed = chongDianMethedNavigation.getMothed();
                            controlCharging(controlType.START, rchid, mothed);
                        } else {
                            // The -1 check is needed because -1 is not a valid index into
                            // stateTips.
                            if (chargeState != -1)
                                showtips(ChargePillarState.stateTips[chargeState]);
                        }
                    } else {
                        showtips("请扫码登录使用充电桩", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.stop_btn:
                if (enableView) {
                    // Stopping is allowed both while charging and while the post reports
                    // chargeStop.
                    if (chargeState == ChargePillarState.chargeing || chargeState == ChargePillarState.chargeStop) {
                        ChongDianMethedNavigation.MOTHED mothed = chongDianMethedNavigation.getMothed();
                        controlCharging(controlType.STOP, rchid, mothed);
                    } else {
                        if (chargeState != -1)
                            showtips(ChargePillarState.stateTips[chargeState]);
                    }
                }
                break;
        }
    }

    /**
     * Action codes sent as the "action" form field: 1 starts and 2 stops.
     */
    interface controlType {
        int START = 1;
        int STOP = 2;
    }

    /**
     * Builds the multipart text fields token, deviceNumber (the text in edit, which holds the
     * scanned code or the restored device number), rchId and action; only a start adds the field
     * for the chosen mode, for example money mode with 50 sends amount "50", and power mode sends
     * a float such as "12.5".
     */
    private void controlCharging(int action, String rchId, ChongDianMethedNavigation.MOTHED mothed) {
        ChargePillarApi chargePillarApi = HttpClient.getInstance().create(ChargePillarApi.class);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("token", RequestBody.create(MediaType.parse("text/plain"), mUserInfoBean.getToken()));
        params.put("deviceNumber", RequestBody.create(MediaType.parse("text/plain"), edit.getText().toString()));
        params.put("rchId", RequestBody.create(MediaType.parse("text/plain"), rchId));
        params.put("action", RequestBody.create(MediaType.parse("text/plain"), "" + action));
        if (action == controlType.START && mothed != null) {
            switch (mothed) {
                case money:
                    int moneyNumber = chongDianMethedNavigation.getMoneyNumber();
                    params.put("amount", RequestBody.create(MediaType.parse("text/plain"), "" + moneyNumber));
                    break;
                case time:
                    int timeNumber = chongDianMethedNavigation.getTimeNumber();
                    params.put("duration", RequestBody.create(MediaType.parse("text/plain"), "" + timeNumber));
                    break;
                case power:
                    float powerNumber = chongDianMethedNavigation.getPowerNumber();
                    params.put("power", RequestBody.create(MediaType.parse("text/plain"), "" + powerNumber));
                    break;
            }
        }
        if (action == controlType.START) {
            showTipsDialog("准备启动充电,请稍后...");
        } else if (action == controlType.STOP) {
            // isAutoStop is cleared before the request, so that a serviceComplete seen by the poll
            // during the stop does not fetch the bill; the stop countdown fetches it instead.
            showTipsDialog("准备停止,请稍后...");
            isAutoStop = false;
        }
        Observable<AccountBean> accountBeanObservable = chargePillarApi.controlChargePillar(params);
        accountBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideTipsDialog();
                        // A failed request restores isAutoStop, so the poll again fetches the bill
                        // on completion.
                        isAutoStop = true;
                        LogUtil.i("tag", (action == controlType.START ? "开始" : "停止") + "充电失败errorMsg=" + e.toString());
                    }

                    @Override
                    public void onNext(AccountBean rootBean) {
                        hideTipsDialog();
                        // Acceptance needs both isSuccess and optResult 0; any other optResult
                        // shows the server's message and leaves the views as they were.
                        if (rootBean.isSuccess()) {
                            if (rootBean.getOptResult() == 0) {
                                LogUtil.i("tag", (action == controlType.START ? "开始" : "停止") + "充电成功");
                                myProgressBar.setVisibility(View.VISIBLE);
                                // Locks every click branch until the countdown below completes.
                                MainActivity.this.setEnableView(false);
                                if (action == controlType.START) {
                                    showTipsDialog("正在启动充电,请稍后...");
                                } else if (action == controlType.STOP) {
                                    showTipsDialog("正在停止充电,请稍后...");
                                }
                                myProgressBar.setProgress(0);
                                // timer emits once after one second and repeat(8) subscribes to it
                                // eight times in a row, which gives eight ticks about a second
                                // apart; the progress bar therefore goes from 0 to 8 and
                                // onCompleted runs after roughly eight seconds.
                                timerSubscribe = Observable.timer(1, TimeUnit.SECONDS)
                                        .repeat(8)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<Long>() {
                                            @Override
                                            public void onCompleted() {
                                                // Completion unlocks the views and swaps the
                                                // buttons; chargeState is not changed here, because
                                                // the poll reports the new status.
                                                hideTipsDialog();
                                                LogUtil.i("tag", "onCompleted");
                                                myProgressBar.setVisibility(View.INVISIBLE);
                                                MainActivity.this.setEnableView(true);
                                                if (action == controlType.STOP) {
                                                    startBtn.setEnabled(true);
                                                    stopBtn.setEnabled(false);
                                                    //请求订单数据
                                                    getBill();
                                                    isAutoStop = true;
                                                } else if (action == controlType.START) {
                                                    LogUtil.i("tag", "开启计时");
                                                    startBtn.setEnabled(false);
                                                    stopBtn.setEnabled(true);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                LogUtil.i("tag", "onError");
                                            }

                                            @Override
                                            public void onNext(Long aLong) {
                                                LogUtil.i("tag", "onNext");
                                                LogUtil.i("tag", "aLong = " + aLong);
                                                // The progress value is read back from the bar
                                                // itself, which is why it is reset to 0 before the
                                                // countdown starts.
                                                int progress = myProgressBar.getProgress() + 1;
                                                LogUtil.i("tag", "progress = " + progress);
                                                myProgressBar.setProgress(progress);
                                            }
                                        });
                            } else {
                                LogUtil.i("tag", (action == controlType.START ? "开始" : "停止") + "充电失败opt=" + rootBean.getOptResult());
                                isAutoStop = true;
                                showtips(rootBean.getMessage(), Toast.LENGTH_SHORT);
                            }

                        } else {
                            showtips(rootBean.getMessage(), Toast.LENGTH_SHORT);
                            isAutoStop = true;
                            LogUtil.i("tag", (action == controlType.START ? "开始" : "停止") + "充电失败code=" + rootBean.getCode());
                        }
                    }
                });
    }


    /**
     * Creates one dialog on first use and reuses it; each call shows it with the new text.
     */
    private void showTipsDialog(String s) {
        if (tipsDialog == null)
            tipsDialog = new TipDialog(MainActivity.this, R.style.dialog1);
        tipsDialog.show(s);
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so callbacks can call
     * it without checking.
     */
    private void hideTipsDialog() {
        if (tipsDialog != null && tipsDialog.isShowing())
            tipsDialog.dismiss();
    }

    /**
     * Requests the bill for the current rchid; its record field is a JSON string that Gson parses
     * into a BillBean, which a popup anchored to rootLayout then shows.
     */
    private void getBill() {
        LogUtil.i("tag", "获取订单");
        ChargePillarApi chargePillarApi = HttpClient.getInstance().create(ChargePillarApi.class);
        Observable<BillDetailRootBean> billDetailRootBeanObservable = chargePillarApi.listenChargeBill(mUserInfoBean.getToken(), rchid);
        billDetailRootBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BillDetailRootBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("tag", "获取订单异常" + e.toString());
                    }

                    @Override
                    public void onNext(BillDetailRootBean rootBean) {
                        if (rootBean.isSuccess()) {
                            LogUtil.i("tag", "获取订单成功");
                            String record = rootBean.getRecord();
                            Gson gson = new Gson();
                            // Marks the post free and clears the timer tip before the bill is
                            // shown.
                            chargeState = ChargePillarState.free;
                            timerView.clearTips();
                            BillBean billBean = gson.fromJson(record, BillBean.class);
                            BillPopupWindow popup = new BillPopupWindow(MainActivity.this);
                            popup.show(rootLayout, billBean);

                        } else {
                            LogUtil.i("tag", "获取订单失败code=" + rootBean.getCode());
                            showtips(rootBean.getMessage());
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, for example from UserActivity, so the balance and
        // avatar reflect the latest values that UserInfoManager holds.
        super.onResume();
        UserInfoBean userInfoBean = manager.getUserInfoBean();
        String balanceStr = userInfoBean.getBalance();
        AppHelper.setUserBalanceFormat("余额:", balanceStr, balance);
        // Picasso loads the avatar scaled and center-cropped to 100 by 100, and shows the portrait
        // drawable until the image arrives.
        Picasso.with(this)
                .load(userInfoBean.getAvatar())
                .resize(100, 100)
                .centerCrop()
                .placeholder(R.drawable.portrait)
                .into(avatar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without a "result" extra are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case sacn_code:
                    // The scanned text is kept in edit, where it is later sent as deviceNumber,
                    // and is passed on for authentication; the login dialog shown here is hidden
                    // by that request's onCompleted or onError.
                    if (data.hasExtra("result")) {
                        String result = data.getStringExtra("result");
                        edit.setText(result);
                        showTipsDialog("正在登录,请稍后");
                        checkChongDianShuan(result);
                    }
                    break;
            }
        }
    }

    /**
     * Each public overload funnels into the private four-argument version; here the spinner is
     * hidden and the duration is LENGTH_LONG.
     */
    public void showtips(String msg) {
        showtips(msg, false);
    }

    /**
     * time is passed to Toast.setDuration; the other overloads use LENGTH_LONG.
     */
    public void showtips(String msg, int time) {
        showtips(msg, false, time);
    }

    /**
     * Same as the one-argument form, but lets the caller show the spinner inside the tip.
     */
    public void showtips(String msg, boolean isShowProgressBar) {
        showtips(msg, isShowProgressBar, Toast.LENGTH_LONG);
    }

    /**
     * The first call inflates the tip layout and attaches it to a new Toast; later calls only
     * change the text, the duration and the spinner visibility before showing it again.
     */
    private void showtips(String msg, boolean isShowProgressBar, int time) {
        if (tips == null) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
            progressBar = view.findViewById(R.id.progressBar1);
            stateTip = view.findViewById(R.id.tv_msg);
            tips = new Toast(this);
            tips.setView(view);
        }
        tips.setDuration(time);
        stateTip.setText(msg);
        if (isShowProgressBar) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        tips.show();
    }

    /**
     * authState is authing while the request is in flight; optResult 0 stores rchid, sets the
     * status to reading and starts polling, optResult 1 or an unsuccessful reply marks the login
     * failed, and any other optResult leaves authState at authing.
     */
    public void checkChongDianShuan(String result) {
        authState = ChargePillarState.authing;
        ChargePillarApi chargePillarApi = HttpClient.getInstance().create(ChargePillarApi.class);
        Observable<AccountBean> accountBeanObservable = chargePillarApi.chargePillarAuth(mUserInfoBean.getToken(), result);
        accountBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountBean>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is hidden on completion rather than in onNext, so it stays up
                        // until the stream ends whatever the reply is.
                        hideTipsDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideTipsDialog();
                        authState = ChargePillarState.authFairl;
                        showToast("网络出错，请检查网络");
                    }

                    @Override
                    public void onNext(AccountBean rootBean) {
                        if (rootBean.isSuccess()) {
                            if (rootBean.getOptResult() == 0) {
                                authState = ChargePillarState.authSussess;
                                rchid = rootBean.getRchId();
                                chargeState = ChargePillarState.reading;
                                showtips(ChargePillarState.stateTips[chargeState]);
                                timerView.setTip(ChargePillarState.stateTips[chargeState]);
                                listenState(rootBean.getRchId());
                            } else if (rootBean.getOptResult() == 1) {
                                authState = ChargePillarState.authFairl;
                                showtips(rootBean.getMessage());
                            }
                        } else {
                            authState = ChargePillarState.authFairl;
                            showtips(rootBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Asks the server whether this user has a charging session to resume; a reply that is not
     * successful changes nothing, and the screen stays in its initial state.
     */
    public void listenHistory() {
        ChargePillarApi chargePillarApi = HttpClient.getInstance().create(ChargePillarApi.class);
        Observable<ListenHistoryBean> listenHistoryBeanObservable = chargePillarApi.listenHistory(mUserInfoBean.getToken());
        listenHistoryBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListenHistoryBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络出错，请检查网络");
                    }

                    @Override
                    public void onNext(ListenHistoryBean rootBean) {
                        if (rootBean.isSuccess()) {
                            Log.i("tag", "监听到有充电历史");
                            String record = rootBean.getRecord();
                            Gson gson = new Gson();
                            // The record is a JSON string that Gson parses into a HistoryBean
                            // holding status, device number, session id, mode values and remaining
                            // time.
                            HistoryBean historyBean = gson.fromJson(record, HistoryBean.class);
                            authState = ChargePillarState.authSussess;//设置成成功状态，（有使用历史）
                            chargeState = historyBean.getRechargeStatus();
                            edit.setText(historyBean.getDeviceNumber());
                            rchid = historyBean.getRchId();
                            // Polling starts before the views are filled in, but its first reply
                            // is delivered on the main thread, so it arrives only after this
                            // callback returns.
                            listenState(historyBean.getRchId());
                            int power = historyBean.getPower();
                            int amount = historyBean.getAmount();
                            int duration = historyBean.getDuration();
                            // Only one charging mode is restored, and the first non-zero value
                            // wins in the order power, amount, duration; for example power 0 and
                            // amount 30 select the money view with 30.
                            if (power != 0) {
                                chongDianMethedNavigation.setPowerView(power);
                            } else if (amount != 0) {
                                chongDianMethedNavigation.setMoneyView(amount);
                            } else if (duration != 0) {
                                chongDianMethedNavigation.setTimerView(duration);
                            }
                            int timeLife = historyBean.getTimeLife();
                            timerView.setTimeCount(timeLife);

                            // Statuses canCharge, reading and free allow a start; any other status
                            // enables only the stop button.
                            if (chargeState == ChargePillarState.canCharge || chargeState == ChargePillarState.reading || chargeState == ChargePillarState.free) {
                                startBtn.setEnabled(true);
                                stopBtn.setEnabled(false);
                            } else {
                                startBtn.setEnabled(false);
                                stopBtn.setEnabled(true);
                            }

                            if (chargeState >= 0)
                                timerView.setTip(ChargePillarState.stateTips[chargeState % ChargePillarState.stateTips.length]);
                            // The timer is resumed only when the restored status is charging;
                            // otherwise it only shows the remaining time.
                            if (chargeState == ChargePillarState.chargeing) {
                                timerView.start();
                            }
                        }
                    }
                });
    }

    /**
     * Counter from 0 to 3 that the poll uses to alternate the money and power readings while
     * charging.
     */
    int isChangeCurrentMoney = 0;

    /**
     * Polls the session status once a second, starting at once, on the io scheduler; flatMap
     * issues a new request each tick without waiting for the last one, so replies can overlap when
     * a request takes longer than a second.
     */
    public void listenState(final String rchId) {
        LogUtil.i("tag", "开始监听");
        // A poll of an earlier session stops before the new one starts.
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                .flatMap(new Func1<Long, Observable<ListenState>>() {
                    @Override
                    public Observable<ListenState> call(Long aLong) {
                        ChargePillarApi chargePillarApi = HttpClient.getInstance().create(ChargePillarApi.class);
                        // chargeState is read when each request is built, so the server always
                        // receives the status last applied on the main thread.
                        return chargePillarApi.listenState(mUserInfoBean.getToken(), chargeState, rchId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListenState>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("tag", e.toString());
                    }

                    @Override
                    public void onNext(ListenState rootBean) {
                        Log.i("tag", "code = " + rootBean.getCode());
                        Log.i("tag", "status = " + rootBean.getStatus());


                        if (rootBean.isSuccess()) {
                            //执行更改
                            if (rootBean.getStatus() != chargeState && rootBean.getStatus() != -1) {
                                showtips(ChargePillarState.stateTips[rootBean.getStatus()]);
                                timerView.setTip(ChargePillarState.stateTips[rootBean.getStatus()]);
                            }
                            if (rootBean.getStatus() == ChargePillarState.chargeing) {
                                // 每两次轮询在金额和电量提示之间切换
                                if (isChangeCurrentMoney >= 2) {
                                    Log.i("tag", "getPower = " + rootBean.getPower());
                                    timerView.setPowerTip(rootBean.getPower());
                                    isChangeCurrentMoney++;
                                    if (isChangeCurrentMoney >= 4)
                                        isChangeCurrentMoney = 0;
                                } else {
                                    Log.i("tag", "getAmount = " + rootBean.getAmount());
                                    timerView.setMoneyTip(rootBean.getAmount());
                                    isChangeCurrentMoney++;
                                }

                            }
                            // The timer runs only while charging; stop, completion and service
                            // error pause it but keep its count.
                            if (rootBean.getStatus() == ChargePillarState.chargeing) {
                                if (!timerView.isPlaying()) {
                                    timerView.start();
                                }
                            } else if (rootBean.getStatus() == ChargePillarState.chargeStop || rootBean.getStatus() == ChargePillarState.serviceComplete || rootBean.getStatus() == ChargePillarState.serviceError) {//暂停计时
                                if (timerView.isPlaying()) {
                                    timerView.pause();
                                }
                                // On completion the bill is fetched here only when no user stop is
                                // pending, because otherwise the stop countdown fetches it.
                                if (isAutoStop && rootBean.getStatus() == ChargePillarState.serviceComplete) {
                                    getBill();
                                }
                            }

                            // Cancel or completion ends the session: polling stops and the screen
                            // is reset, but this reply's status is still recorded below.
                            if (rootBean.getStatus() == ChargePillarState.serviceCancel || rootBean.getStatus() == ChargePillarState.serviceComplete) {
                                if (!subscribe.isUnsubscribed())
                                    subscribe.unsubscribe();
                                initState();
                            }
                            // chargeState is updated last, so every comparison above sees the
                            // previous status.
                            chargeState = rootBean.getStatus();

                        } else {
                            // The exception tip is shown only on the first failed poll; later
                            // failures find chargeState already at 8 and stay silent.
                            if (chargeState != ChargePillarState.excepiton) {
                                showtips(ChargePillarState.stateTips[ChargePillarState.excepiton]);
                            }
                            chargeState = ChargePillarState.excepiton;
                        }
                    }
                });
    }

    /**
     * Clears the device number, the login, the mode selection and the timer, and enables only the
     * start button; chargeState and rchid keep their last values.
     */
    private void initState() {
        edit.setText("");
        authState = ChargePillarState.noAuth;
        chongDianMethedNavigation.reset();
        startBtn.setEnabled(true);
        stopBtn.setEnabled(false);
        timerView.reset();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms close the screen; otherwise the press time is stored and the
        // exit hint is shown.
        if (System.currentTimeMillis() - times < 3000) {
            finish();
        } else {
            showToast("再按一次退出");
            times = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer view's own timer and the polling, so no callback touches the views after
        // destruction.
        timerView.destoryTimer();
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
        // The countdown after a start or stop ends with the screen too, and so does its dialog.
        if (timerSubscribe != null && !timerSubscribe.isUnsubscribed())
            timerSubscribe.unsubscribe();
        hideTipsDialog();
    }

    /**
     * Returns authState, the login state of the post, not the charging status.
     */
    public int getChargingPlugState() {
        return authState;
    }

    /**
     * Tells callers whether clicks are currently locked by a start or stop countdown.
     */
    public boolean isEnableView() {
        return enableView;
    }

    /**
     * Also called by the control callback to lock the views at the start of a countdown and unlock
     * them when it completes.
     */
    public void setEnableView(boolean enableView) {
        this.enableView = enableView;
    }

    /**
     * Exposes the root layout, which is the same view the bill popup is anchored to.
     */
    public View getRootView() {
        return rootLayout;
    }

    /**
     * Returns the last applied status, which may be -1 before any status is known.
     */
    public int getChargeState() {
        return chargeState;
    }
}
