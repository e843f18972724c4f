package com.android.chargingstation.bean;

/**
 * The member's running charging session: pillar, session id, state, the limit it was started with
 * (power, amount in fen or duration) and the seconds it has run.
 */
public class HistoryBean {

    private int rechargeStatus;

    private String deviceNumber;

    private String rchId;

    private int power;

    private int amount;

    private int duration;

    private int timeLife;

    public int getRechargeStatus() {
        return rechargeStatus;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getRchId() {
        return rchId;
    }

    public int getPower() {
        return power;
    }

    public int getAmount() {
        return amount;
    }

    public int getDuration() {
        return duration;
    }

    public int getTimeLife() {
        return timeLife;
    }
}
