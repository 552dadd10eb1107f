/*
 * Handles every response from requests built with the shared listener. It logs the response, saves
 * the session cookie when the tag is REQUEST_LOGIN, then forwards status, body and tag to
 * ESAPIListenerManager. Saving comes before dispatch, so getSession already returns the new
 * session when listeners react to login.
 */
package dalnetia.fulive.comm.network;

import android.util.Log;

import dalnetia.fulive.comm.http.HttpResponseData;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;

final class DefaultHttpTaskListener implements IHttpTaskListener {
	@Override
	public void onResult(HttpResponseData responseData){
		Log.d(DalnetiaServerAPI.TAG, "=>DalnetiaServerAPI...onResult statusCode: "+responseData.mStatusCode);
		Log.d(DalnetiaServerAPI.TAG, "=>DalnetiaServerAPI...onResult ret: "+responseData.mRet);
		Log.d(DalnetiaServerAPI.TAG, "=>DalnetiaServerAPI...onResult tag: "+responseData.mTag);

		if(responseData.mTag == REQUEST_TAG.REQUEST_LOGIN){
			DalnetiaServerAPI.saveLoginCookieStore(responseData.mCookieStore);
		}

		ESAPIListenerManager.getInstance().dispatch(responseData.mStatusCode,
				responseData.mRet, responseData.mTag);

	}
}
