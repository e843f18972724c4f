/*
 * Lets the user top up their balance. The amount comes either from a preset radio group or from a
 * typed amount, and payment goes through WeChat Pay or Alipay. The text watcher and the radio
 * listener keep the two amount inputs mutually exclusive and record the chosen one in type. submit
 * reads type to build the amount in fen, then asks the server for a payment order. Alipay results
 * come back through mHandler from a worker thread. WeChat results arrive as a broadcast caught by
 * receiver. onDestroy cancels any pending request and unregisters that receiver.
 */
package com.android.chargingstation.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.chargingstation.R;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.api.PayApi;
import com.android.chargingstation.application.ActivityManager;
import com.android.chargingstation.application.AppHelper;
import com.android.chargingstation.bean.AliPayBean;
import com.android.chargingstation.bean.WXPayBean;
import com.android.chargingstation.ui.custom.MyRadioGroup;
import com.android.chargingstation.utils.LogUtil;
import com.android.chargingstation.utils.alipay.OrderInfoUtil2_0;
import com.android.chargingstation.utils.alipay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChongZhiActivity extends BaseActivity implements TextWatcher, MyRadioGroup.OnCheckedChangeListener {

    private static final String TAG = "ChongZhiActivity";
    @BindView(R.id.backBtn)
    TextView backBtn;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.radioGroup)
    MyRadioGroup radioGroup;
    @BindView(R.id.money_et)
    EditText moneyEt;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.payRadioGroup)
    MyRadioGroup payRadioGroup;
    /**
     * Indexed by preset tab position and sent as the fen amount unchanged, e.g. tab3 gives
     * moneyValues[3] = 4.
     */
    private int[] moneyValues = {1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Written by afterTextChanged (EDIT) and onCheckedChanged (GROUP); submit reads it to decide
     * which input holds the amount.
     */
    private Type type;
    private PayType payType;
    /**
     * Holds only the most recent order request, so a second submit replaces it and onDestroy
     * cancels just that one.
     */
    private Subscription subscribe;

    public static int WX_PAY_STATE = -3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi);
        ButterKnife.bind(this);
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
                // Fixes the header's aspect ratio from its measured width; a width of 1080 gives
                // 1080 * 16 / 57 = 303 after integer division.
                layoutParams.height = header.getWidth() * 16 / 57;
                header.setLayoutParams(layoutParams);
                // Removed after the first pass, because setLayoutParams triggers another layout
                // that would call this again.
                header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        moneyEt.addTextChangedListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        AppHelper.setUserBalance(mUserInfoBean.getBalance(), moneyTv);
        // WeChat payment outcomes arrive as this broadcast; registration is paired with
        // unregisterReceiver in onDestroy.
        final IntentFilter filter = new IntentFilter("com.hisw.action.wxpay.callback");
        registerReceiver(receiver, filter);
    }

    @OnClick({R.id.backBtn, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                ActivityManager.finish(this);
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }


    /**
     * Works out the amount in fen from whichever input type names, then starts the payment for the
     * checked method. Each missing choice returns after a single toast.
     */
    private void submit() {
        int money_fen = 0;
        switch (type) {
            case GROUP:
                boolean checked = radioGroup.isChecked();
                if (checked) {
                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                    switch (checkedRadioButtonId) {
                        case R.id.tab0:
                            money_fen = moneyValues[0];
                            break;
                        case R.id.tab1:
                            money_fen = moneyValues[1];
                            break;
                        case R.id.tab2:
                            money_fen = moneyValues[2];
                            break;
                        case R.id.tab3:
                            money_fen = moneyValues[3];
                            break;
                        case R.id.tab4:
                            money_fen = moneyValues[4];
                            break;
                        case R.id.tab5:
                            money_fen = moneyValues[5];
                            break;
                        case R.id.tab6:
                            money_fen = moneyValues[6];
                            break;
                        case R.id.tab7:
                            money_fen = moneyValues[7];
                            break;
                        case R.id.tab8:
                            money_fen = moneyValues[8];
                            break;
                    }
                } else {
                    showToast("请先选择充值金额");
                    return;
                }
                break;
            case EDIT:
                String s = moneyEt.getText().toString();
                // Rejects empty text and a lone ".", which Double.valueOf cannot parse.
                if (!TextUtils.isEmpty(s) && !".".equals(s)) {
                    double money = Double.valueOf(s);
                    // Converts yuan to fen; "2.5" gives 2.5 * 10 * 10 = 250, and Math.round
                    // absorbs small floating-point error before the cast.
                    money_fen = (int) Math.round(money * 10 * 10);
                } else {
                    showToast("请先输入充值金额");
                    return;
                }
                break;
            default:
                return;
        }
        // Checked only after an amount was found, because the earlier branches return on a missing
        // amount.
        boolean checked = payRadioGroup.isChecked();
        if (!checked) {
            showToast("请先选择支付方式");
        } else {
            int checkedRadioButtonId = payRadioGroup.getCheckedRadioButtonId();
            switch (checkedRadioButtonId) {
                case R.id.tab_wx:
                    payType = PayType.WX;
                    wxPay(money_fen);
                    break;
                case R.id.tab_ali:
                    payType = PayType.ALI;
                    aliPay(money_fen);
                    break;
            }
        }

    }

    /**
     * Requests an Alipay order for the amount on the io scheduler and handles the reply on the
     * main thread. A successful reply leads to ali_pay; otherwise the server's message is shown.
     * Either callback hides the loading dialog first.
     */
    private void aliPay(int money_fen) {
        showLoadingDialog("请稍后...");
        PayApi payApi = HttpClient.getInstance().create(PayApi.class);
        Observable<AliPayBean> aliPayBeanObservable = payApi.aliPay(mUserInfoBean.getToken(), money_fen);
        subscribe = aliPayBeanObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AliPayBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                showToast("充值失败,请稍后重试");
            }

            @Override
            public void onNext(AliPayBean alipayBean) {
                hideLoadingDialog();
                if (alipayBean.isSuccess()) {
                    ali_pay(alipayBean);
                } else {
                    showToast(alipayBean.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as aliPay but against the WeChat endpoint; a successful reply is passed to wx_pay
     * to launch the WeChat client.
     */
    private void wxPay(int money_fen) {
        showLoadingDialog("请稍后...");
        PayApi payApi = HttpClient.getInstance().create(PayApi.class);
        Observable<WXPayBean> wxPayBeanObservable = payApi.wechatPay(mUserInfoBean.getToken(), money_fen);
        subscribe = wxPayBeanObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WXPayBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                showToast("充值失败,请稍后重试");
            }

            @Override
            public void onNext(WXPayBean wxPayBean) {
                hideLoadingDialog();
                if (wxPayBean.isSuccess()) {
                    wx_pay(wxPayBean);
                } else {
                    showToast(wxPayBean.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops the Subscriber from touching dialogs and toasts of a destroyed
        // activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }

        unregisterReceiver(receiver);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        String text = charSequence.toString();
        // A leading zero wipes the field, so no amount can start with 0.
        if (text.startsWith("0")) {
            moneyEt.setText("");
        } else {
            if (text.contains(".")) {
                int index = text.indexOf(".");
                // keep at most two digits after the decimal point
                if (index + 3 < text.length()) {
                    text = text.substring(0, index + 3);
                    // setText calls this method again with the shortened text; that text passes
                    // the length check, so the recursion stops there.
                    moneyEt.setText(text);
                    // Without this the caret jumps to the start after setText.
                    moneyEt.setSelection(text.length());
                }
            }
        }
    }

    /**
     * Set when typing cleared a checked preset. The next onCheckedChanged with a real id then
     * skips clearing the text once and resets it.
     */
    boolean flag = false;


    @Override
    public void afterTextChanged(Editable s) {
        Log.e("tag", "afterTextChanged:" + s.toString());
        // Submit is disabled only when there is neither typed text nor a checked preset. Any other
        // edit makes the typed amount the active one.
        if (TextUtils.isEmpty(s) && !radioGroup.isChecked()) {
            submitBtn.setEnabled(false);
        } else {
            if (radioGroup.isChecked()) {
                flag = true;
            }
            radioGroup.clearSelected();
            submitBtn.setEnabled(true);
            type = Type.EDIT;
        }
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        // -1 reports that no button is checked, which must not switch the amount source.
        if (checkedId != -1) {
            // Detached so the setText below does not reach afterTextChanged, which would clear the
            // preset that was just chosen.
            moneyEt.removeTextChangedListener(this);
            if (!flag) {
                moneyEt.setText("");
            } else {
                flag = false;
            }
            moneyEt.addTextChangedListener(this);
            submitBtn.setEnabled(true);
            type = Type.GROUP;
        }
    }

    enum Type {GROUP, EDIT}

    enum PayType {WX, ALI}


    /**
     * Builds and signs the Alipay order string with OrderInfoUtil2_0, joins the parameters and the
     * signature with "&", and runs the payment on a new thread.
     */
    public void ali_pay(AliPayBean alipayBean) {
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID");
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        // 对订单做RSA 签名
        String sign = OrderInfoUtil2_0.getSign(params, RSA_PRIVATE);
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChongZhiActivity.this);
                // payV2 blocks until the Alipay flow returns, which is why it runs on payThread
                // rather than the main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map is posted to mHandler so the toasts are shown on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在后台线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    private static final int SDK_PAY_FLAG = 1;


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * handleMessage runs on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult unpacks the raw map from payV2 into a status code and a result
                    // string.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    /**
                     * 可通过 payResult 的各种方法，获取具体的支付结果信息
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.e(TAG,"resultInfo = "+resultInfo);
                    LogUtil.e(TAG,resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ChongZhiActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if(TextUtils.equals(resultStatus, "8000")){//代表支付结果确认中
                        Toast.makeText(ChongZhiActivity.this, "支付结果确认中,后台收到之后会自动确认", Toast.LENGTH_SHORT).show();
                    }else{
                        // Every status other than the two checked above is reported as a failure.
                        Toast.makeText(ChongZhiActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
            }
        }
    };

    /**
     * 发起微信支付
     */
    private void wx_pay(WXPayBean payReqData) {

        // Copies the server-supplied order fields into a PayReq and hands it to the WeChat client.
        // The outcome is not returned here; it arrives later as the broadcast caught by receiver.
        if (payReqData != null) {
            PayReq req = new PayReq();
            req.appId = payReqData.getWxAppId();
            req.partnerId = payReqData.getWxPartnerId();
            req.prepayId = payReqData.getWxPrepayId();
            req.packageValue = payReqData.getWxPackage();
            req.nonceStr = payReqData.getWxNonceStr();
            req.timeStamp = payReqData.getWxTimeStamp();
            req.sign = payReqData.getWxPaySign();
            //发起支付
            IWXAPI api = WXAPIFactory.createWXAPI(this, payReqData.getWxAppId());
            api.sendReq(req);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.hisw.action.wxpay.callback".equals(action)) {
                // A missing extra defaults to -1 and shows the failure toast. A result of 0 shows
                // nothing, -2 reports that the user cancelled, and any other value reports
                // failure.
                int result = intent.getIntExtra("result", -1);
                if (result != 0) {
                    if (result == -1) {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    } else if (result == -2) {
                        Toast.makeText(context, "用户取消支付", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

}
