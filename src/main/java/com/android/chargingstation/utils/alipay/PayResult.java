/*
 * Wraps the map returned by the payment SDK and keeps its resultStatus and result entries; a null
 * map leaves both fields null.
 */
package com.android.chargingstation.utils.alipay;

import java.util.Map;

/**
 * The answer of the Alipay SDK's payV2: resultStatus "9000" is paid.
 */
public class PayResult {

    private String resultStatus;

    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
