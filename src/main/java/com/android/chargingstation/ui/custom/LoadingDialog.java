/*
 * A dialog that cannot be cancelled, showing a message. Plain show resets the text to the default,
 * and show(String) sets the caller's text.
 */
package com.android.chargingstation.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.chargingstation.R;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private TextView msg;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        msg = view.findViewById(R.id.tv_msg);
        // This must come before setContentView, because Android rejects a window feature once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches don't close it, so every caller must hide it on both success
        // and failure.
        setCancelable(false);
        setContentView(view);
    }

    @Override
    public void show() {
        // Resetting the text here stops a message from an earlier show(String) from carrying over.
        msg.setText("加载中...");
        super.show();
    }

    public void show(String msgText) {
        super.show();
        msg.setText(msgText);
    }
}
