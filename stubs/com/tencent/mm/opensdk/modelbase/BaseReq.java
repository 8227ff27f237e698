// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelbase.BaseReq): a request sent to the
// WeChat app.
package com.tencent.mm.opensdk.modelbase;

/**
 * Has no members here, whereas the OpenSDK's BaseReq declares transaction and openId.
 */
public abstract class BaseReq {
}
