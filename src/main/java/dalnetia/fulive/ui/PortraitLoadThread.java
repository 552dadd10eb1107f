/*
 * Background thread that reads the saved user info from private preferences and downloads the
 * user's portrait. It hands the bitmap to the app's handler as message 103, and caches it locally
 * when the download succeeded.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.http.HttpConstants;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

class PortraitLoadThread extends Thread {
    final BrowserApp browser;

    PortraitLoadThread(BrowserApp browser) {
        super();
        this.browser = browser;
    }

    @Override
    public void run() {
        try {
            JSONObject loginJson =
                JSONObject.fromObject(browser
                        .getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE)
                        .getString("userinfo", ""));
            JSONObject userJson =
                JSONObject.fromObject(loginJson.getString("user"));
            String portraitPath = userJson.getString("portraitUrl");
            // An empty portrait path ends the thread without sending any message.
            if (!TextUtils.isEmpty(portraitPath)) {
                // The URL is the social base URL, then "files", then the stored path, appended
                // with no separator added.
                String imageUrl =
                    HttpConstants.URL_MINISOCIAL + "files" + portraitPath;
                Bitmap portraitbitmap = browser.getURLimage(imageUrl);
                // The message is sent even when the download returned null, so the receiver has to
                // handle a null bitmap.
                Message message = new Message();
                message.what = 103;
                message.obj = portraitbitmap;
                browser.mHandler.sendMessage(message);
                if (portraitbitmap != null && imageUrl != null) {
                    browser.savePortraitStorage(portraitbitmap, imageUrl);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
