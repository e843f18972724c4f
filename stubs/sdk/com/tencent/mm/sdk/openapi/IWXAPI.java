// Stand-in for the WeChat SDK's IWXAPI: only the pay request call the app uses.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean sendReq(PayReq req);
}
