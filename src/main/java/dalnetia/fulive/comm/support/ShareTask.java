/*
 * Runs the share image check on a background thread, then opens WXEntryActivity with the share
 * content back on the main thread. doInBackground calls isResourceAvailable and returns "true" or
 * "false", recording a failure in imageAvailable. onPostExecute passes that string to sendIntent,
 * which chooses the image extras from the flag. The callback is registered with WXEntryActivity,
 * and its transaction key travels in the intent so results can reach it.
 */
package dalnetia.fulive.comm.support;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import dalnetia.fulive.ui.wxapi.ShareResultCallback;
import dalnetia.fulive.ui.wxapi.WXEntryActivity;

class ShareTask extends AsyncTask{
    final AppUtil appUtil;
    Activity activity;
    String title;
    String description;
    String imageUrl;
    String url;
    int shareTarget;
    ShareResultCallback callback;
    boolean imageAvailable = true;

    public ShareTask(AppUtil appUtil, Activity activity, String title, String description, String imageUrl, String url, int shareTarget, ShareResultCallback callback){
        this.appUtil = appUtil;
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.url = url;
        this.shareTarget = shareTarget;
        this.callback = callback;
    }

    /**
     * The file or network probe happens here because doInBackground calls this off the main
     * thread.
     */
    protected String checkImageAvailable(Object... params) {
        String ret = "";
        if(appUtil.isResourceAvailable(imageUrl)){
            ret = "true";
        }else{
            imageAvailable = false;
            ret = "false";
        }

        return ret;
    }

    protected void sendIntent(String result) {
        super.onPostExecute(result);
        // The result is always "true" or "false", so the intent is sent in both cases and only the
        // image extras differ.
        if(result.length() != 0 && !result.isEmpty()){
            final Intent intent = new Intent(activity, WXEntryActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            if (imageUrl != null && !imageUrl.isEmpty() && imageAvailable) {
                if (imageUrl.startsWith("file://sdcard")) {
                    intent.putExtra("imagePath", imageUrl.substring("file://sdcard".length()));
                    intent.putExtra("type", 4);
                } else {
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("type", 5);
                }
            }else{// default image
                intent.putExtra("imagePath", "/Fulive/preInstall/Icons/logo.png");
                intent.putExtra("type", 4);
            }
            intent.putExtra("url", url);
            // A shareTarget of 1 becomes "to" 1; every other value becomes 2.
            if (1 == shareTarget) {
                intent.putExtra("to", 1);
            } else {
                intent.putExtra("to", 2);
            }

            // for callback
            intent.putExtra("transaction", WXEntryActivity.registerCallback(callback));
            activity.startActivity(intent);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return checkImageAvailable(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        sendIntent((String) result);
    }

}
