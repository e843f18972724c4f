/*
 * Bottom bar with three charging modes (money, time, power) that lets the user pick one mode and a
 * value for it. A tap on an icon is checked against the host MainActivity's auth and charge state.
 * When the tap is allowed, the previous mode's highlight is cleared and the dialog or popup for
 * the tapped mode opens. Each picker reports back through OnMyDismissListener, which records the
 * mode, stores the confirmed number and redraws that mode's label and icon. The set*View and reset
 * methods redraw the bar from outside, and the getters expose the chosen mode and numbers.
 */
package com.android.chargingstation.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.chargingstation.R;
import com.android.chargingstation.bean.ChargePillarState;
import com.android.chargingstation.ui.activity.MainActivity;

/**
 * The view fields below are filled by the generated binder during init, so they are usable as soon
 * as a constructor has returned.
 */
public class ChongDianMethedNavigation extends LinearLayout {
    private Context context;
    private MoneyDialog moneyDialog;
    private PowerDialog powerDialog;
    private TimePopupWindow timePopup;

    public enum MOTHED {
        money,time,power
    }
    enum STATE{
        selected, unselected
    }
    /**
     * Per-mode highlight flags. Each change*TextAndIcon method reads its own flag to choose
     * between the passed value and the default label.
     */
    private STATE moneyState = STATE.unselected;
    private STATE timeState = STATE.unselected;
    private STATE powerState = STATE.unselected;
    /**
     * Mode of the last picker that was dismissed, whether confirmed or not. It is null after
     * construction and after reset, and clearLastSelectedState treats null as nothing to clear.
     */
    private MOTHED mothed;
    @BindView(R.id.money_icon)
    ImageView moneyIcon;
    @BindView(R.id.money_text)
    TextView moneyText;
    @BindView(R.id.left_money)
    LinearLayout leftMoney;
    @BindView(R.id.time_icon)
    ImageView timeIcon;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.center_time)
    LinearLayout centerTime;
    @BindView(R.id.power_icon)
    ImageView powerIcon;
    @BindView(R.id.power_text)
    TextView powerText;
    @BindView(R.id.right_power)
    LinearLayout rightPower;

    /**
     * Last confirmed values read from the pickers' Bundles; reset and the set*View methods leave
     * them unchanged.
     */
    private int moneyNumber;
    private int timeNumber;
    private float powerNumber;

    public ChongDianMethedNavigation(Context context) {
        this(context, null);
    }

    public ChongDianMethedNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChongDianMethedNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without a parent, so the view's size comes from the MATCH_PARENT width and
        // WRAP_CONTENT height given when it is added below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.navigation_chong_dian_mothed, null);
        this.setOrientation(VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(contentView, lp);
        // Binding to contentView fills the @BindView fields and attaches onClick to the three
        // icons. Every field access elsewhere depends on this having run.
        ButterKnife.bind(this, contentView);
    }

    @OnClick({R.id.money_icon, R.id.time_icon, R.id.power_icon})
    public void onClick(View view){
        // Only a MainActivity host can answer the state queries, so in any other context a tap
        // does nothing. The cast in showTimePopup relies on this check.
        if(context instanceof MainActivity){
            int authState=((MainActivity) context).getChargingPlugState();
            boolean isEnableView=((MainActivity) context).isEnableView();
            int chargeState=((MainActivity) context).getChargeState();
            // When isEnableView is false the tap is ignored without a tip. Auth states not listed
            // in this switch also end with no tip.
            if(isEnableView){
                switch (authState){
                    // Unauthenticated, in-progress and failed auth all show the same
                    // scan-to-log-in tip.
                    case ChargePillarState.noAuth:
                        ((MainActivity) context).showtips("请扫码登录使用充电桩", Toast.LENGTH_SHORT);
                        break;
                    case ChargePillarState.authing:
                        ((MainActivity) context).showtips("请扫码登录使用充电桩", Toast.LENGTH_SHORT);
                        break;
                    case ChargePillarState.authSussess:
                        switch (chargeState){
                            case ChargePillarState.canCharge:
                            // The value -1 is handled like the listed idle states, so a tap in
                            // that state opens the picker.
                            case -1:
                            case ChargePillarState.free:
                            case ChargePillarState.reading:
                                switch (view.getId()) {
                                    case R.id.money_icon:
                                        // Switching to a different mode un-highlights the old one
                                        // before the picker opens. Tapping the current mode again
                                        // keeps its highlight until a new value is confirmed.
                                        if(mothed!= MOTHED.money){
                                            clearLastSelectedState(mothed);
                                        }
                                        showMoneyDialog();
                                        break;
                                    case R.id.time_icon:
                                        if(mothed!= MOTHED.time){
                                            clearLastSelectedState(mothed);
                                        }
                                        showTimePopup();
                                        break;
                                    case R.id.power_icon:
                                        if(mothed!= MOTHED.power){
                                            clearLastSelectedState(mothed);
                                        }
                                        showPowerPopup();
                                        break;
                                }
                                break;
                            case ChargePillarState.chargeing:
                                ((MainActivity) context).showtips("充电中不可操作", Toast.LENGTH_SHORT);
                                break;
                            default:
                                ((MainActivity) context).showtips("当前状态下不可操作", Toast.LENGTH_SHORT);
                        }
                        break;
                    case ChargePillarState.authFairl:
                        ((MainActivity) context).showtips("请扫码登录使用充电桩", Toast.LENGTH_SHORT);
                        break;
                }
            }

        }


    }


    private void showPowerPopup() {
        // The dialog and its listener are built on the first tap and reused after that. The
        // isShowing check keeps a second tap from showing it again while it is open.
        if(powerDialog==null){
            powerDialog=new PowerDialog(context, R.style.dialog);
            powerDialog.setOnDismissListener(new OnMyDismissListener() {
                @Override
                public void onDismiss(boolean isConfirm, String content,Bundle bd) {
                    // The mode is recorded even when the dialog is dismissed without confirming.
                    // Only a confirm marks power as selected and replaces powerNumber, read as a
                    // float under the key powerNumber, and the label.
                    mothed=MOTHED.power;
                    if(isConfirm){
                        powerState= STATE.selected;
                        powerNumber=bd.getFloat("powerNumber");
                        changePowerTextAndIcon(content);
                    }
                }
            });
        }
        if(!powerDialog.isShowing()) {
            powerDialog.show();
        }

    }


    private void showTimePopup() {
        if(timePopup==null){
            timePopup=new TimePopupWindow(context);
            timePopup.setOnDismissListener(new OnMyDismissListener() {
                @Override
                public void onDismiss(boolean isConfirm, String content,Bundle bd) {
                    // Same pattern as power: the mode is recorded on any dismiss, and only a
                    // confirm stores timeNumber, read as an int, and redraws the label.
                    mothed=MOTHED.time;
                    if(isConfirm){
                        timeState= STATE.selected;
                        timeNumber=bd.getInt("timeNumber");
                        changeTimeTextAndIcon(content);
                    }
                }
            });
        }
        if(!timePopup.isShowing()){
            // Anchored to the MainActivity root view at the bottom edge. The cast holds because
            // onClick reaches here only with a MainActivity context.
            timePopup.showAtLocation(((MainActivity) context).getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void clearAllState() {
    }

    private void showMoneyDialog() {
        if(moneyDialog==null){
            moneyDialog=new MoneyDialog(context, R.style.dialog);
            moneyDialog.setOnDismissListener(new OnMyDismissListener() {
                @Override
                public void onDismiss(boolean isConfirm, String content,Bundle bd) {
                        // The mode is recorded on any dismiss; moneyNumber is read as an int and
                        // the label is redrawn only on confirm.
                        mothed=MOTHED.money;
                    if(isConfirm){
                        moneyState= STATE.selected;
                        moneyNumber=bd.getInt("moneyNumber");
                        changeMoneyTextAndIcon(content);
                    }
                }
            });
        }
        if(!moneyDialog.isShowing())
            moneyDialog.show();
    }


    /**
     * Called with the mode recorded before the tap. It redraws only when that mode is still
     * selected and does nothing for null.
     */
    private void clearLastSelectedState(MOTHED lastMothed) {
        if(lastMothed!=null){
            switch (lastMothed){
                case money:
                    if(moneyState== STATE.selected){
                        moneyState = STATE.unselected;
                        changeMoneyTextAndIcon();
                    }
                    break;
                case time:
                    if(timeState== STATE.selected){
                        timeState = STATE.unselected;
                        changeTimeTextAndIcon();
                    }
                    break;
                case power:
                    if(powerState== STATE.selected){
                        powerState = STATE.unselected;
                        changePowerTextAndIcon();
                    }
                    break;
            }
        }
    }

    public void changeMoneyTextAndIcon(String selectedMoney) {
        // When selected, this draws the given text in blue with the "on" drawable. When
        // unselected, it ignores the argument and draws the default label in gray with the "off"
        // drawable.
        if(moneyState== STATE.selected){
            moneyText.setText(selectedMoney);
            moneyText.setTextColor(context.getResources().getColor(R.color.blue));
            moneyIcon.setImageResource(R.drawable.bottom_moneyon);
        }else{
            moneyText.setText("金额");
            moneyText.setTextColor(context.getResources().getColor(R.color.home_text_color_gray));
            moneyIcon.setImageResource(R.drawable.bottom_moneyoff);
        }
    }
    public void changeMoneyTextAndIcon() {
        // Passes null, which would be drawn only if moneyState were still selected. Callers set
        // the state to unselected first, so the default label appears.
        changeMoneyTextAndIcon(null);
    }

    public void changeTimeTextAndIcon(String selectedTime) {
        if(timeState== STATE.selected){
            timeText.setText(selectedTime);
            timeText.setTextColor(context.getResources().getColor(R.color.blue));
            timeIcon.setImageResource(R.drawable.bottom_timeon);
        }else{
            timeText.setText("时间");
            timeText.setTextColor(context.getResources().getColor(R.color.home_text_color_gray));
            timeIcon.setImageResource(R.drawable.bottom_timeoff);
        }
    }
    public void changeTimeTextAndIcon() {
        changeTimeTextAndIcon(null);
    }

    public void changePowerTextAndIcon(String selectedPower) {
        if(powerState== STATE.selected){
            powerText.setText(selectedPower);
            powerText.setTextColor(context.getResources().getColor(R.color.blue));
            powerIcon.setImageResource(R.drawable.bottom_energyon);
        }else{
            powerText.setText("电量");
            powerText.setTextColor(context.getResources().getColor(R.color.home_text_color_gray));
            powerIcon.setImageResource(R.drawable.bottom_energyoff);
        }
    }
    public void changePowerTextAndIcon() {
        changePowerTextAndIcon(null);
    }
    public interface OnMyDismissListener {
        /**
         * 监听对话框关闭
         * @param isConfirm        是否点击确定按钮
         * @param content   确定按钮后的内容
         * @param bd        选择的数值
         */
        public void onDismiss(boolean isConfirm, String content,Bundle bd);
    }

    public MOTHED getMothed() {
        return mothed;
    }
    public int getMoneyNumber() {
        return moneyNumber;
    }

    public void setMoneyNumber(int moneyNumber) {
        this.moneyNumber = moneyNumber;
    }

    public int getTimeNumber() {
        return timeNumber;
    }

    public void setTimeNumber(int timeNumber) {
        this.timeNumber = timeNumber;
    }

    public float getPowerNumber() {
        return powerNumber;
    }

    public void setPowerNumber(float powerNumber) {
        this.powerNumber = powerNumber;
    }

    /**
     * Clears the mode and all highlights and redraws the three defaults; the stored numbers are
     * kept.
     */
    public void reset() {
        this.mothed=null;
        this.moneyState= STATE.unselected;
        this.powerState= STATE.unselected;
        this.timeState= STATE.unselected;
        changePowerTextAndIcon();
        changeMoneyTextAndIcon();
        changeTimeTextAndIcon();
    }

    /**
     * Shows a mode set from outside without touching mothed or the stored numbers. The other two
     * modes are redrawn unselected.
     */
    public void setPowerView(int power) {
        this.powerState= STATE.selected;
        this.moneyState= STATE.unselected;
        this.timeState= STATE.unselected;
        // The integer is shown with a fixed unit suffix, so power 7 is drawn as 7kw/h.
        changePowerTextAndIcon(power+"kw/h");
        changeMoneyTextAndIcon();
        changeTimeTextAndIcon();
    }

    public void setMoneyView(int money) {
        this.moneyState= STATE.selected;
        this.powerState= STATE.unselected;
        this.timeState= STATE.unselected;
        // Integer division drops the remainder, so money 2550 is drawn as 25元.
        changeMoneyTextAndIcon(money/100 + "元");
        changePowerTextAndIcon();
        changeTimeTextAndIcon();
    }

    /**
     * Formats during through setTimeFormat and highlights time alone, leaving mothed and
     * timeNumber as they are.
     */
    public void setTimerView(int during) {
        this.timeState= STATE.selected;
        this.moneyState= STATE.unselected;
        this.powerState= STATE.unselected;
        String dur = setTimeFormat(during);
        changeTimeTextAndIcon(dur);
        changeMoneyTextAndIcon();
        changePowerTextAndIcon();
    }

    /**
     * Divides time by 60 to get minutes, then splits them into hours and the remaining minutes
     * once they reach 60. For example, 3725 gives 62 minutes, which is drawn as 1小时2分, and 600
     * gives 0小时10分. Zero or a negative value gives 0小时0分.
     */
    private String setTimeFormat(int time) {
        String dur = "";
        long hour = 0L;
        long minute = 0L;
        if (time > 0) {
            minute = time / 60;
            if (minute >= 60L) {
                hour = minute / 60L;
                minute = minute % 60L;
                dur = String.format("%d小时%d分", hour, minute);
            } else {
                dur = String.format("%d小时%d分", hour, minute);
            }
        } else {
            dur = String.format("%d小时%d分", hour, minute);
        }
        return dur;
    }
}
