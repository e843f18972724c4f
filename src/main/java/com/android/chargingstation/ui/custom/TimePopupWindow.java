/*
 * Lets the user pick a charging duration from an hour wheel and a five-minute wheel in a
 * full-width popup. init fills both wheels from getHour and getMinute and routes the buttons to
 * onClick. Submit rejects a zero duration with a toast. Otherwise it turns the two selections into
 * total minutes in a Bundle, plus a combined label, for the OnMyDismissListener before closing.
 * Cancel closes and reports false.
 */
package com.android.chargingstation.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.chargingstation.R;

import java.util.ArrayList;

public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

    Button submitBtn;
    Button cancelBtn;
    WheelView hourWheel;
    WheelView minuteWheel;

    private ChongDianMethedNavigation.OnMyDismissListener onDismissListener;

    private Context context;

    public TimePopupWindow(Context context) {
        this(context, null);
    }

    public TimePopupWindow(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    public TimePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();

    }

    public void init(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_time_layout, null);

        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Unlike the power popup, taps outside do not close it, so the two buttons decide the
        // outcome.
        setOutsideTouchable(false);
        update();
        setAnimationStyle(R.style.popup_anim);
        setContentView(contentView);

        cancelBtn = contentView.findViewById(R.id.cancel_btn);
        submitBtn = contentView.findViewById(R.id.submit_btn);

        hourWheel = contentView.findViewById(R.id.hour_wheel);
        hourWheel.setData(getHour());
        minuteWheel = contentView.findViewById(R.id.minute_wheel);
        minuteWheel.setData(getMinute());

        cancelBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_btn:
                // Index 0 on both wheels means 0 hours and 0 minutes, which is the only duration
                // turned away.
                if (hourWheel.getSelected() == 0 && minuteWheel.getSelected() == 0){
                    Toast.makeText(context, "充电时间不能为0", Toast.LENGTH_SHORT).show();
                }else{
                    final String hourText = hourWheel.getSelectedText();
                    final String minText = minuteWheel.getSelectedText();

                    if (onDismissListener != null){
                        // Treats the wheel indexes as values: the hour index equals the hours, and
                        // the minute index times 5 equals the minutes. Indexes 2 and 3 give
                        // 2*60+3*5 = 135 minutes, labelled "2小时15分钟".
                        int timeNumber = hourWheel.getSelected()*60+minuteWheel.getSelected()*5;
                        Bundle bd = new Bundle();
                        bd.putInt("timeNumber", timeNumber);
                        onDismissListener.onDismiss(true, hourText+minText, bd);
                    }
                    if (isShowing()){
                        dismiss();
                    }
                }

                break;
            case R.id.cancel_btn:
                if (isShowing()){
                    dismiss();
                }
                if (onDismissListener != null){
                    onDismissListener.onDismiss(false, null, null);
                }
                break;
        }
    }

    /**
     * Twelve entries from 0 to 11 hours, so each index matches its hour value.
     */
    public ArrayList<String> getHour(){
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 12; i++){
            list.add(i+"小时");
        }
        return list;
    }

    /**
     * Twelve entries in steps of five, from 0 to 55 minutes; index 11 gives 55.
     */
    public ArrayList<String> getMinute(){
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 12; i++){
            list.add(i*5+"分钟");
        }
        return list;
    }

    public ChongDianMethedNavigation.OnMyDismissListener getOnMyDismissListener() {
        return onDismissListener;
    }

    /**
     * Overloads PopupWindow's setOnDismissListener with the app's listener type, which only the
     * buttons call.
     */
    public void setOnDismissListener(ChongDianMethedNavigation.OnMyDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
