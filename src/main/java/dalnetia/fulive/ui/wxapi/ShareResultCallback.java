/*
 * Receives two codes: the local send result from ShareTask and the later WeChat response code from
 * onResp.
 */
package dalnetia.fulive.ui.wxapi;

public interface ShareResultCallback {
    void onShareResult(int errorCode);
    void onWxResponse(int errorCode);
}
