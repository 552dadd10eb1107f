/*
 * Runs one HTTP request with Apache HttpClient and hands the outcome to an IHttpTaskListener.
 * run() picks doGet, doPost, doPut or doDelete by mHttpMethod. Each of these builds its request
 * and passes it to getHttpResponse, which adds headers by AuthType, executes the request, and on a
 * 401 lets TokenManager refresh the token and resends once. httpResponseToString turns the
 * response into HttpResponseData, reading the body only for 200, 201, 202 and 205. An IOException
 * becomes a result carrying AppConstants.NETWORK_ERROR_CODE.
 */
package dalnetia.fulive.comm.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.support.JsonUtils;
import dalnetia.fulive.comm.network.HttpRequestTag;
import dalnetia.fulive.comm.network.IHttpTaskListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpTask implements Runnable
{
    private static String TAG = HttpTask.class.getSimpleName();

    /**
     * Chooses both the header getHttpResponse adds and the body encoding doPost uses; MD5 and NONE
     * get neither a header nor a POST body, and BASIC gets a form body but no header.
     */
    public enum AuthType {
        OAUTH2, MD5, NAME_VALUE_PAIR, BASIC, USER_INFO, USER_PHOTO, NONE
    }

    public enum HttpMethod {
        HTTP_GET, HTTP_POST, HTTP_PUT, HTTP_DELETE
    }
        
    private HttpMethod mHttpMethod;
    
    private String mUrl;
    
    /**
     * Raw map; the form encodings cast every key and value to String, so a non-String entry throws
     * ClassCastException, while OAUTH2 POST and every PUT serialize it to JSON instead.
     */
    private Map mParams;
    
    private IHttpTaskListener mHttpTaskListener;
    
    private AuthType mAuthType;
    
    private HttpRequestTag.REQUEST_TAG mReqTag;
    
    private Context mContext;

    /**
     * Stays null until a request returns 200, then holds the client's cookie store and is passed
     * along with every later result of this task.
     */
    private CookieStore mCookieStore = null;
    
    /**
     * A null context is allowed; the session header is then skipped.
     */
    public HttpTask(HttpMethod HttpMethod, String url, Map params, IHttpTaskListener httpTaskListener, AuthType authType, HttpRequestTag.REQUEST_TAG reqTag, Context context)
    {
        mHttpMethod = HttpMethod;
        mUrl = url;
        mParams = params;
        mHttpTaskListener = httpTaskListener;
        mAuthType = authType;
        mReqTag = reqTag;
        mContext = context;
    }
    
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private HttpResponse getHttpResponse(HttpRequestBase httpRequestBase, AuthType authType) throws IOException {
        try{
            HttpClient httpClient = null;
            
            HttpResponse response = null;
            
            boolean needRetry = false;

            // With a budget of one, the request is sent at most twice.
            int maxAllowRetries = 1;
            
            // on 401 the token is refreshed and the request is sent once more
            do{
                
                // Headers are set inside the loop, and setHeader replaces the old value, so a
                // resent request carries the refreshed token.
                if(authType == AuthType.OAUTH2 ){
                    Log.d(TAG, "=>getHttpResponse if (authType == AuthType.OAUTH2)");
                    setTokenToHttpHeader(httpRequestBase, authType);
                }else if(authType == AuthType.USER_INFO ){
                    Log.d(TAG, "=>getHttpResponse if (authType == AuthType.USER_INFO)");
                    setSessionToHttpHeader(httpRequestBase, authType);
                }else if(authType == AuthType.USER_PHOTO ){
                    Log.d(TAG, "=>getHttpResponse if (authType == AuthType.USER_PHOTO)");
                    setSessionToHttpHeader(httpRequestBase, authType);
                } 
    
                httpClient = HttpClientConfigs.getHttpClient();
    
                response = httpClient.execute(httpRequestBase);
                
                //保存cookie
                final int status = response.getStatusLine().getStatusCode();
                if(status == HttpStatus.SC_OK){
                    // This cast requires HttpClientConfigs to hand back a DefaultHttpClient, or it
                    // throws ClassCastException.
                    mCookieStore = ((DefaultHttpClient) httpClient).getCookieStore();
                    needRetry = false;
                }else if(status == HttpStatus.SC_UNAUTHORIZED && TokenManager.getInstance().retryOAuthHubToken() && maxAllowRetries >= 1){
                    needRetry = true;
                    --maxAllowRetries;
                    if(response.getEntity() != null){
                        // The entity is consumed so the client can reuse its connection for the
                        // resend.
                        response.getEntity().consumeContent();
                    }
                }else{
                    needRetry = false;
                }
                
            }while(needRetry);
            
            return response;
        }catch(IOException e){
            throw e;
        }
    }
    
    /**
     * Sends the stored session as a JSESSIONID cookie; the value defaults to empty when the
     * preference is absent.
     */
    private void setSessionToHttpHeader(HttpUriRequest httpRequestBase, AuthType authType) {
        if(null != mContext)
        {
            SharedPreferences userInfoSharedPreferences = mContext.getSharedPreferences(HttpConstants.PREFENCE_USER_INFO, Context.MODE_PRIVATE);
            String sessionValue = userInfoSharedPreferences.getString("session", "");
            httpRequestBase.setHeader("Cookie", "JSESSIONID="+sessionValue);
        }
    }


    /**
     * Replaces any earlier Authorization header with the current token, which may be null or empty
     * if none was saved.
     */
    private void setTokenToHttpHeader(HttpUriRequest httpRequestBase, AuthType authType){
        final String token = TokenManager.getInstance().getToken();
        Log.d(TAG, "=>setTokenToHttpHeader...if AuthType.OAUTH2");
        httpRequestBase.setHeader("Authorization", "bearer " + token);
        httpRequestBase.setHeader("accept", "application/json");
    }

    public HttpResponse doDelete() throws IOException {
        HttpDelete httpDelete = new HttpDelete(mUrl);
        Log.d(TAG, "=>doDelete url: " + mUrl);
        return getHttpResponse(httpDelete, mAuthType);
    }

    public HttpResponse doGet() throws IOException {
        HttpGet httpGet = new HttpGet(mUrl);
        Log.d(TAG, "=>doGet url: " + mUrl);
        return getHttpResponse(httpGet, mAuthType);
    }

    /**
     * The body is chosen by AuthType and is added only when mParams is not null; with null params
     * the POST goes out with no body.
     */
    public HttpResponse doPost() throws IOException {
        HttpPost httpPost = new HttpPost(mUrl);
        if(null != mParams){
            Log.d(TAG, "=>doPost if"); 
            HttpEntity reqEntity = null;
            if(mAuthType == AuthType.OAUTH2){ 
                Log.d(TAG, "=>doPost AuthType.OAUTH2");                  
                String data = JsonUtils.toJson(mParams);
                StringEntity s = new StringEntity(data, HTTP.UTF_8);
                reqEntity = s;
                ((StringEntity)reqEntity).setContentType("application/json;charset=utf-8");
            }else if(mAuthType == AuthType.NAME_VALUE_PAIR){
                Log.d(TAG, "=>doPost AuthType.NAME_VALUE_PAIR"); 
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Gives the same pairs as the keySet loops below, only reading each value from the
                // entry.
                Set<Entry> entrySet = mParams.entrySet();
                for(Entry entry : entrySet){
                    params.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));                    
                }
                reqEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            }
            else if(mAuthType == AuthType.USER_INFO)
            {
                Log.d(TAG, "=>doPost AuthType.USER_INFO"); 
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                for(String key : (Set<String>)mParams.keySet())
                {
                    params.add(new BasicNameValuePair(key, (String)mParams.get(key)));
                }
                reqEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            }
            else if(mAuthType == AuthType.USER_PHOTO)
            {
                Log.d(TAG, "=>doPost AuthType.USER_PHOTO"); 
                // USER_PHOTO ignores the map's contents and uploads a fixed file from external
                // storage, setting the entity directly, so reqEntity stays null for this branch.
                FileBody bin = new FileBody(new File(Environment.getExternalStorageDirectory().getPath(), "protrait.png"));   
                MultipartEntity multipartEntity = new MultipartEntity();  
                multipartEntity.addPart("file", bin);  
                httpPost.setEntity(multipartEntity);
            }
            else if(mAuthType == AuthType.BASIC)
            {
            	Log.d(TAG, "=>doPost AuthType.BASIC"); 
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                for(String key : (Set<String>)mParams.keySet())
                {
                    params.add(new BasicNameValuePair(key, (String)mParams.get(key)));
                }
                reqEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            }
            
            if(null != reqEntity)
                httpPost.setEntity(reqEntity);
        }else{
            Log.d(TAG, "=>doPost else");
        }        
        Log.d(TAG, "=>doPost url: " + mUrl);
        return getHttpResponse(httpPost, mAuthType);
    }

    /**
     * A JSON body is added only for a non-empty map, whatever the AuthType; an empty map sends a
     * PUT without a body.
     */
    public HttpResponse doPut() throws IOException {
        HttpPut httpPut = new HttpPut(mUrl);
        if(null != mParams && mParams.size() > 0)
        {
            String data = JsonUtils.toJson(mParams);
            StringEntity s = new StringEntity(data, HTTP.UTF_8);
            s.setContentType("application/json;charset=utf-8");
            httpPut.setEntity(s);
            Log.d(TAG, "=>httpPutResponse data: " + data);
        }
        Log.d(TAG, "=>doPut url: " + mUrl);
        return getHttpResponse(httpPut, mAuthType);
    }

    /**
     * Only 200, 201, 202 and 205 count as success; any other code, even 204 or a 401 left after
     * the retry, consumes the entity and yields an empty mRet, so a 404 becomes status 404 with
     * body "".
     */
    public HttpResponseData httpResponseToString(HttpResponse httpResponse) throws IOException {
        String ret = "";
        
        final int statusCode = httpResponse.getStatusLine().getStatusCode();
        
        if(statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_RESET_CONTENT && statusCode != HttpStatus.SC_ACCEPTED && statusCode != HttpStatus.SC_CREATED){
            if(httpResponse.getEntity() != null){
                httpResponse.getEntity().consumeContent();
            }
            return new HttpResponseData(statusCode, ret, mReqTag, mCookieStore);
        }else{
            if(httpResponse.getEntity() == null){
                return new HttpResponseData(statusCode, "", mReqTag, mCookieStore);
            }
            
            // Decodes the whole body as UTF-8.
            ret = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            return new HttpResponseData(statusCode, ret, mReqTag, mCookieStore);
        }
    }

    /**
     * onResult is called on whichever thread runs this task, so a listener that touches UI must
     * switch threads itself.
     */
    @Override
    public void run() {    
        try {
            switch (mHttpMethod) {
                case HTTP_GET:
                {   
    
                    HttpResponseData retData = httpResponseToString(doGet());
                    Log.d(TAG, "=>HttpTask HTTP_GET statusCode: " + retData.mStatusCode);
                    Log.d(TAG, "=>HttpTask HTTP_GET ret: " + retData.mRet);
                    mHttpTaskListener.onResult(retData);
                    
                }
                break;               
                
                case HTTP_POST:
                {   
                    
                    HttpResponseData retData = httpResponseToString(doPost());
                    Log.d(TAG, "=>HttpTask HTTP_POST statusCode: " + retData.mStatusCode);
                    Log.d(TAG, "=>HttpTask HTTP_POST ret: " + retData.mRet);
                    mHttpTaskListener.onResult(retData);
                    
                }
                break;

                case HTTP_PUT:
                {
                    HttpResponseData retData = httpResponseToString(doPut());
                    Log.d(TAG, "=>HttpTask HTTP_PUT statusCode: " + retData.mStatusCode);
                    Log.d(TAG, "=>HttpTask HTTP_PUT ret: " + retData.mRet);
                    mHttpTaskListener.onResult(retData);
                    
                }
                    break;
                
                case HTTP_DELETE:
                {
                    HttpResponseData retData = httpResponseToString(doDelete());
                    Log.d(TAG, "=>HttpTask HTTP_DELETE statusCode: " + retData.mStatusCode);
                    Log.d(TAG, "=>HttpTask HTTP_DELETE ret: " + retData.mRet);
                    mHttpTaskListener.onResult(retData);
                    
                }
                    break;

            }
        }
        catch(IOException e){
            e.printStackTrace();
            // The listener learns of a network failure through this code, with the exception text
            // as mRet in place of a body.
            HttpResponseData retData = new HttpResponseData(AppConstants.NETWORK_ERROR_CODE, e.toString(), mReqTag, mCookieStore);
            mHttpTaskListener.onResult(retData);
        }
    }
}
