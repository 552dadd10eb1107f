/*
 * PageLoader callback that reads a URL from the "returnObj" field of a JSON response and opens it
 * in WebViewActivity with request code 1000.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;

import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.ui.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

class NavigatorWebViewCallback implements PageLoader {
    final NavigatorUserInfo owner;

    @Override
    public void loadPage(int i, String s) {
        try {
            // The status code is ignored; a body that is not JSON or lacks returnObj is only
            // logged, and no page opens.
            JSONObject jsonobject = new JSONObject(s);
            String s1 = jsonobject.getString("returnObj");
            Intent intent = new Intent(owner, WebViewActivity.class);
            intent.putExtra("url", s1);
            owner.startActivityForResult(intent, 1000);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    NavigatorWebViewCallback(NavigatorUserInfo navigatoruserinfo) {
        owner = navigatoruserinfo;
    }
}
