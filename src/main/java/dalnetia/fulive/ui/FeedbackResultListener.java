/*
 * Receives network results and unregisters the activity's API listener on every result. For
 * feedback requests it turns the JSON reply into handler message 1 or 2, after dismissing any
 * progress dialog.
 */
package dalnetia.fulive.ui;

import android.os.Message;

import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.network.IESAPIListener;

import org.json.JSONObject;

class FeedbackResultListener implements IESAPIListener {
    final FeedbackActivity activity;

    FeedbackResultListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, String response,
            REQUEST_TAG requestTag) {
        ESAPIListenerManager.getInstance().unregister(
                this.activity.apiListener);
        // Results for other request tags send no message, though the unregister call above has
        // already run.
        if (requestTag == REQUEST_TAG.REQUEST_FEEDBACK) {
            Message msg = this.activity.handler.obtainMessage();
            try {
                JSONObject object = new JSONObject(response);
                // Only a status of exactly "success" gives 1; any other status, a missing status
                // key or an unparsable response gives 2.
                if ("success".equals(object.getString("status"))) {
                    msg.what = 1;
                } else {
                    msg.what = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = 2;
            }
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.handler.sendMessage(msg);
        }
    }
}
