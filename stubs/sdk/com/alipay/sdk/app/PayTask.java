// Stand-in for the Alipay SDK's PayTask: nothing is paid and no payment screen is shown. payV2
// answers resultStatus "4000" (not paid) unless a test has set another status with
// setResultStatus; it keeps the last order info for tests.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String DEFAULT_STATUS = "4000";

    private static volatile String resultStatus;
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        lastOrderInfo = orderInfo;
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        if (status == null) {
            result.put("resultStatus", DEFAULT_STATUS);
            result.put("memo", "stand-in PayTask: nothing is paid");
        } else {
            result.put("resultStatus", status);
            result.put("memo", "stand-in PayTask: status set by a test, nothing is paid");
        }
        result.put("result", "");
        return result;
    }

    /**
     * For tests only: the status payV2 answers; null restores the default "4000".
     */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * For tests: the orderInfo given to the last payV2 call, or null.
     */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
