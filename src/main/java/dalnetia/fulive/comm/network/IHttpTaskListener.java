/*
 * Callback that receives the HttpResponseData produced when an HTTP request task finishes.
 */
package dalnetia.fulive.comm.network;

import dalnetia.fulive.comm.http.HttpResponseData;

public interface IHttpTaskListener {
    /**
     * get http result callback.
     */
    void onResult(HttpResponseData result);
}
