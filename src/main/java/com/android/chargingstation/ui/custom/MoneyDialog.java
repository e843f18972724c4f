/*
 * Shows a dialog where the user types a whole-number amount and then confirms or cancels it. init
 * inflates the layout and wires both buttons and the text watcher to this same object, so onClick
 * and onTextChanged handle all input. On confirm, a non-empty entry becomes a Bundle value and a
 * label, both handed to the OnMyDismissListener set through setOnDismissListener, and then the
 * dialog closes. Cancel closes it and reports false with null data.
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

public class MoneyDialog extends Dialog implements View.OnClickListener, TextWatcher {

    //金额
    private EditText moneyEt;

    //取消
    private Button cancelBtn;

    //确认
    private Button confirmBtn;

    /**
     * Kept for inflating the layout and showing toasts, because init runs from each constructor.
     */
    private Context context;

    private ChongDianMethedNavigation.OnMyDismissListener onDismissListener;

    public MoneyDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MoneyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected MoneyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init(){

        View dialogV = LayoutInflater.from(context).inflate(R.layout.dialog_money_layout, null);

        // Back presses and outside taps do not close the dialog, so the only way out is through
        // the two buttons.
        setCancelable(false);
        // The width is three quarters of the screen, for example 810 px on a 1080 px screen, and
        // the height follows the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(context) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogV, params);

        moneyEt = dialogV.findViewById(R.id.money_et);
        cancelBtn = dialogV.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        confirmBtn = dialogV.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
        moneyEt.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_btn:
                String moneyStr = moneyEt.getText().toString();
                if (TextUtils.isEmpty(moneyStr)){
                    Toast.makeText(context, "请先输入金额", Toast.LENGTH_SHORT).show();
                }else{
                    if (onDismissListener != null){
                        Bundle bd = new Bundle();
                        // The amount is stored multiplied by 100, so an entry of 25 gives
                        // moneyNumber 2500 and the label "25元".
                        bd.putInt("moneyNumber", Integer.valueOf(moneyStr)*10*10);
                        onDismissListener.onDismiss(true, moneyStr+"元", bd);
                    }
                    // Here the listener runs before dismissal, while cancel dismisses first and
                    // notifies afterwards.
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
        // Any text that begins with 0 is wiped, so entries such as 0 or 05 cannot stand. The empty
        // text that results comes back into this method but no longer starts with 0, so the
        // clearing stops there.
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
