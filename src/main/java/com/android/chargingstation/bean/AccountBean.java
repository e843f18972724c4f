/*
 * Response bean adding a recharge id and an integer operation result to the fields inherited from
 * RootBean.
 */
package com.android.chargingstation.bean;

public class AccountBean extends RootBean {

    private String rchId;

    private int optResult;

    public String getRchId() {
        return rchId;
    }

    public void setRchId(String rchId) {
        this.rchId = rchId;
    }

    public int getOptResult() {
        return optResult;
    }

    public void setOptResult(int optResult) {
        this.optResult = optResult;
    }
}
