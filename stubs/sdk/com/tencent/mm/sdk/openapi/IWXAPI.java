// Stand-in for the WeChat SDK's IWXAPI: the pay request call the app uses, and the handling of
// WeChat's answer when it starts the app's WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean sendReq(PayReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
