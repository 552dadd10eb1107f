/*
 * Hands out Apache HttpClient instances with the same 30-second limits. The static cookie store is
 * the only state the instances share, so a cookie set on one client's response is sent by clients
 * created later.
 */
package dalnetia.fulive.comm.http;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 提供HttpClient：每次返回新的DefaultHttpClient，所有client共用一个cookie存储（保存登录的JSESSIONID）。
 */
public class HttpClientConfigs {

    /** The value represents the network connection timeout. */
    private static final int HTTP_REQUEST_TIMEOUT_MS = 30 * 1000; // 30 seconds

    private static final CookieStore mCookieStore = new BasicCookieStore();

    public static HttpClient getHttpClient() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpParams params = httpClient.getParams();
        // The one 30 s value bounds three separate waits: opening the connection, each socket
        // read, and getting a connection from the client's manager.
        HttpConnectionParams.setConnectionTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
        ConnManagerParams.setTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
        // Without this, each DefaultHttpClient would keep its own empty store and drop the session
        // between calls.
        httpClient.setCookieStore(mCookieStore);
        return httpClient;
    }
}
