/*
 * Turns share outcome codes into result names and sends them to the page as JSON, through the
 * owning WebCallbackManager. The JSON carries the caller's data when present. onShareResult stays
 * silent on code 0, while onWxResponse sends a reply for every code.
 */
package dalnetia.fulive.manager;

import dalnetia.fulive.ui.wxapi.ShareResultCallback;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

class WeixinShareCallback implements ShareResultCallback {
    final WebCallbackManager owner;
    final String callerData;
    final String callBackJs;

    WeixinShareCallback(WebCallbackManager owner, String callerData, String callBackJs) {
        this.owner = owner;
        this.callerData = callerData;
        this.callBackJs = callBackJs;
    }

    @Override
    public void onShareResult(int result) {
        String returnString = "FAIL";
        // Codes 0, 3, 4 and 5 have names. Any other code, such as 1 or 2, reports FAIL.
        switch (result) {
            case 0:
                returnString = "SUCCESS";
                break;
            case 3:
                returnString = "WEIXIN_NOT_INSTALL";
                break;
            case 4:
                returnString = "WEIXIN_VERSION_NOT_SUPPORT";
                break;
            case 5:
                returnString = "NATIVE_IMAGE_NOT_EXIST";
                break;
            default:
                break;
        }

        // Code 0 sends nothing. For code 3 with caller data "x", the page receives callerData x
        // and result WEIXIN_NOT_INSTALL, with the JSON escaped inside the single-quoted argument.
        if (!"SUCCESS".equals(returnString)) {
            JSONObject jsonObject = new JSONObject();
            if (!StringUtils.isEmpty(callerData)) {
                jsonObject.put("callerData", callerData);
            }
            jsonObject.put("result", returnString);
            String sendStr = new StringBuffer().append("javascript:").append(callBackJs).append("('").append(StringEscapeUtils.escapeJavaScript(jsonObject.toString()))
                    .append("')").toString();
            this.owner.sendToWeb(sendStr);
        }
    }

    @Override
    public void onWxResponse(int wxResult) {
        String result = "FAIL";
        // Only -2 and 0 are named, and any other response code reports FAIL. Unlike onShareResult,
        // success is sent as well.
        switch (wxResult) {
            case -2:
                result = "ERR_USER_CANCEL";
                break;
            case 0:
                result = "SUCCESS";
                break;
        }

        JSONObject jsonObject = new JSONObject();
        if (!StringUtils.isEmpty(callerData)) {
            jsonObject.put("callerData", callerData);
        }
        jsonObject.put("result", result);
        String sendStr = new StringBuffer().append("javascript:").append(callBackJs).append("('").append(StringEscapeUtils.escapeJavaScript(jsonObject.toString()))
                .append("')").toString();
        this.owner.sendToWeb(sendStr);
    }
}
