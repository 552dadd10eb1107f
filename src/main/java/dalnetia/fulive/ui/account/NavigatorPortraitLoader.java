/*
 * Runnable that loads the user's portrait off the UI thread and hands the bitmap to
 * NavigatorUserInfo's handler as message 0. It reads the stored portrait path from the app prefs.
 * With a path it downloads the image from the social server's files location; without one it
 * decodes the default head drawable. Both branches post the same message code, so the handler
 * treats a download and the fallback alike.
 */
package dalnetia.fulive.ui.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.http.HttpConstants;

class NavigatorPortraitLoader implements Runnable {
    final NavigatorUserInfo owner;

    public void run() {
        Bitmap bitmap;
        // An absent key reads as "", which leads to the fallback branch.
        String s = owner.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).getString("portraitUrl",
                "");
        Log.e("NavigatorUserInfo", (new StringBuilder("initview->url="))
                .append(s).toString());
        if (!TextUtils.isEmpty(s)) {
            // The stored path is appended directly after "files", so it must supply its own
            // leading separator.
            String portraitUrl = (new StringBuilder(
                    HttpConstants.URL_MINISOCIAL)).append("files").append(s).
                    toString();
            // The download result is posted as is, so the handler may receive whatever
            // downloadBitmap returns on failure.
            bitmap = owner.downloadBitmap(portraitUrl);
            Message message = new Message();
            message.what = 0;
            message.obj = bitmap;
            owner.handler.sendMessage(message);
        } else {
            Log.e("NavigatorUserInfo", "initview->getPhoto=failed");
            bitmap = BitmapFactory.decodeResource(owner.getResources(),
                    R.drawable.head_normal);
            // The view is set on the UI thread through the handler's msg 0.
            Message message = new Message();
            message.what = 0;
            message.obj = bitmap;
            owner.handler.sendMessage(message);
        }
    }

    NavigatorPortraitLoader(NavigatorUserInfo navigatoruserinfo) {
        owner = navigatoruserinfo;
    }
}
