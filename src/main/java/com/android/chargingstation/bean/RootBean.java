package com.android.chargingstation.bean;

/**
 * Fields every server reply carries: whether the call succeeded, its message and its code.
 */
public class RootBean {

    private boolean success;

    private String message;

    private int code;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
