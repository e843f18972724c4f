/*
 * Builds a full-width bottom popup once per context and fills it on each show call. The amount
 * goes through AppHelper's balance format. Energy comes from the bill's total power, and start and
 * end are formatted from millisecond timestamps. The OK button dismisses the popup.
 */
package com.android.chargingstation.ui.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.chargingstation.R;
import com.android.chargingstation.application.AppHelper;
import com.android.chargingstation.bean.BillBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bottom popup with the bill of the charge that just ended: amount, energy, start and end.
 */
public class BillPopupWindow extends PopupWindow {

    private TextView amountTv;
    private TextView powerTv;
    private TextView startTv;
    private TextView endTv;

    public BillPopupWindow(Context context) {
        super(context);
        // Inflating with a null root drops the layout's own size, so width and height are set on
        // the window below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_bill_layout, null);
        amountTv = contentView.findViewById(R.id.bill_amount_tv);
        powerTv = contentView.findViewById(R.id.bill_power_tv);
        startTv = contentView.findViewById(R.id.bill_start_tv);
        endTv = contentView.findViewById(R.id.bill_end_tv);
        contentView.findViewById(R.id.bill_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, together with the background drawable, lets the back key and touches
        // outside the popup dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setAnimationStyle(R.style.popup_anim);
        setContentView(contentView);
    }

    public void show(View rootView, BillBean bill) {
        // This format includes the year and seconds, unlike the list rows, and a new one is made
        // on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        AppHelper.setUserBalanceFormat("消费金额: ", bill.getAmount(), amountTv);
        powerTv.setText(String.format("充电电量: %dKW/H", bill.getTotalPower()));
        startTv.setText("开始时间: " + format.format(new Date(bill.getChargeStart())));
        endTv.setText("结束时间: " + format.format(new Date(bill.getChargeEnd())));
        // rootView only supplies the window to attach to; a zero offset places the popup flush
        // with the bottom edge.
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }
}
