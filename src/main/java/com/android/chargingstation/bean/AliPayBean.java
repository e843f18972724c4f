/*
 * Response bean carrying one request parameter string for an Alipay payment.
 */
package com.android.chargingstation.bean;

public class AliPayBean extends RootBean {

    private String requestParameter;

    public String getRequestParameter() {
        return requestParameter;
    }

    public void setRequestParameter(String requestParameter) {
        this.requestParameter = requestParameter;
    }
}
