/*
 * Sends requests to the app's backend over Apache HttpClient. doRequst posts a signed form of a
 * JSON payload with a timestamp and device id, while the REST helpers build GET or JSON POST
 * requests, set an Authorization header and pass them through getHttpResponse. getHttpResponse
 * runs a request a second time after a 401 or 461 status, calling HubTokenUtils in between, so the
 * header is rebuilt with whatever token that object holds then. Public methods turn status codes
 * into strings, bitmaps or ErrorCodeException, and sneakyThrow lets checked exceptions leave
 * methods that do not declare them.
 */
package dalnetia.fulive.comm.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import dalnetia.fulive.comm.support.DeviceId;
import dalnetia.fulive.comm.support.ErrorCodeException;
import dalnetia.fulive.comm.support.ResponseParser;
import dalnetia.fulive.comm.support.JsonUtils;
import dalnetia.fulive.comm.support.Md5Utils;
import dalnetia.fulive.comm.http.HttpClientConfigs;
import dalnetia.fulive.comm.http.HttpConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {

	private static final String TAG = "DalnetiaServerAPI";

	/**
	 * Non-standard status that getHttpResponse handles the same way as 401.
	 */
	final public static int SC_AUTHORIZATION_EXPIRED = 461;

	/**
	 * Undoes two URLEncoder habits across the whole URL: spaces encoded as '+' become %20 and
	 * encoded slashes become '/', so "a+b%2Fc" turns into "a%20b/c".
	 */
	public static String adaptUri(String url) {
		return url.replace("+", "%20").replace("%2F", "/");
	}

	/**
	 * Builds the deviceLogin payload and posts it through doRequst under the deviceInfo service
	 * name; a JSONException from put leaves the method before any request is made.
	 */
	public static String addUserForBaiduPush(Context ctx, String userId,
			String appId, String channelId) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("serviceFunction", "deviceLogin");
		jsonObject.put("userId", userId);
		jsonObject.put("baiduAppId", appId);
		jsonObject.put("channelId", channelId);
		jsonObject.put("deviceType", "3");

		return doRequst(ctx,
				"http://api.example:8080/preprocess/mobile/mobileService", "deviceInfo",
				jsonObject.toString());
	}

	/**
	 * Posts a URL-encoded form and returns the raw body. A transport failure is only logged and
	 * gives "", while any status other than 200 throws ErrorCodeException unchecked. A fresh
	 * DefaultHttpClient is made on each call, so nothing is shared with getHttpResponse.
	 */
	public static String doRequst(Context ctx, String url, String serviceName,
			String json) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		// The same timestamp string is sent as a field and used in the salt, so both sides can
		// recompute the digest.
		String timestamp = System.currentTimeMillis() + "";
		String terminalId = getDeviceId(ctx);

		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("serviceName", serviceName));
		list.add(new BasicNameValuePair("signature", "YOUR_SIGNATURE_KEY"));
		list.add(new BasicNameValuePair("timestamp", timestamp));
		list.add(new BasicNameValuePair("terminalId", terminalId));
		list.add(new BasicNameValuePair("json", json));
		// Digest input is the JSON followed by the terminal id, and the salt is the key followed
		// by the timestamp; changing either order changes the value the server compares.
		list.add(new BasicNameValuePair("encrptyedJson", Md5Utils.md5Salted(json
				+ terminalId, "YOUR_SIGNATURE_KEY" + timestamp)));

		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(list, "UTF-8");
			Log.d(TAG, "serviceName: " + serviceName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		httpPost.setEntity(entity);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}

		String result;
		// A null response can only come from the caught execute failure above.
		if (httpResponse == null) {
			result = "";
		} else {
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.d(TAG, "statusCode: " + statusCode);
			if (statusCode != 200) {
				// sneakyThrow's return value is never used; writing throw here makes the compiler
				// treat the branch as ending.
				throw sneakyThrow(new ErrorCodeException(statusCode));
			}

			try {
				result = EntityUtils.toString(httpResponse.getEntity());
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
			Log.d(TAG, result);
		}

		return result;
	}

	/**
	 * Prefers the telephony device id and falls back to the Settings.Secure ANDROID_ID when that
	 * id is null.
	 */
	public static String getDeviceId(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager)
				ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * Same doRequst path as the device login, with the userInfo service name and the credentials
	 * in the JSON payload.
	 */
	public static String addUserForFuLive(Context ctx, String userId,
			String userName, String passWord) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("serviceFunction", "addUserForFulllife");
		jsonObject.put("userId", userId);
		jsonObject.put("userName", userName);
		jsonObject.put("passWord", passWord);

		return doRequst(ctx,
				"http://api.example:8080/preprocess/mobile/mobileService", "userInfo",
				jsonObject.toString());
	}

	public static String getForgetPasswordTicket(Context context, String keyword)
			throws ErrorCodeException, IOException, JSONException {
		String uri = adaptUri(HttpConstants.API_URL + "/api/password/resetRequest");

		Map<String, String> map = new HashMap<>();
		map.put("loginId", keyword);

		// Owner 0 makes setTokenToHttpHeader send the bearer form of the token.
		HttpResponse response = httpPostResponse(context, uri, map, 0);
		int statusCode = response.getStatusLine().getStatusCode();

		// 200, 205 and 202 all count as success and are reported to the caller as the text "202";
		// any other status throws.
		if (statusCode == HttpStatus.SC_OK
				|| statusCode == HttpStatus.SC_RESET_CONTENT
				|| statusCode == HttpStatus.SC_ACCEPTED) {
			return String.valueOf(HttpStatus.SC_ACCEPTED);
		} else {
			throw new ErrorCodeException(statusCode);
		}
	}

	/**
	 * Sets the header, executes, and on 401 or 461 calls retryOAuthHubToken. With RetryAccessPoint
	 * it then calls itself once with NoRetry, so a request runs at most twice. The NoRetry pass
	 * returns even a second 401 to the caller.
	 */
	private static HttpResponse getHttpResponse(Context context,
			HttpRequestBase httpRequest, int tokenOwner, HttpRetryType retry){
		// Called again on the recursive pass, so the retried request carries the token as it
		// stands after retryOAuthHubToken.
		setTokenToHttpHeader(context, httpRequest, tokenOwner);

		HttpResponse response;
		try {
			HttpClient client = HttpClientConfigs.getHttpClient();
			response = client.execute(httpRequest);
			int errorCode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "=>getHttpResponse...statusCode= " + errorCode);

			if (errorCode == HttpStatus.SC_UNAUTHORIZED
					|| errorCode == SC_AUTHORIZATION_EXPIRED) {
				Log.d("dev", "=>getHttpResponse...if HttpStatus.SC_UNAUTHORIZED || SC_AUTHORIZATION_EXPIRED");
				// 在线更新token
				HubTokenUtils util = HubTokenUtils.getInstance(context);
				util.retryOAuthHubToken();
				if (retry == HttpRetryType.HttpRetryType_RetryAccessPoint) {
					if (response.getEntity() != null) {
						// Reading out the first body releases the connection before the same
						// request object is sent again.
						response.getEntity().consumeContent();
					}
					return getHttpResponse(context, httpRequest, tokenOwner,
							HttpRetryType.HttpRetryType_NoRetry);
				}
			}
		} catch (HttpHostConnectException e) {
			// Network connection is not available
			throw sneakyThrow(e);
		} catch (IOException e) {
			// Both catch blocks rethrow unchanged, so callers receive the IOException unchecked.
			throw sneakyThrow(e);
		}

		return response;
	}

	public static Bitmap getRegisterCaptcha(Context context, String url)
			throws ErrorCodeException {
		// The url argument is appended as a path segment after adaptUri rewriting.
		String uri = adaptUri(HttpConstants.API_URL + "/api/register/captcha/" + url);

		HttpResponse response = httpGetResponse(context, uri, 0);
		int statusCode = response.getStatusLine().getStatusCode();

		// Only 200 and 205 are accepted; the empty branch just lets those statuses fall through to
		// decoding.
		if (statusCode == HttpStatus.SC_OK
				|| statusCode == HttpStatus.SC_RESET_CONTENT) {
		} else {
			throw new ErrorCodeException(statusCode);
		}

		try {
			// BitmapFactory returns null when the body is not a decodable image, so callers must
			// allow a null Bitmap.
			return BitmapFactory.decodeStream(response.getEntity().getContent());
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * A status outside the accepted set throws from httpResponseToString; an empty or missing body
	 * gives a null ticket without calling ResponseParser.
	 */
	public static String getRegisterTicket(Context context) throws ErrorCodeException, IOException, JSONException {
		String uri = adaptUri(HttpConstants.API_URL + "/api/register/ticket");

		HttpResponse response = httpGetResponse(context, uri, 0);
		String responseString = httpResponseToString(response);

		String ticket = null;
		if (!TextUtils.isEmpty(responseString)) {
			ticket = ResponseParser.parseTicket(responseString);
		}
		return ticket;
	}

	public static String getRegisterTicket(Context context, String loginId,
										   String code) throws ErrorCodeException, IOException, JSONException {
		// URLEncoder turns a space in loginId into '+', which adaptUri then rewrites to %20; for
		// example "a b" is sent as "a%20b".
		String uri = adaptUri(HttpConstants.API_URL + "/api/register/ticket?loginId="
				+ URLEncoder.encode(loginId, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8"));

		HttpResponse response = httpGetResponse(context, uri, 0);

		int statusCode = response.getStatusLine().getStatusCode();

		if (statusCode == HttpStatus.SC_OK
				|| statusCode == HttpStatus.SC_RESET_CONTENT) {
		} else {

			throw new ErrorCodeException(statusCode);
		}

		// On 200 or 205 the caller always receives the text "205"; the body is not read.
		return String.valueOf(HttpStatus.SC_RESET_CONTENT);
	}

	/**
	 * Sends a bearer GET with its own DefaultHttpClient, bypassing the retry path. Any status
	 * other than 200 returns "".
	 */
	public static String getUserIdFromHub(String baseUrl, String hubToken) {
		String nameJson = "";
		HttpGet request = new HttpGet(baseUrl);

		request.setHeader("Authorization", "bearer " + hubToken);
		request.setHeader("Content-Type", "application/json");
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = null;
		try {
			response = client.execute(request);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();

				InputStream in = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));

				StringBuffer strBuffer = new StringBuffer();

				String nameLine = null;
				// Lines are joined without separators, so newlines in the body are lost; the
				// reader uses the platform default charset.
				while (((nameLine = reader.readLine()) != null)) {
					strBuffer.append(nameLine);
				}
				nameJson = strBuffer.toString();
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}

		return nameJson;
	}

	/**
	 * RetryAccessPoint allows the single re-run after a 401 or 461.
	 */
	public static HttpResponse httpGetResponse(Context context, String uri,
											   int owner) {
		HttpGet httpGet = new HttpGet(uri);
		Log.d(TAG, "get " + uri);
		return getHttpResponse(context, httpGet, owner,
				HttpRetryType.HttpRetryType_RetryAccessPoint);
	}

	private static HttpResponse httpPostResponse(Context context, String uri,
			Map<String, String> requestParams, int owner) {
		return httpPostResponse(context, uri, requestParams, owner,
				HttpRetryType.HttpRetryType_RetryAccessPoint);
	}

	private static HttpResponse httpPostResponse(Context context, String uri,
			Map<String, String> requestParams, int owner, HttpRetryType retry) {
		HttpPost httpPost = new HttpPost(uri);

		// A null or empty map sends the POST with no body at all.
		if (requestParams != null && requestParams.size() > 0) {
			String json = JsonUtils.toJson(requestParams);
			StringEntity entity = new StringEntity(json, "utf-8");
			entity.setContentType("application/json;charset=utf-8");
			httpPost.setEntity(entity);

			Log.d(TAG, "data: " + json);
		}

		Log.d(TAG, "post " + uri);

		return getHttpResponse(context, httpPost, owner, retry);
	}

	/**
	 * Sends a form-encoded refresh_token grant with client credentials in a Basic header, without
	 * going through getHttpResponse, so a 401 here triggers no token retry.
	 */
	private static HttpResponse httpRefreshToken(Context context, String uri,
												 String refreshToken, int owner) {
		Log.d(TAG, "httpRefreshToken=>uri= " + uri);

		HttpPost httpPost = new HttpPost(uri);
		Log.d(TAG, "httpRefreshToken=>clientHeader set");
		// All newlines that Base64 adds are removed so the header value stays on one line.
		String clientHeader = Base64.encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(), Base64.URL_SAFE).replace("\n", "");
		Log.d(TAG, "httpRefreshToken Http request token is set");
		httpPost.setHeader("Authorization", "Basic " + clientHeader);
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

		String stringEntity = String.format("grant_type=refresh_token&refresh_token=%s", refreshToken);
		Log.d(TAG, "httpRefreshToken=>stringEntity set");
		try {
			httpPost.setEntity(new StringEntity(stringEntity));
		} catch (UnsupportedEncodingException e) {
			throw sneakyThrow(e);
		}

		// Execute request to refresh token
		try {
			HttpResponse httpResponse = HttpClientConfigs.getHttpClient().execute(httpPost);
			Log.d(TAG, "httpRefreshToken=>post statusCode= " + httpResponse.getStatusLine().getStatusCode());
			return httpResponse;
		} catch (IOException e) {
			Log.d(TAG, "httpRefreshToken=>catch e.message= ");
			throw sneakyThrow(e);
		}
	}

	/**
	 * Treats 200, 201, 202 and 205 as success; any other status throws ErrorCodeException. A
	 * success without an entity returns null.
	 */
	private static String httpResponseToString(HttpResponse response)
			throws ErrorCodeException, IOException {
		int statusCode = response.getStatusLine().getStatusCode();
		Log.d(TAG, "httpResponseToString statusCode: " + statusCode);

		if (statusCode == HttpStatus.SC_OK
				|| statusCode == HttpStatus.SC_RESET_CONTENT
				|| statusCode == HttpStatus.SC_ACCEPTED
				|| statusCode == HttpStatus.SC_CREATED) {
		} else {
			if (statusCode == 500) {
				// The 500 body is read only for the log, and the exception is still thrown after
				// it.
				Log.d(TAG, EntityUtils.toString(response.getEntity()));
			}
			throw new ErrorCodeException(statusCode);
		}

		String jsonString = null;
		if (response.getEntity() == null) {

		} else {
			jsonString = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.d(TAG, jsonString);
		}

		return jsonString;
	}

	/**
	 * Refresh Token When HubToken Outdate Need Call this method
	 */
	public static String refreshOAuthToken(Context context, String uri,
										   String refreshToken) throws ErrorCodeException, IOException {
		Log.d(TAG, "=>refreshToken...uri= " + uri);

		// Owner 0 is passed, and the status is judged by httpResponseToString, so a rejected
		// refresh surfaces as ErrorCodeException.
		HttpResponse response = httpRefreshToken(context, uri, refreshToken, 0);
		Log.d(TAG, "<=refreshToken");

		return httpResponseToString(response);
	}

	private static void setTokenToHttpHeader(Context context,
			HttpUriRequest httpRequest, int tokenOwner) {
		HubTokenUtils util = HubTokenUtils.getInstance(context);
		String hToken = util.getHubToken();
		Log.d(TAG, "=>setTokenToHttpHeader");

		// Owner 0 sends "bearer <token>"; any other value sends "Token " followed by Base64 of
		// deviceId:token.
		if (tokenOwner == 0) {
			// Using token owned by HUB
			Log.d(TAG, "=>setTokenToHttpHeader...if to hub");
			httpRequest.setHeader("Authorization", "bearer " + hToken);
		} else {
			String deviceId = DeviceId.getDeviceId(context);
			String tokenTotal = deviceId + ":" + hToken;
			String token = Base64.encodeToString(tokenTotal.getBytes(),
					Base64.URL_SAFE);
			// Cuts the text back to its last newline, dropping the newline the encoder appends at
			// the end.
			token = token.substring(0, token.lastIndexOf("\n"));
			Log.d(TAG, "=>setTokenToHttpHeader...else to box");
			httpRequest.setHeader("Authorization", "Token " + token);
		}
		httpRequest.setHeader("accept", "application/json");
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, and T is inferred as RuntimeException at call
		// sites, so a checked exception is thrown without being declared.
		throw (T) thrown;
	}

	/**
	 * getHttpResponse compares the constants directly; the index values 1 and 2 are only exposed
	 * through getIndex.
	 */
	public enum HttpRetryType {
		HttpRetryType_NoRetry(1), HttpRetryType_RetryAccessPoint(2);

		private int index;

		HttpRetryType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return this.index;
		}

	}
}
