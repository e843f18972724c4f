/*
 * Fragment base that keeps the host activity as context and offers toasts and one reusable loading
 * dialog.
 */
package com.android.chargingstation.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.chargingstation.R;
import com.android.chargingstation.ui.custom.LoadingDialog;

public class BaseFragment extends Fragment {
    //上下文，一个fragment所在的activity
    protected Context context;
    LoadingDialog loadingDialog;
    protected View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, so the helpers below work only from onCreate on.
        context = getActivity();
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(String msg) {
        // Created on first use and kept for later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, R.style.load_dialog_style);
        }
        // A null or empty message uses the dialog's plain show.
        if (TextUtils.isEmpty(msg)) {
            loadingDialog.show();
        } else {
            loadingDialog.show(msg);
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void hideLoadingDialog() {
        // Does nothing when no dialog was ever shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
