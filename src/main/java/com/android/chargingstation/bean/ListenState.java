package com.android.chargingstation.bean;

/**
 * One poll of a charging session: its status (ChargePillarState) and the amount and power so far.
 */
public class ListenState extends RootBean {

    private int status;

    private String amount;

    private String power;

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getPower() {
        return power;
    }
}
