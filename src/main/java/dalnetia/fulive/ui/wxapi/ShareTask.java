/*
 * Runs WXEntryActivity.handleShareIntent off the main thread. Back on the main thread, it reports
 * the returned code to the callback registered under the intent's transaction extra, then finishes
 * the activity.
 */
package dalnetia.fulive.ui.wxapi;

import android.os.AsyncTask;

class ShareTask extends AsyncTask<Void, Void, Integer> {

    final WXEntryActivity activity;

    ShareTask(WXEntryActivity activity) {
        super();
        this.activity = activity;
    }

    protected Integer doInBackground(Void... v) {
        return activity.handleShareIntent();
    }

    protected void onPostExecute(Integer result) {
        String transaction = activity.getIntent().getStringExtra("transaction");
        ShareResultCallback shareResultCallback = (ShareResultCallback) WXEntryActivity.pendingCallbacks.get(transaction);
        // A nonzero code means the send did not succeed, so the entry is dropped now; on 0 it
        // stays so onResp can find it when WeChat answers.
        if (!result.equals(0)) {
            WXEntryActivity.pendingCallbacks.remove(transaction);
        }
        if (shareResultCallback != null) {
            shareResultCallback.onShareResult(result);
        }
        activity.finish();
    }
}
