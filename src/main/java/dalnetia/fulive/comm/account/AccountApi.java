/*
 * Builds account and payment requests and hands them to the shared server API; results come back
 * asynchronously, matched by request tag. Each public method assembles a parameter map, picks an
 * HTTP method, URL and auth type, and calls sendRequest. The first time sendRequest runs, it
 * registers an ApiResultListener for this AccountApi. That listener forwards responses to
 * RequestManager, which invokes the callback stored for the tag. If handing off the request
 * throws, a failure code is dispatched straight to RequestManager instead.
 */
package dalnetia.fulive.comm.account;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.http.HttpConstants;
import dalnetia.fulive.comm.http.HttpTask;
import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.DalnetiaServerAPI;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.network.IESAPIListener;
import dalnetia.fulive.comm.network.NetworkUtil;
import dalnetia.fulive.comm.support.Md5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class AccountApi {
    /**
     * Created lazily on the first request and reused afterwards, so each AccountApi registers with
     * the listener manager once.
     */
    private IESAPIListener listener = null;
    /**
     * Constructor-supplied id that is passed to getMap for the mobile-service calls; it is
     * separate from the userId arguments those methods put in the JSON body.
     */
    private String userId;

    public AccountApi(String userId) {

        this.userId = userId;
    }


    /**
     * resultCode starts as failed and is only used on the exception path. A successful hand-off
     * returns early. Any exception, including one from listener registration, prints its stack
     * trace and dispatches the failure with a null result under the same tag, so the waiting
     * callback still fires, synchronously on the calling thread.
     */
    private void sendRequest(Map params, HttpTask.HttpMethod method, String url, HttpTask.AuthType authType, REQUEST_TAG requestTag) {

        int resultCode = AppConstants.RESULT_REQUEST_FAILED;
        try {
            if (listener == null) {
                listener = new ApiResultListener(this);
                ESAPIListenerManager.getInstance().register(listener);
            }

            DalnetiaServerAPI.getInstance().callCommonAPI(params, method, url, authType, requestTag);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestManager.getInstance().dispatchResult(resultCode, null, requestTag);
    }

    /**
     * Sends the current session from DalnetiaServerAPI as a GET parameter under basic auth.
     */
    public void getUserProfile(REQUEST_TAG requestTag)
    {
        String url = HttpConstants.URL_MINISOCIAL + "web/minisocials/users/get_info";
        Map params = new HashMap();
        params.put("session", DalnetiaServerAPI.getSession());
        sendRequest(params, HttpTask.HttpMethod.HTTP_GET, url, HttpTask.AuthType.BASIC, requestTag);
    }

    /**
     * Credentials go as name-value pairs, with the password sent as passed in.
     */
    public void login(String loginId, String password, REQUEST_TAG requestTag)
    {
        String url = HttpConstants.URL_MINISOCIAL + "web/minisocials/oauth/login";
        Map params = new HashMap();
        params.put("username", loginId);
        params.put("password", password);
        sendRequest(params, HttpTask.HttpMethod.HTTP_POST, url, HttpTask.AuthType.NAME_VALUE_PAIR, requestTag);
    }

    /**
     * Uses the same session parameter as getUserProfile, but against the API host with OAuth2
     * auth.
     */
    public void getUser(REQUEST_TAG requestTag)
    {
        String url = HttpConstants.API_URL + "/api/user";
        Map params = new HashMap();
        params.put("session", DalnetiaServerAPI.getSession());
        sendRequest(params, HttpTask.HttpMethod.HTTP_GET, url, HttpTask.AuthType.OAUTH2, requestTag);
    }

    /**
     * The mobile-service calls share one shape. A JSON string holding serviceFunction and the
     * given userId is wrapped by getMap together with the constructor userId and a service name,
     * here fullPay, and posted under basic auth.
     */
    public void queryBalance(String userId, REQUEST_TAG requestTag)
    {
        JSONObject object = new JSONObject();
        object.put("serviceFunction", "balanceQuery");
        object.put("userId", userId);
        String url = "http://mobile-service.example:8080/preprocess/mobile/mobileService";
        Map fieldMap = DalnetiaServerAPI.getInstance().getMap(this.userId, "fullPay", object.toString());
        sendRequest(fieldMap, HttpTask.HttpMethod.HTTP_POST, url, HttpTask.AuthType.BASIC, requestTag);
    }

    /**
     * Same as queryBalance, with serviceFunction set to tradeQuery.
     */
    public void queryTrade(String userId, REQUEST_TAG requestTag)
    {
        JSONObject object = new JSONObject();
        object.put("serviceFunction", "tradeQuery");
        object.put("userId", userId);
        String url = "http://mobile-service.example:8080/preprocess/mobile/mobileService";
        Map fieldMap = DalnetiaServerAPI.getInstance().getMap(this.userId, "fullPay", object.toString());
        sendRequest(fieldMap, HttpTask.HttpMethod.HTTP_POST, url, HttpTask.AuthType.BASIC, requestTag);
    }

    /**
     * Differs from the other mobile-service calls by passing userInfo rather than fullPay to
     * getMap.
     */
    public void findUserStatus(String userId, REQUEST_TAG requestTag)
    {
        JSONObject object = new JSONObject();
        object.put("serviceFunction", "findUserStatus");
        object.put("userId", userId);
        String url = "http://mobile-service.example:8080/preprocess/mobile/mobileService";
        Map fieldMap = DalnetiaServerAPI.getInstance().getMap(this.userId, "userInfo", object.toString());
        sendRequest(fieldMap, HttpTask.HttpMethod.HTTP_POST, url, HttpTask.AuthType.BASIC, requestTag);
    }

    /**
     * Adds the phone number to the JSON body and uses service name fullPay.
     */
    public void bindPhone(String userId, String phone, REQUEST_TAG requestTag)
    {
        JSONObject object = new JSONObject();
        object.put("serviceFunction", "bind");
        object.put("userId", userId);
        object.put("phone", phone);
        String url = "http://mobile-service.example:8080/preprocess/mobile/mobileService";

        Map fieldMap = DalnetiaServerAPI.getInstance().getMap(this.userId, "fullPay", object.toString());
        sendRequest(fieldMap, HttpTask.HttpMethod.HTTP_POST, url, HttpTask.AuthType.BASIC, requestTag);
    }

    /**
     * Sends no parameters and no auth; the URL is first rewritten by NetworkUtil.adaptUri.
     */
    public void getCountryCodes(REQUEST_TAG requestTag)
    {
        String url = HttpConstants.API_URL + "/api/countryCodes";
        String newUrl = NetworkUtil.adaptUri(url);
        sendRequest(null, HttpTask.HttpMethod.HTTP_GET, newUrl, HttpTask.AuthType.NONE, requestTag);
    }

    /**
     * Posts only the nickname, under the USER_INFO auth type.
     */
    public void updateNickName(String nickname, REQUEST_TAG requestTag)
    {
        String url = HttpConstants.URL_MINISOCIAL + "web/minisocials/users/update";
        Map params = new HashMap();
        params.put("nickName", nickname);
        sendRequest(params, HttpTask.HttpMethod.HTTP_POST, url, HttpTask.AuthType.USER_INFO, requestTag);
    }

    public void removeLoginId(String loginId, REQUEST_TAG requestTag)
    {
        Map params = new HashMap();
        Map loginIdInfo = new HashMap();
        List<Map> loginIds = new ArrayList<Map>();
        loginIdInfo.put("loginId", loginId);
        loginIdInfo.put("_action", "remove");
        if (!loginId.contains("@")) {
            loginIdInfo.put("code", "86");
        }
        params.put("action", "updateLoginIds");
        loginIds.add(loginIdInfo);
        params.put("loginIds", loginIds);
        String url = HttpConstants.API_URL + "/api/user";
        String newUrl = NetworkUtil.adaptUri(url);
        sendRequest(params, HttpTask.HttpMethod.HTTP_PUT, newUrl, HttpTask.AuthType.OAUTH2, requestTag);
    }

    /**
     * Posts an empty parameter map under the USER_PHOTO auth type.
     */
    public void uploadPortrait(REQUEST_TAG requestTag)
    {
        String url = HttpConstants.URL_MINISOCIAL + "web/minisocials/users/update_portrait";
        Map params = new HashMap();

        sendRequest(params, HttpTask.HttpMethod.HTTP_POST, url, HttpTask.AuthType.USER_PHOTO, requestTag);
    }

    /**
     * Unlike removeLoginId, the caller decides the id kind: e-mail entries get verifyInfoType code
     * and others get code 86. The same list-of-one shape is sent as a PUT.
     */
    public void addLoginId(String loginId, boolean isEMail, REQUEST_TAG requestTag)
    {
        Map params = new HashMap();
        Map loginIdInfo = new HashMap();
        List<Map> loginIds = new ArrayList<Map>();
        loginIdInfo.put("loginId", loginId);
        loginIdInfo.put("_action", "add");
        if (isEMail) {
            loginIdInfo.put("verifyInfoType", "code");
        } else {
            loginIdInfo.put("code", "86");
        }
        loginIds.add(loginIdInfo);
        params.put("loginIds", loginIds);
        params.put("action", "updateLoginIds");
        String url = HttpConstants.API_URL + "/api/user";
        String newUrl = NetworkUtil.adaptUri(url);
        sendRequest(params, HttpTask.HttpMethod.HTTP_PUT, newUrl, HttpTask.AuthType.OAUTH2, requestTag);
    }

    /**
     * The password is hashed with Md5Utils before sending. For an id without @, the verification
     * code goes inside the user map as code; for an id with @, it goes at top level as
     * captchaCode. The ticket is always put at top level, even when null.
     */
    public void register(String loginId, String password, String verifyCode, String resetTicket, REQUEST_TAG requestTag)
    {
        String url = HttpConstants.API_URL + "/api/users";
        Map params = new HashMap();
        Map user = new HashMap();
        user.put("loginId", loginId);
        user.put("password", Md5Utils.md5(password));
        if (!loginId.contains("@")) {
            user.put("code", verifyCode);
        }
        else{
            params.put("captchaCode", verifyCode);
        }
        params.put("ticket", resetTicket);
        params.put("user", user);
        sendRequest(params, HttpTask.HttpMethod.HTTP_POST, url, HttpTask.AuthType.OAUTH2, requestTag);
    }

    /**
     * Hashes the new password and sends the reset code unhashed, with name-value-pair auth.
     */
    public void resetPassword(String newPassword, String resetCode, REQUEST_TAG requestTag)
    {
        Map params = new HashMap();
        params.put("password", Md5Utils.md5(newPassword));
        params.put("resetCode", resetCode);
        String url = HttpConstants.API_URL + "/api/password";
        String newUrl = NetworkUtil.adaptUri(url);
        sendRequest(params, HttpTask.HttpMethod.HTTP_PUT, newUrl, HttpTask.AuthType.NAME_VALUE_PAIR, requestTag);
    }

    /**
     * Both the old and new passwords are hashed, and action is set to updatePassword on the same
     * /api/user path that the login-id updates use with updateLoginIds.
     */
    public void updatePassword(String oldPassword, String newPassword, REQUEST_TAG requestTag)
    {
        Map params = new HashMap();
        params.put("oldPassword", Md5Utils.md5(oldPassword));
        params.put("password", Md5Utils.md5(newPassword));
        params.put("action", "updatePassword");
        String url = HttpConstants.API_URL + "/api/user";

        sendRequest(params, HttpTask.HttpMethod.HTTP_PUT, url, HttpTask.AuthType.OAUTH2, requestTag);
    }

    /**
     * Sends the id with its verification code; RequestManager uses this for both mail and phone
     * binding, under different tags.
     */
    public void verifyLoginId(String loginId, String code, REQUEST_TAG requestTag)
    {
        Map params = new HashMap();
        params.put("loginId", loginId);
        params.put("verifyCode", code);
        String url = HttpConstants.API_URL + "/api/loginId";
        String newUrl = NetworkUtil.adaptUri(url);
        sendRequest(params, HttpTask.HttpMethod.HTTP_PUT, newUrl, HttpTask.AuthType.OAUTH2, requestTag);
    }
}
