/*
 * Shows a short message in an untitled dialog placed near the bottom centre of the screen,
 * starting with a loading text. show(String) swaps in a new message before showing.
 */
package com.android.chargingstation.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.chargingstation.R;
import com.android.chargingstation.utils.ScreenUtil;

public class TipDialog extends Dialog {

    private TextView msg;

    public TipDialog(Context context) {
        super(context);
        initDialog(context);
    }


    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private void initDialog(Context ctx){
        View dialogV = LayoutInflater.from(ctx).inflate(R.layout.dialog_tip, null);
        msg = dialogV.findViewById(R.id.tv_msg);
        msg.setText("加载中...");

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // With bottom gravity, y lifts the window up from the bottom edge. If dip2px yields 146
        // px, the offset is 166 px.
        layoutParams.y = ScreenUtil.dip2px(ctx, 73) + 20;
        window.setAttributes(layoutParams);

        // This must come before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(dialogV);

    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * msg is set in every constructor, so this can be called right after construction.
     */
    public void show(String msgText){
        msg.setText(msgText);
        show();
    }
}
