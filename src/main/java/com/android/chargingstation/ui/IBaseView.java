/*
 * Declares the toast and loading-dialog operations that activities and fragments expose to
 * callers.
 */
package com.android.chargingstation.ui;

/**
 * 封装Activity和Fragment的公共方法，供外层使用。
 *
 */
public interface IBaseView {

    void showToast(String msg);//吐司

    void showLoadingDialog(String msg);//显示载进度对话框

    void showLoadingDialog();//显示载进度对话框

    void hideLoadingDialog();//隐藏请求进度对话框

}
