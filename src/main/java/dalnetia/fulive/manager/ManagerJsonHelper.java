/*
 * Converts between app-side beans and JSON strings for the manager layer: org.json builds beans
 * into JSON and reads cache trees, while net.sf.json parses the incoming request strings. The
 * static appToJson and favoriteToJson emit the same id/title/description/imageUrl/type/url shape.
 * The instance methods read request fields, hand them to a PinManager, FavoritesManager or
 * AccountHelper, and reply with a small JSON object that carries a result value. Any org.json
 * JSONException is caught and printed, so those paths return empty, partial or default values
 * instead of throwing. saveUserInfo also writes a display name into the app's SharedPreferences.
 */
package dalnetia.fulive.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.Md5Utils;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.manager.bean.ApplicationBean;
import dalnetia.fulive.manager.bean.ApplicationRemarkBean;
import dalnetia.fulive.manager.bean.CacheBean;
import dalnetia.fulive.manager.bean.FavoriteBean;
import dalnetia.fulive.manager.bean.WeiXinBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功用:该类主要用于jsonObject与String的相互转换
 */
public class ManagerJsonHelper {
    /**
     *
     * 将AppBean转换为json格式的字符串<br>
     *
     * @param pinAppBean
     * @return  返回json字符串；bean为空或其id、title、url为空时返回空串
     */
    public static String appToJson(AppBean pinAppBean) {
        JSONObject appJson = new JSONObject();
        try {
            // A null bean, or one missing id, title or url, yields the empty string instead of
            // JSON. Description is not checked and may be null.
            if (pinAppBean != null) {
                // id/title/description/imageUrl/type/url
                if (pinAppBean.getId() != null
                        && pinAppBean.getTitle() != null
                        && pinAppBean.getUrl() != null) {
                    appJson.put("id", pinAppBean.getId());
                    appJson.put("title", pinAppBean.getTitle());
                    appJson.put("description",
                            pinAppBean.getDescription());
                    // imageUrl is added only when the small icon URL is non-null and non-empty, so
                    // readers of this JSON must treat the key as optional.
                    if (pinAppBean.getSmallIconUrl() != null && pinAppBean.getSmallIconUrl().length() != 0) {
                        appJson.put("imageUrl",
                                pinAppBean.getSmallIconUrl());
                    }
                    // The type is fixed at 5 here and in favoriteToJson, so both kinds of entry
                    // look the same to whoever reads the JSON.
                    appJson.put("type", 5);
                    appJson.put("url", pinAppBean.getUrl());
                } else {
                    return "";
                }

            } else {
                return "";
            }
        } catch (JSONException e) {
            // The exception is only printed, and the object as built so far is still returned
            // below.
            e.printStackTrace();
        }

        return appJson.toString();

    }

    /**
     * 将FavoriteBean转换为json格式的字符串<br>
     *
     * @param favorite
     * @return 返回json字符串；bean为空或其id、title、url为空时返回空串
     */
    public static String favoriteToJson(FavoriteBean favorite) {
        JSONObject appJson = new JSONObject();
        try {
            if (favorite != null) {
                if (favorite.getId() != null
                        && favorite.getTitle() != null
                        && favorite.getUrl() != null) {
                    appJson.put("id", favorite.getId());
                    appJson.put("title", favorite.getTitle());
                    // Favorites carry no description, so an empty string is written. A null icon
                    // path leaves imageUrl out, because org.json's put drops a key whose value is
                    // null.
                    appJson.put("description", "");
                    appJson.put("imageUrl", favorite.getIconPath());
                    appJson.put("type", 5);
                    appJson.put("url",
                            favorite.getUrl());
                } else {
                    return "";
                }

            } else {
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appJson.toString();

    }

    /**
     * Flattens a JSON array of cache nodes into one list. Each "sub" value is read as a string and
     * parsed again as an array, and its beans are added before their parent. For example, [{id:a,
     * sub:[{id:b}]}] gives [b, a]. A node without hashCode or id keeps the bean's defaults. If
     * parsing fails partway, the beans collected so far are returned.
     */
    private ArrayList parseCacheBeans(String apps) {
        ArrayList<CacheBean> arrayList = new ArrayList<>();

        try {
            JSONArray appArray = new JSONArray(apps);
            // 子节点"sub"递归展开
            for (int i = 0; i < appArray.length(); i++) {
                CacheBean iapp = new CacheBean();
                JSONObject appDetail = (JSONObject) appArray.get(i);
                if (appDetail.has("hashCode")) {
                    iapp.setHashCode(appDetail.getString("hashCode"));
                }
                if (appDetail.has("id")) {
                    iapp.setId(appDetail.getString("id"));
                }
                if (appDetail.has("sub")) {
                    arrayList.addAll(parseCacheBeans(appDetail
                            .getString("sub")));
                }
                arrayList.add(iapp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public String remarkToJson(ApplicationRemarkBean remark) {
        JSONObject object = new JSONObject();
        try {
            // Each number is stored as a string through concatenation, so a cost of 3 becomes "3".
            // The same holds for stars, distance, got and read.
            object.put("cost", remark.getCost() + "");
            object.put("stars", remark.getStar() + "");
            // Only the three listed discount types write a key, and NULL maps to an empty string.
            switch (remark.getDisCountType()) {
                case NULL:
                    object.put("discount", "");
                    break;
                case COUPON:
                    object.put("discount", "coupon");
                    break;
                case ENCOURAGE:
                    object.put("discount", "encourage");
                    break;
            }
            object.put("distance", remark.getDistance() + "");
            object.put("got", remark.getGot() + "");
            object.put("read", remark.getRead() + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public ApplicationRemarkBean parseRemarkBean(String remarkStr) {
        ApplicationRemarkBean bean = new ApplicationRemarkBean();
        // A null or empty string returns a bean with default values, and setJsonInit is never
        // called.
        if (remarkStr != null && !remarkStr.isEmpty()) {
            bean.setJsonInit(remarkStr);
        }
        return bean;
    }

    /**
     * Returns {"result":..., "info":{...}}. The result is "unlogin" for empty input or when no
     * account is logged in. Otherwise isPWD picks "true"/"false" over "success"/"fail", depending
     * on whether both "user" and "hub-userId" are present.
     */
    public String saveUserInfo(String userStr, Context context, boolean isPWD) {

        net.sf.json.JSONObject userInfo;

        net.sf.json.JSONObject json;
        String result;
        Map<String, String> info = new HashMap<String, String>();
        Map<String, Object> d = new HashMap<String, Object>();

        if (TextUtils.isEmpty(userStr)) {
            result = "unlogin";
            d.put("result", result);
        } else {
            // The string is parsed before the login check, so malformed input fails here even when
            // the user is logged out.
            userInfo = net.sf.json.JSONObject.fromObject(userStr);

            if (AccountHelper.getInstance(context).isLoggedIn()) {
                if (userInfo.has("user") && userInfo.has("hub-userId")) {
                    net.sf.json.JSONObject data = userInfo.getJSONObject("user");
                    info.put("hubUserId", userInfo.getString("hub-userId"));
                    if (data.has("uid")) {
                        info.put("userId", data.getString("uid"));
                    }
                    if (data.has("nickName")) {
                        info.put("nickName", data.getString("nickName"));
                    }
                    if (data.has("email")) {
                        info.put("userName", data.getString("email"));
                        info.put("email", data.getString("email"));
                    }
                    // Phone is read after email, so userName ends up as the phone number when both
                    // are present.
                    if (data.has("phone")) {
                        info.put("userName", data.getString("phone"));
                        info.put("phone", data.getString("phone"));
                    }
                    if (data.has("portraitUrl")) {
                        info.put("portraitUrl", data.getString("portraitUrl"));
                    }
                    if (isPWD) {
                        result = "true";
                    } else {
                        result = "success";
                    }
                    d.put("result", result);
                } else {
                    if (isPWD) {
                        result = "false";
                    } else {
                        result = "fail";
                    }
                    d.put("result", result);
                }
            } else {
                result = "unlogin";
                d.put("result", result);
            }
        }

        d.put("info", info);
        json = net.sf.json.JSONObject.fromObject(d);

        // The nickName preference is written on every call, including failures and logged-out
        // calls. The value is the nickname, else the phone, else the email, else an empty string.
        SharedPreferences preferences = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        String userName = "";
        if (info.get("nickName") != null) {
            userName = info.get("nickName");
        } else if (info.get("phone") != null) {
            userName = info.get("phone");
        } else if (info.get("email") != null) {
            userName = info.get("email");
        }
        editor.putString("nickName", userName);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();

        return json.toString();
    }

    public String addFavorite(String userStr, FavoritesManager favoritesManager) {
        String result = "";
        FavoriteBean favoriteBean = new FavoriteBean();
        net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(userStr);
        if (json.has("url")) {
            favoriteBean.setUrl(json.getString("url"));
            // The id is the MD5 of the URL, so the same URL always gives the same favorite id.
            favoriteBean.setId(Md5Utils.md5(json.getString("url")));
        }
        if (json.has("title")) {
            favoriteBean.setTitle(json.getString("title"));
        }
        if (json.has("iconUrl")) {
            favoriteBean.setIconPath(json.getString("iconUrl"));
        }
        // Every favorite gets this fixed default icon path whether or not iconUrl was supplied.
        favoriteBean.setDefaultIcon("/Fulive/pin/default.png");
        try {
            boolean flag = favoritesManager.addApp(favoriteBean);
            // saveApp runs even when addApp returns false, and the reply is then "exist". An
            // IOException from either call gives "false".
            favoritesManager.saveApp();
            if (flag) {
                result = "true";
            } else {
                result = "exist";
            }
        } catch (IOException e) {
            result = "false";
            e.printStackTrace();
        }
        // The reply echoes the request URL so the caller can match it to its request.
        JSONObject object = new JSONObject();
        try {
            object.put("url", json.getString("url"));
            object.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String checkPinned(String userStr, PinManager pinManager) {
        Boolean result = false;
        net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(userStr);
        if (json.has("appId")) {
            result = pinManager.hasPined(json.getString("appId"));
        }
        net.sf.json.JSONObject object = new net.sf.json.JSONObject();
        // optString writes an empty string when the request had no appId. The result then stays
        // false.
        object.put("appId", json.optString("appId"));
        object.put("result", result);
        return object.toString();
    }

    public ArrayList parseAppCaches(String appNodeCacheList) {

        ArrayList appSet = new ArrayList<>();
        JSONObject nodeJson;
        try {
            nodeJson = new JSONObject(appNodeCacheList);
            if (nodeJson.has("app")) {
                appSet = parseCacheBeans(nodeJson.getString("app"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appSet;
    }

    public WeiXinBean parseWeiXinBean(String jsonStr) {
        WeiXinBean bean = new WeiXinBean();
        // Newlines are removed before parsing the input.
        jsonStr = jsonStr.replace("\n", "");
        net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(jsonStr);
        if (json != null) {
            // title, description, imgUrl, url and to are read with getString, so each must be
            // present. callerData is optional.
            bean.setTitle(json.getString("title"));
            bean.setDescription(json.getString("description"));
            bean.setImgUrl(json.getString("imgUrl"));
            bean.setUrl(json.getString("url"));
            bean.setTo(json.getString("to"));
            if (json.has("callerData")) {
                bean.setCallerData(json.getString("callerData"));
            }
        }
        return bean;
    }

    public String removePinned(String userStr, PinManager pinManager) {
        boolean result = false;
        net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(userStr);
        if (json.has("appId")) {
            // The result is true whenever an appId was supplied. It does not reflect anything
            // returned by delApp.
            pinManager.delApp(json.getString("appId"));
            result = true;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("appId", json.optString("appId"));
            object.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getCallerData(String jsonStr) {
        String callerData = "";
        net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(jsonStr);
        if (json.has("callerData")) {
            // Returns an empty string when the input has no callerData key.
            callerData = json.getString("callerData");
        }
        return callerData;
    }

    public String addPinned(String userStr, PinManager pinManager) {
        boolean result = true;

        // PinManager builds the bean from the raw request string. The result turns false only if
        // addApp throws an IOException.
        ApplicationBean appBean = pinManager.createApplicationBean(userStr);
        try {
            pinManager.addApp(appBean);
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("appId", appBean.getId());
            object.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getType(String nodeStr) {
        String type = null;
        JSONObject json;
        try {

            // Returns null when the node has no "type" key or the string does not parse as a JSON
            // object.
            json = new JSONObject(nodeStr);
            if (json.has("type")) {
                type = json.getString("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }
}
