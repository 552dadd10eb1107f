// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), not the vendor's library, holding only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Passes a WeChat answer carried by the intent to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** 0 when WeChat is not installed, else the API level the installed WeChat supports. */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
