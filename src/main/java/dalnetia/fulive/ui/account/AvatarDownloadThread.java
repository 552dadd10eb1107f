/*
 * Background thread that downloads the user's avatar and passes the bitmap to the
 * NavigatorUserInfo handler as message 122, which keeps the network call off the UI thread.
 */
package dalnetia.fulive.ui.account;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import dalnetia.fulive.comm.http.HttpConstants;

class AvatarDownloadThread extends Thread {
    private Bitmap bitmap;
    final NavigatorUserInfo activity;
    private String url;

    public AvatarDownloadThread(NavigatorUserInfo navigatorUserInfo, String url) {
        this.activity = navigatorUserInfo;
        this.url = url;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.url)) {
            StringBuilder sb = new StringBuilder();
            // The given url is a path under the service's files area. It is joined with no
            // separator after "files", so it needs its own leading slash.
            this.url = sb.append(HttpConstants.URL_MINISOCIAL).append("files").append(this.url).toString();
            this.bitmap = this.activity.downloadBitmap(this.url);
            Message message = new Message();
            message.what = 122;
            // A null bitmap is still sent; handler case 122 then falls back to the cached photo.
            message.obj = this.bitmap;
            this.activity.handler.sendMessage(message);
        }
        super.run();
    }
}
