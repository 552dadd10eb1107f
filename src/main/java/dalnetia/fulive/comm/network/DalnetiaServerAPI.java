/*
 * Sends the app's requests to the backend on a shared thread pool. Most request methods build a
 * JSON body whose "serviceFunction" key names the server operation, then hand it to netAPI. netAPI
 * wraps the body in signed form parameters (service name, timestamp, device id and a salted MD5)
 * and submits an HttpTask. Responses come back through one shared listener, keyed by a
 * REQUEST_TAG. The Context is a static field set by init, and every request reads it, so init
 * should run before requests are made. The shared listener is created on the first getInstance
 * call, and static callers read the same field.
 */
package dalnetia.fulive.comm.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.comm.support.ResponseParser;
import dalnetia.fulive.comm.support.Md5Utils;
import dalnetia.fulive.comm.http.HttpConstants;
import dalnetia.fulive.comm.http.HttpResponseData;
import dalnetia.fulive.comm.http.HttpTask;
import dalnetia.fulive.comm.http.HttpTask.AuthType;
import dalnetia.fulive.comm.http.HttpTask.HttpMethod;
import dalnetia.fulive.comm.http.ThreadPoolWarp;
import dalnetia.fulive.comm.http.TokenManager;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.manager.bean.MinisocialsTokenBean;
import dalnetia.fulive.manager.bean.PlazaLiveBean;
import dalnetia.fulive.manager.bean.PortalOperationBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class DalnetiaServerAPI {

	static String TAG = DalnetiaServerAPI.class.getSimpleName();

	private static DalnetiaServerAPI mInstance = null ;
	private static Context mContext = null;

	static private IHttpTaskListener defaultHttpTaskListener = null;

	private DalnetiaServerAPI() {
	}

	/**
	 * Returns an empty string for a null context. netAPI calls this with the static mContext, so
	 * before init the request's terminalId is empty.
	 */
	public static String getDeviceId(Context context) {

		if (null == context) {
			return "";
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (deviceId == null){
			// set the androidId as deviceId when the imei can't fetched.
			deviceId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

    /**
     * Lazy singleton guarded by the class lock. The default listener is created only together with
     * the first instance, so defaultHttpTaskListener stays null until this has run once.
     */
    public static synchronized DalnetiaServerAPI getInstance(){
        if(mInstance == null){
            mInstance = new DalnetiaServerAPI();
            initHttpTaskListener();
        }

        return mInstance;
    }

    /**
     * Reads the value that saveLoginCookieStore stored under "session" in the "userInfo"
     * preferences. It returns an empty string before init or when no login cookie has been saved.
     */
    public static String getSession(){
		String session = "";
		if(mContext == null){
			return session;
		}
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		session = sharedPreferences.getString("session", "");

		return session;
	}

	private static void initHttpTaskListener(){
		defaultHttpTaskListener = new DefaultHttpTaskListener();
	}

	/**
	 * Uses "fulllifeService" as the service name. Most request builders below go through this
	 * overload.
	 */
	private void netAPI(String json, String url, HttpTask.HttpMethod method, REQUEST_TAG requestTag){
		netAPI(json, url, method, requestTag, "fulllifeService");
	}

	/**
	 * The timestamp is read once, so the value sent and the value mixed into the hash are the
	 * same. For example, with json {"a":1}, terminalId X and timestamp 1000, Md5Utils.md5Salted
	 * receives {"a":1}X as input and fulllife1000 as salt. The raw json is also sent alongside its
	 * hash.
	 */
	private void netAPI(String json, String url, HttpTask.HttpMethod method, REQUEST_TAG requestTag, String serviceName){

		Map mParams = new HashMap();
		String timestamp = System.currentTimeMillis() + "";
		String terminalId = getDeviceId(mContext);
		String signature = "fulllife";

		mParams.put("serviceName",serviceName);
		mParams.put("signature", signature);
		mParams.put("timestamp", timestamp);
		mParams.put("terminalId", terminalId);
		mParams.put("json", json);
		mParams.put("encrptyedJson", Md5Utils.md5Salted(json + terminalId, signature + timestamp));

		Log.i(TAG, "upload jsonString is :" + json + "  params is: "+mParams.toString());
		// Returns at once, because the request runs on the pool. Its result reaches
		// DefaultHttpTaskListener and then ESAPIListenerManager, carrying requestTag so listeners
		// can tell which call it answers.
		ThreadPoolWarp.getInstance()
				.execute(
						new HttpTask(
								method,
								url,
								mParams,
								defaultHttpTaskListener,
                                HttpTask.AuthType.NAME_VALUE_PAIR,
								requestTag,
								mContext));
	}

	/**
	 * Serializes the map to a JSON string with json-lib, then signs and sends it like any other
	 * body.
	 */
	private void netAPI(Map mParams, String url, HttpTask.HttpMethod method, REQUEST_TAG requestTag, String serviceName){
		JSONObject jsonObject = JSONObject.fromObject(mParams);
		netAPI(jsonObject.toString(), url, method, requestTag, serviceName);
	}


        /**
         * Runs the POST on the calling thread through doPost and blocks until it returns, unlike
         * the pooled requests. It sends the current token and refresh token with BASIC auth and
         * the REQUEST_NONE tag. It returns null when the body is empty or when any exception is
         * thrown, so callers must handle null.
         */
        public static MinisocialsTokenBean retryOAuthHubToken()
        {
            Map params = new HashMap();
            params.put("token", TokenManager.getInstance().getToken());
            params.put("refreshToken", TokenManager.getInstance().getRefreshToken());

            HttpTask httpTask = new HttpTask(HttpTask.HttpMethod.HTTP_POST,
                    HttpConstants.URL_MINISOCIAL_REFRESH_TOKEN, params,
                    defaultHttpTaskListener, AuthType.BASIC,
                    REQUEST_TAG.REQUEST_NONE, mContext);
            try
            {
                HttpResponseData responseData = httpTask.httpResponseToString(httpTask.doPost());
                String retString = responseData.mRet;
                if (!TextUtils.isEmpty(retString)) {
                    return ResponseParser.parseToken(retString);
                } else {
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

	/**
	 * Called from DefaultHttpTaskListener for login responses. It stores only the first cookie
	 * named JSESSIONID, and if there is none, nothing is written. commit writes synchronously, so
	 * getSession sees the value as soon as this returns.
	 */
	static void saveLoginCookieStore(CookieStore cookieStore){
		Log.d(TAG, "=>saveCookieStore");
		if(cookieStore == null || mContext == null){
			return;
		}

		Log.d(TAG, "=>saveCookieStore...if (cookieStore != null)");
		List<Cookie> cookieList = cookieStore.getCookies();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        for (int i = 0; i < cookieList.size(); i++) {
            if("JSESSIONID".equals(cookieList.get(i).getName()))
            {
            	Log.d(TAG, "=>saveCookieStore...save session");
            	editor.putString("session",cookieList.get(i).getValue());
            	editor.commit();
            	break;

            }
        }


	}

	/**
	 * Sends the caller's map unchanged, with no signing parameters added. Auth type and tag come
	 * from the caller.
	 */
	public void callCommonAPI(Map mParams, HttpMethod method, String url,
			AuthType authType, REQUEST_TAG requestTag) {
		ThreadPoolWarp.getInstance().execute(
				new HttpTask(method, url, mParams, defaultHttpTaskListener,
						authType, requestTag, mContext));
	}

	/**
	 * 生成带签名的请求参数
	 */
	public Map getMap(String uuid, String serviceName, String jsonString){
		// Applies the same signing as netAPI, but uses the caller's uuid as terminalId instead of
		// the device id. It only returns the map and sends nothing.
		String signature = "fulllife";
		String timestamp = System.currentTimeMillis() + "";
		Map params = new HashMap();
		params.put("serviceName", serviceName);
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("terminalId", uuid);
		params.put("json", jsonString);
		params.put("encrptyedJson", Md5Utils.md5Salted(jsonString+uuid, signature+timestamp));
		return params;
	}
	/**
	 * 获取AD详情
	 * @param userId
	 * @param apps
	 */
	public void getNetADDetail(String userId, String apps){

		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","queryAppInfo");
		// A null userId leaves the key out of the body entirely, instead of sending a null value;
		// the other builders below handle userId the same way.
		if(userId != null)
			json.put("userId", userId);
		json.put("apps", apps);

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, REQUEST_TAG.REQUEST_ADDETAIL);

	}

	/**
	 * 获取ADList
	 * @param userId
	 * @param start
	 * @param limit
	 */
	public void getNetADList(String userId, int start, int limit){

		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","checkUpdate");

		if(userId != null)
			json.put("userId", userId);

		json.put("start", start);
		json.put("limit", limit);
		// The list builders share the checkUpdate function and differ only in "type" ("ad", "dir",
		// "plaza_ad", "plaza_dir") and the tag.
		json.put("type", "ad");

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, REQUEST_TAG.REQUEST_ADS);

	}

	/**
	 * 获取DIRDetail
	 * @param userId
	 * @param apps
	 */
	public void getNetDirDetail(String userId, String apps){

		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","queryAppInfo");

		if(userId != null)
			json.put("userId", userId);

		json.put("apps", apps);

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, REQUEST_TAG.REQUEST_DIRDETAIL);

	}

	public void getNetDirList(String userId, String pid, int start, int limit){

		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","checkUpdate");

		if(userId != null)
			json.put("userId", userId);

		json.put("start", start);
		json.put("limit", limit);
		json.put("type", "dir");

		// A null pid asks for root directories: no pid key is sent and the tag is
		// REQUEST_ROOTDIRS. Any pid, including an empty one, switches the tag to REQUEST_DIRS.
		REQUEST_TAG state = REQUEST_TAG.REQUEST_ROOTDIRS;
                if(pid != null)
                {
                    state = REQUEST_TAG.REQUEST_DIRS;
                    json.put("pid", pid);
                }

                netAPI(json.toString(), url, HttpMethod.HTTP_POST,
						state);

	}








	/**
	 * 获取PADDetail
	 * @param userId
	 * @param apps
	 */
	public void getNetPADDetail(String userId, String apps){

		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","queryAppInfo");

		if(userId != null)
			json.put("userId", userId);

		json.put("apps", apps);

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, REQUEST_TAG.REQUEST_PADDETAIL);

	}

	/**
	 * 获取PADList
	 * @param userId
	 * @param start
	 * @param limit
	 */
	public void getNetPADList(String userId, int start, int limit){

		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","checkUpdate");

		if(userId != null)
			json.put("userId", userId);

		json.put("start", start);
		json.put("limit", limit);
		json.put("type", "plaza_ad");

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, REQUEST_TAG.REQUEST_PADS);

	}

	/**
	 * 获取PDirDetail
	 * @param userId
	 * @param apps
	 */
	public void getNetPDirDetail(String userId, String apps, String pid){

		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","queryAppInfo");

		if(userId != null)
			json.put("userId", userId);

		REQUEST_TAG state = REQUEST_TAG.REQUEST_PROOTDIRDETAIL;
		// A non-null pid sends apps unchanged under REQUEST_PDIRDETAIL. A null pid rewrites apps
		// and uses the root tag.
		if(pid != null)
			state = REQUEST_TAG.REQUEST_PDIRDETAIL;
		else {
			//不论输入是JsonString还是JsonArrayString，都转化为JsonArrayString
			JSONArray jsonArray = JSONArray.fromObject(apps);
			// Each element must be a JSON object, or the cast throws ClassCastException. Only
			// elements that already have "type" are changed. For example, {"id":"1","type":"dir"}
			// becomes [{"id":"1","type":"plaza_dir"}], while an element without "type" is left as
			// it is.
			for(int index = 0; index < jsonArray.size(); index++)
			{
				JSONObject jsonObject = (JSONObject) jsonArray.get(index);
				if(jsonObject.has("type"))
					jsonObject.put("type", "plaza_dir");
			}
			apps = jsonArray.toString();
		}

		json.put("apps", apps);

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, state);

	}

	public void getNetPDirList(String userId, String pid, String type, int start, int limit){

		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","checkUpdate");

		if(userId != null)
			json.put("userId", userId);

		json.put("start", start);
		json.put("limit", limit);

		// With a null pid the type argument is ignored and "plaza_dir" is sent under the root tag.
		// With a pid, the caller's type and the pid are both sent.
		REQUEST_TAG state = REQUEST_TAG.REQUEST_PROOTDIRS;
		if(pid != null)
		{
			state = REQUEST_TAG.REQUEST_PDIRS;
			json.put("pid", pid);
			json.put("type", type);
		}
		else
			json.put("type", "plaza_dir");

		netAPI(json.toString(), url, HttpMethod.HTTP_POST,
				state);

	}

	public void getNetPMoreDetail(String userId, PlazaLiveBean plazaLiveBean){

		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","plazaLife");

		if(userId != null)
			json.put("userId", userId);

		// plazaLiveBean must not be null, since its getters are called directly.
		json.put("orderBy", plazaLiveBean.getOrderBy());
		json.put("order", plazaLiveBean.getOrder());
		json.put("start", plazaLiveBean.getStart());
		json.put("limit", plazaLiveBean.getLimit());

		if(plazaLiveBean.getCategory() != null)
			json.put("category", plazaLiveBean.getCategory());

		// "scope" is always sent, as an empty string.
		json.put("scope", "");

		json.put("longitude", plazaLiveBean.getLongitude());
		json.put("latitude", plazaLiveBean.getLatitude());

		// A start of 0 marks the first page. Any other offset, for example start 20, gets
		// REQUEST_PMOREDETAILADD, so listeners can tell later pages apart from the first.
		REQUEST_TAG state = REQUEST_TAG.REQUEST_PMOREDETAIL;
		if(plazaLiveBean.getStart() != 0)
			state = REQUEST_TAG.REQUEST_PMOREDETAILADD;

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, state);

	}
















	public void getUpdateInfo(String version)
    {
        // version goes into the query string as given. The GET carries no form parameters and no
        // auth, and it is not signed.
        String url = "http://upgrade.example/update?appid=com.fulive.dalnetia&version="
                + version + "&lang=cn&os=android";
        HttpTask getExistedUsernameHttpTask = new HttpTask(
                HttpTask.HttpMethod.HTTP_GET, url, null,
                defaultHttpTaskListener, AuthType.NONE,
                REQUEST_TAG.REQUEST_UPDATE, mContext);
        ThreadPoolWarp.getInstance().execute(getExistedUsernameHttpTask);
    }

	public void init(Context mContext) {
		// The parameter hides the static field, so the class name is needed to assign it. The
		// context is shared by all callers, including the static methods.
		DalnetiaServerAPI.mContext = mContext;
	}


	/**
	 * 社会化媒体发文本或图文
	 * @param mediaType
	 * @param ownerId
	 * @param ownerNickName
	 * @param ownerIconUrl
	 * @param content
	 * @param longitude
	 * @param latitude
	 * @param address
	 */
	public void sendRepText(String mediaType, String ownerId,
											 String ownerNickName, String ownerIconUrl, String content,
											 String longitude, String latitude, String address)
	{
		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","createMedia");
		json.put("mediaType", mediaType);
		json.put("ownerId", ownerId);
		json.put("ownerNickName", ownerNickName);
		json.put("ownerIconUrl", ownerIconUrl);
		json.put("content", content);

		// Location fields are sent only when non-null. The address is sent under the key "addr".
		if(longitude != null)
			json.put("longitude", longitude);
		if(latitude != null)
			json.put("latitude", latitude);
		if(address != null)
			json.put("addr", address);

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, REQUEST_TAG.REQUEST_REPORTER_TEXT, "smallReporterService");

	}


	public void sendMediaText(String primaryKey, String mediaType, String ownerId,
											 String ownerNickName, String ownerIconUrl, String content,
											 String respObject, String longitude, String latitude, String address, String totalTime)
	{
		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		// Updates an existing media record identified by primaryKey. Every optional field below is
		// left out when null rather than sent empty.
		json.put("serviceFunction","updateMediaData");
		json.put("primaryKey", primaryKey);
		json.put("mediaType", mediaType);
		json.put("ownerId", ownerId);
		json.put("ownerNickName", ownerNickName);
		json.put("ownerIconUrl", ownerIconUrl);
		json.put("content", content);
		if(respObject != null)
			json.put("respObject", respObject);

		if(longitude != null)
			json.put("longitude", longitude);
		if(latitude != null)
			json.put("latitude", latitude);
		if(address != null)
			json.put("addr", address);

		if(totalTime != null)
			json.put("totalTime", totalTime);

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, REQUEST_TAG.REQUEST_REPORTER_MEDIATEXT, "smallReporterService");

	}

	public void getReporterNativeAPI(Map params, String url, REQUEST_TAG requestTag){

		// The map is turned into JSON and signed under "smallReporterService". The caller supplies
		// the URL and the tag.
		netAPI(params, url, HttpMethod.HTTP_POST, requestTag, "smallReporterService");
	}

	/**
	 * 获取上传凭证
	 * @param userId
	 * @param fileType
	 * @param fileNum
	 */
	public void getUpToken(String userId, String fileType, int fileNum, String primaryKey)
	{
		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","getUpToken");
		json.put("userId", userId);
		json.put("fileType", fileType);
		json.put("fileNum", fileNum);
		// primaryKey is optional. userId, fileType and fileNum are always sent, even when null.
		if(primaryKey != null){
			json.put("primaryKey", primaryKey);
		}

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, REQUEST_TAG.REQUEST_REPORTER_UPTOKEN, "smallReporterService");
	}


	/**
	 * 反馈意见
	 * @param email
	 * @param content
	 */
	public void sendFeedback(String email, String content)
	{
		// Sent as plain form fields through its own HttpTask rather than netAPI, so it carries no
		// signature, timestamp or terminalId. The title and feedbackTypeId "1" are fixed.
		String url = HttpConstants.URL_FEED_BACK;

		Map params = new HashMap();
		params.put("title", "富生活lite问题反馈");
		params.put("feedbackTypeId", "1");
		params.put("email", email);
		params.put("feedback", content);

		HttpTask httpTask = new HttpTask(HttpTask.HttpMethod.HTTP_POST,
				url, params, defaultHttpTaskListener,
                AuthType.NAME_VALUE_PAIR,
				REQUEST_TAG.REQUEST_FEEDBACK, mContext);
		ThreadPoolWarp.getInstance().execute(httpTask);
	}

	/**
	 * 统计广告栏的点击数
	 * @param portalId
	 */
	public void sendCountPortalClick(String portalId){

		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","countPortalClickNumb");
		json.put("portalId", portalId);

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, REQUEST_TAG.REQUEST_PORTAL_CLICK);

	}

	/**
	 * 统计Banner点击数
	 * @param bannerId
	 */
	public void sendCountBannerClick(String bannerId){

		String url = "http://api.example:8080/preprocess/mobile/mobileService";

		JSONObject json = new JSONObject();
		json.put("serviceFunction","optBannerClickNum");
		json.put("id", bannerId);

		// This reuses REQUEST_PORTAL_CLICK, so the responses of both click counters arrive under
		// the same tag.
		netAPI(json.toString(), url, HttpMethod.HTTP_POST, REQUEST_TAG.REQUEST_PORTAL_CLICK);

	}

	/**
	 * 用户行为数据传了
	 */
	public void sendStatisticData(PortalOperationBean portalOperationBean)
	{
		String url = "http://api.example:8080/preprocess/mobile/mobileService";
		JSONObject json = new JSONObject();
		// The server operation comes from the bean, not a fixed name. optType is sent as its enum
		// constant name and must be non-null, or name() throws. The request goes to
		// "portalsService".
		json.put("serviceFunction",portalOperationBean.getServiceFunction());
		json.put("portalId",portalOperationBean.getPortalId());
		json.put("optType",portalOperationBean.getOptType().name());
		if(portalOperationBean.getUserId() != null)
			json.put("userId", portalOperationBean.getUserId());

		netAPI(json.toString(), url, HttpMethod.HTTP_POST, REQUEST_TAG.REQUEST_STATISTICDATA, "portalsService");
	}

}
