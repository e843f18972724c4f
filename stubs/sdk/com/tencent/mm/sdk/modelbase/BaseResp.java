// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to the app; errCode 0 paid, -1 failed,
// -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
