/*
 * Presents a full-width popup with one wheel that offers 1 to 10 kw/h, plus submit and cancel
 * buttons. init inflates the layout, fills the wheel from getDatas and routes both buttons to
 * onClick. Submit passes the wheel's selected text, with no Bundle, to the OnMyDismissListener and
 * then closes. Cancel closes and reports false.
 */
package com.android.chargingstation.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.chargingstation.R;

import java.util.ArrayList;

public class PowerPopupWindow extends PopupWindow implements View.OnClickListener {

    Button submitBtn;
    Button cancelBtn;
    WheelView timeWheel;

    private ChongDianMethedNavigation.OnMyDismissListener onDismissListener;

    private Context context;

    public PowerPopupWindow(Context context) {
        this(context, null);
    }

    public PowerPopupWindow(Context context, AttributeSet attrs) {
        // The attrs argument is not forwarded: null goes to the three-argument constructor, which
        // runs init.
        this(context, null, 0);
    }

    public PowerPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();

    }

    public void init(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_power_layout, null);

        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With focus and outside touch both enabled, a tap outside closes the popup without
        // calling onDismissListener, since only the buttons notify it.
        setOutsideTouchable(true);
        update();
        setAnimationStyle(R.style.popup_anim);
        setContentView(contentView);

        cancelBtn = contentView.findViewById(R.id.cancel_btn);
        submitBtn = contentView.findViewById(R.id.submit_btn);

        timeWheel = contentView.findViewById(R.id.time_wheel);
        timeWheel.setData(getDatas());

        cancelBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_btn:
                final String powerText = timeWheel.getSelectedText();

                if (onDismissListener != null){
                    // Only a label such as "3kw/h" is reported, so a listener that needs the
                    // number must parse it from this text.
                    onDismissListener.onDismiss(true, powerText, null);
                }
                if (isShowing()){
                    dismiss();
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
     * Builds labels starting from 1 rather than 0: the loop index i=0 gives "1kw/h" and i=9 gives
     * "10kw/h".
     */
    public ArrayList<String> getDatas(){
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 10; i++){
            list.add((i + 1)+"kw/h");
        }
        return list;
    }

    public ChongDianMethedNavigation.OnMyDismissListener getOnMyDismissListener() {
        return onDismissListener;
    }

    /**
     * This takes the app's listener type, so it overloads PopupWindow's own setOnDismissListener
     * rather than replacing it.
     */
    public void setOnDismissListener(ChongDianMethedNavigation.OnMyDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
