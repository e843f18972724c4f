/*
 * Reuses the amount-entry dialog layout to ask for a charging quantity and swaps its hint for a
 * kw/h prompt. init wires both buttons and the text watcher to this object. Confirming a non-empty
 * entry parses it as a float and passes it in a Bundle under powerNumber, with a kw/h label, to
 * the OnMyDismissListener before closing. Cancel closes first and reports false with null data,
 * and because the dialog is not cancelable these buttons are the only way out.
 */
package com.android.chargingstation.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.chargingstation.R;
import com.android.chargingstation.utils.ScreenUtil;

public class PowerDialog extends Dialog implements View.OnClickListener, TextWatcher {

    //输入框
    private EditText moneyEt;

    //取消
    private Button cancelBtn;

    //确认
    private Button confirmBtn;

    /**
     * Used for inflating the layout and for the empty-input toast.
     */
    private Context context;

    private ChongDianMethedNavigation.OnMyDismissListener onDismissListener;

    public PowerDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PowerDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected PowerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init(){

        // This is the same layout the money dialog uses, so the field keeps its money_et id and
        // only the hint set below differs.
        View dialogV = LayoutInflater.from(context).inflate(R.layout.dialog_money_layout, null);

        setCancelable(false);
        // Three quarters of the screen width, for example 720 px on a 960 px screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(context) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogV, params);

        moneyEt = dialogV.findViewById(R.id.money_et);
        cancelBtn = dialogV.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        confirmBtn = dialogV.findViewById(R.id.confirm_btn);
        // Runs after the lookup above, because it changes the field of the shared layout.
        moneyEt.setHint("请输入充电量kw/h");
        confirmBtn.setOnClickListener(this);
        moneyEt.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_btn:
                String powerStr = moneyEt.getText().toString();

                if (TextUtils.isEmpty(powerStr)){
                    Toast.makeText(context, "请先输入充电量", Toast.LENGTH_SHORT).show();
                }else{
                    if (onDismissListener != null){
                        Bundle bd = new Bundle();
                        // The float is kept as typed, so "7.5" gives powerNumber 7.5 and the label
                        // "7.5kw/h".
                        bd.putFloat("powerNumber", Float.valueOf(powerStr));
                        onDismissListener.onDismiss(true, powerStr+"kw/h", bd);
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears any text that starts with 0, which also removes entries such as 0.5. The
        // follow-up call with empty text leaves the field as it is.
        if (s.toString().startsWith("0")){
            moneyEt.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public ChongDianMethedNavigation.OnMyDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(ChongDianMethedNavigation.OnMyDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
