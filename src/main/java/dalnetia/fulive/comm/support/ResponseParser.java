/*
 * Turns JSON response strings from the account API into strings and beans using org.json. The
 * ticket, login-id and country-code parsers let JSONException escape on malformed text or missing
 * keys. parseToken instead catches JSON errors, logs them and returns null, and reports only a
 * non-200 result code, through ErrorCodeException.
 */
package dalnetia.fulive.comm.support;

import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.manager.bean.AccountUserInfoBean;
import dalnetia.fulive.manager.bean.CountryCodeBean;
import dalnetia.fulive.manager.bean.MinisocialsTokenBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper class for parsing and interpreting JSON responses to API calls.
 */
public class ResponseParser {

	/** Parse out the ticket from a response. */
	public static String parseTicket(String ticketResponse)
			throws JSONException {
		JSONObject ticketObj = new JSONObject(ticketResponse);
		return ticketObj.getString("ticket");
	}

	/** Parse out the user info from a login ids response */
	public static ArrayList parseAccountUsers(String usersInfoResponse)
			throws JSONException {

		JSONObject usersObj = new JSONObject(usersInfoResponse);
		JSONArray users = usersObj.getJSONArray("loginIds");
		ArrayList<AccountUserInfoBean> userInfoList = new ArrayList();
		for (int i = 0; i < users.length(); i++) {
			AccountUserInfoBean accountUserInfoBean = new AccountUserInfoBean();
			// Each array element must be an object; any other value makes this cast throw
			// ClassCastException, which aborts the whole list.
			JSONObject user = (JSONObject) users.get(i);
			accountUserInfoBean.setId(user.getString("id"));
			accountUserInfoBean.setVerified(user.getBoolean("verified"));
			userInfoList.add(accountUserInfoBean);
		}
		return userInfoList;
	}

	/** Parse out the country codes from a country codes response */
	public static ArrayList parseCountryCodes(String countryCodes)
			throws JSONException {

		JSONObject usersObj = new JSONObject(countryCodes);
		JSONArray countrys = usersObj.getJSONArray("codes");
		ArrayList<CountryCodeBean> countryCodeList = new ArrayList();
		for (int i = 0; i < countrys.length(); i++) {
			CountryCodeBean countryCodeBean = new CountryCodeBean();
			JSONObject code = (JSONObject) countrys.get(i);
			countryCodeBean.setName(code.getString("name"));
			countryCodeBean.setCode(code.getString("code"));
			countryCodeList.add(countryCodeBean);
		}
		return countryCodeList;
	}

	public static MinisocialsTokenBean parseToken(String tokenResult)
			throws ErrorCodeException {
		MinisocialsTokenBean tokenBean = null;

		// Null or empty input returns null without parsing.
		if (!TextUtils.isEmpty(tokenResult)) {
			try {
				JSONObject json = new JSONObject(tokenResult);
				int result = (json.getInt("result"));
				int status = (json.getInt("status"));
				String hubmsg = json.getString("hub-msg");
				// Checked before status and hub-msg are compared, so result 500 throws even when
				// the other fields are valid; all three keys must exist, or the JSONException ends
				// in a null return.
				if (result != 200) {
					throw new ErrorCodeException(result);
				}

				// A bean is built only for status 1 and hub-msg exactly "OK"; any other
				// combination with result 200 is logged and yields null.
				if (result == 200 && status == 1
						&& hubmsg.equals("OK")) {
					// getString accepts a nested object too and returns its JSON text, so data may
					// arrive either as an object or as an escaped string.
					String dataStr = json.getString("data");
					JSONObject dataJson = new JSONObject(dataStr);
					MinisocialsTokenBean parsedBean = new MinisocialsTokenBean();
					parsedBean.setTokenType(dataJson.getString("token_type"));
					parsedBean.setExpiresIn(dataJson.getString("expires_in"));
					parsedBean.setRefreshToken(dataJson.getString("refresh_token"));
					parsedBean.setAccessToken(dataJson.getString("access_token"));
					tokenBean = parsedBean;
				} else {
					Log.d("JSONParser", "toParseTokens result :" + result);
					Log.d("JSONParser", "toParseTokens status :" + status);
					Log.d("JSONParser", "toParseTokens hub-msg :" + hubmsg);
				}
			} catch (JSONException e) {
				Log.d("JSONParser", "toParseTokens JSONException");
			}
		}
		return tokenBean;
	}

	/**
	 * Created once at class load; its entries are the month resource ids from MonthNameMap.
	 */
	private static final Map monthNames = new MonthNameMap();
}
