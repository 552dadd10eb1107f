// Stand-in for the Qiniu Android SDK (com.qiniu.android), not the vendor's library, holding only the members this app calls.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    /** Called on the main thread; response is the server's JSON reply, or null when there is none. */
    void complete(String key, ResponseInfo info, JSONObject response);
}
