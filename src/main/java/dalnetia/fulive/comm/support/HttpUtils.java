/*
 * Wraps the account endpoints of a fixed test host using the Apache HttpClient API. Each request
 * method builds a form POST or a GET, creates a fresh client with 30-second connection, socket and
 * pool-wait limits, and returns the response body decoded as UTF-8 only when the status is 200,
 * otherwise null. Each client is shut down in a finally block, so a client lasts for one call
 * only. The methods handle failures differently: requestPasswordResetCode logs and rethrows
 * IOException, sendVerifyEmail logs it and returns null, and checkVerifyCode and saveNewPassword
 * let it propagate unlogged.
 */
package dalnetia.fulive.comm.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * An Util class to handle network operation
 */
public final class HttpUtils {

	// The Request For checkVerifyCode API
	private static final URI Mobile_Check_Verify_Code_URI = URI
			.create("http://hub-test.service.example/accounts/checkVerifyCode");

	// The Request For saveNewPassword API
	private static final URI Save_New_Password_URI = URI
			.create("http://hub-test.service.example/accounts/saveNewPassword");

	// The Request For sendResetPwdVerifyCodeByEmail API
	private static final URI Email_Password_Verify_Code_URI = URI
			.create("http://hub-test.service.example/accounts/sendResetPwdVerifyCodeByEmail");
	
	/**
	 * Target of sendVerifyEmail, which posts both email and password to it.
	 */
	private static final URI Email_Register_Verify_Code_URI = URI
			.create("http://hub-test.service.example/accounts/sendVerifyEmail");
	
	/** The value represents the network connection timeout. */
	private static final int HTTP_REQUEST_TIMEOUT_MS = 30 * 1000; // 30 seconds

	/** Whether the network is available */
	public static boolean isNetworkAvailable(Context context){

		// A null context, or no active network, yields false; otherwise the active network's
		// isAvailable flag decides.
		if(context != null){
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if(networkInfo != null){
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Configures an http client with request timeouts.
	 */
	private static HttpClient createHttpClient(Context context){
		// Applies the same three 30000 ms limits as the no-argument overload; checkVerifyCode is
		// its only caller.
		HttpClient httpClient = new DefaultHttpClient();
		final HttpParams params = httpClient.getParams();
		HttpConnectionParams
				.setConnectionTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
		ConnManagerParams.setTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
		return httpClient;
	}

	/**
	 * Configures common http client
	 */
	private static HttpClient createHttpClient(){
		HttpClient httpClient = new DefaultHttpClient();
		final HttpParams params = httpClient.getParams();
		HttpConnectionParams
				.setConnectionTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
		ConnManagerParams.setTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
		return httpClient;
	}

	// 发送修改重置密码的验证码
	public static String requestPasswordResetCode(Context activity,
			String email) throws IOException {

		// Never reassigned, so any non-200 status ends in a null return.
		String result = null;
		HttpResponse resp = null;
		HttpClient httpClient = null;

		try{
			HttpPost httpPost = new HttpPost(Email_Password_Verify_Code_URI);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("email", email));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			httpClient = createHttpClient();

			resp = httpClient.execute(httpPost);
			int statusCode = resp.getStatusLine().getStatusCode();
			Log.i(LOG, "statusCode " + statusCode);

			if(statusCode == HttpStatus.SC_OK){

				HttpEntity entity = resp.getEntity();

				// Returning here still runs the finally block, so the connection manager is shut
				// down before the caller reads the string.
				return EntityUtils.toString(entity, HTTP.UTF_8);
			}

		}catch(IOException e){

				Log.e(LOG, "E " + e.getMessage());
				// Rethrown after logging, so callers see the network failure instead of a null
				// result.
				throw e;
		}finally{
			if(httpClient != null){
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result;

	}
	
	public static String sendVerifyEmail(Context activity,
			String email,String password){

		String result = null;
		HttpResponse resp = null;
		HttpClient httpClient = null;

		try{
			HttpPost httpPost = new HttpPost(Email_Register_Verify_Code_URI);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			httpClient = createHttpClient();

			resp = httpClient.execute(httpPost);
			int statusCode = resp.getStatusLine().getStatusCode();
			Log.i(LOG, "statusCode " + statusCode);

			if(statusCode == HttpStatus.SC_OK){

				HttpEntity entity = resp.getEntity();

				return EntityUtils.toString(entity, HTTP.UTF_8);
			}

		}catch(IOException e1){

				// The exception is swallowed, so a null return means either a non-200 status or an
				// I/O failure.
				Log.e(LOG, "e1 " + e1.getMessage());
		}finally{
			if(httpClient != null){
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result;

	}
	
	// 校验手机验证码
	public static String checkVerifyCode(Context activity,
			String phoneNumber, String verifyCodeId) throws IOException{

		String result = null;
		HttpResponse resp = null;
		HttpClient httpClient = null;
		HttpGet httpGet;
		// query parameters are URL-encoded
		String url = Mobile_Check_Verify_Code_URI + "?mobile="
				+ URLEncoder.encode(String.valueOf(phoneNumber), "UTF-8")
				+ "&verifyCode="
				+ URLEncoder.encode(String.valueOf(verifyCodeId), "UTF-8");
		// String.valueOf turns a null argument into the text "null", so a missing phone number or
		// code is still sent, for example as mobile=null.
		httpGet = new HttpGet(url);
		// The client is created outside the try, so an UnsupportedEncodingException from encoding
		// happens before any client exists, and the finally below can dereference httpClient
		// without a null check.
		httpClient = createHttpClient(activity);
		try{
			resp = httpClient.execute(httpGet);
			if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){

				HttpEntity entity = resp.getEntity();

				return EntityUtils.toString(entity, HTTP.UTF_8);
			}
		}finally{
			httpClient.getConnectionManager().shutdown();
		}

		return result;

	}

	/**
	 * mobile 这里其实是用户名，newPassword 以MD5形式发送
	 */
	public static String saveNewPassword(String mobile, String newPassword,
			String verifyCode) throws IOException{
		String result = null;
		HttpResponse resp = null;
		HttpClient httpClient = null;

		// The server receives the 32-character lowercase hex MD5 of the UTF-8 password, not the
		// plain text.
		String md5Password = Md5Utils.md5(newPassword);
		HttpPost httpPost = new HttpPost(Save_New_Password_URI);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("username", mobile));
		nameValuePairs.add(new BasicNameValuePair("password",
				md5Password));
		nameValuePairs.add(new BasicNameValuePair("verifyCode", verifyCode));
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
				HTTP.UTF_8));
		// Built after the entity, so a failure while encoding the form leaves no client to shut
		// down.
		httpClient = createHttpClient();
		try{
			resp = httpClient.execute(httpPost);
		
			if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				HttpEntity entity = resp.getEntity();
				// Unlike the other request methods, the body is stored here and returned only
				// after the finally block runs.
				result = EntityUtils.toString(entity, HTTP.UTF_8);
			}
		}finally{
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * Log tag used only by requestPasswordResetCode and sendVerifyEmail.
	 */
	private static final String LOG = "NetworkUtilities";
}
