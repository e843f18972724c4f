// Stand-in for the WeChat SDK's BaseReq: the type of a request WeChat hands to the app (onReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
