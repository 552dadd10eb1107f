// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), not the vendor's library, holding only the members this app calls.
package com.tencent.mm.sdk.modelbase;

/**
 * A request the app hands to WeChat. The transaction comes back in the matching response.
 */
public abstract class BaseReq {
    public String transaction;
}
