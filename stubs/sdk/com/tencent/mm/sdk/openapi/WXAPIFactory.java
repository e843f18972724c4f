// Stand-in for the WeChat SDK's WXAPIFactory: the IWXAPI it makes does not reach WeChat and pays
// nothing. sendReq keeps the request (see getLastRequest, for tests) and answers as WeChat does:
// it starts the app's own <package>.wxapi.WXPayEntryActivity carrying the answer, errCode -1
// (failed) unless a test has set another with setErrCode; handleIntent turns that intent into
// the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final int DEFAULT_ERR_CODE = -1;
    private static final String EXTRA_ERR_CODE = "stub_wxapi_errcode";

    private static volatile PayReq lastRequest;
    private static volatile Integer errCode;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req) {
                lastRequest = req;
                Integer code = errCode;
                context.startActivity(new Intent()
                        .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, code == null ? DEFAULT_ERR_CODE : code));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, DEFAULT_ERR_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /**
     * For tests only: the errCode WeChat answers with; null restores the default -1 (failed).
     */
    public static void setErrCode(Integer code) {
        errCode = code;
    }

    /**
     * For tests: the request given to the last sendReq call, or null.
     */
    public static PayReq getLastRequest() {
        return lastRequest;
    }
}
