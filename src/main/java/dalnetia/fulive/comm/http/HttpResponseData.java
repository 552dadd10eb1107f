/*
 * Carries one request's outcome to the listener: the status code, body text, request tag and,
 * after a 200 response, the client's cookie store.
 */
package dalnetia.fulive.comm.http;

import dalnetia.fulive.comm.network.HttpRequestTag;

import org.apache.http.client.CookieStore;

public class HttpResponseData {
    public int mStatusCode;
    
    public String mRet;
    
    public HttpRequestTag.REQUEST_TAG mTag;
    
    public CookieStore mCookieStore;
    
    public HttpResponseData(int statusCode, String ret, HttpRequestTag.REQUEST_TAG tag, CookieStore cookieStore) {
        mStatusCode = statusCode;
        mRet = ret;
        mTag = tag;
        mCookieStore = cookieStore;
    }
}
