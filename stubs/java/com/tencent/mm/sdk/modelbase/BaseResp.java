// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), not the vendor's library, holding only the members this app calls.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request: errCode 0 is success, -2 the user cancelled, -4 denied.
 */
public abstract class BaseResp {
    public int errCode;
    public String transaction;
}
