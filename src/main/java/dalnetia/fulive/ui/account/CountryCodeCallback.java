/*
 * Receives a country-code response through PageLoader.loadPage and passes a non-empty body to the
 * owning GetCountryCodeActivity's handler as message 300, where it is parsed and shown.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.comm.support.PageLoader;

class CountryCodeCallback implements PageLoader {
    final GetCountryCodeActivity owner;

    @Override
    public void loadPage(int i, String s) {
        Message message;
        // A status of 400 or more is only logged; an empty body below 400 is dropped, so the
        // handler gets nothing.
        if (i >= 400)
            Log.e("GetCountryCodeActivity", (new StringBuilder(
                    "getCountryCode error ")).append(i).toString());
        else if (!TextUtils.isEmpty(s)) {
            message = new Message();
            message.what = 300;
            message.obj = s;
            owner.handler.sendMessage(message);
        }
    }

    CountryCodeCallback(GetCountryCodeActivity getcountrycodeactivity) {
        owner = getcountrycodeactivity;
    }
}
