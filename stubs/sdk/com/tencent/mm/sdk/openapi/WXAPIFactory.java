// Stand-in for the WeChat SDK's WXAPIFactory: the IWXAPI it makes does not reach WeChat and pays
// nothing; sendReq keeps the request (see getLastRequest, for tests) and returns true.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static volatile PayReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req) {
                lastRequest = req;
                return true;
            }
        };
    }

    /**
     * For tests: the request given to the last sendReq call, or null.
     */
    public static PayReq getLastRequest() {
        return lastRequest;
    }
}
