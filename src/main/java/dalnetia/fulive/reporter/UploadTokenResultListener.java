/*
 * Filters network results down to the upload-token request and forwards a successful reply to the
 * activity's uploadListener.
 */
package dalnetia.fulive.reporter;

import android.util.Log;

import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.network.IESAPIListener;

class UploadTokenResultListener implements IESAPIListener {

    final ReporterPublishActivity activity;

    UploadTokenResultListener(ReporterPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String response, REQUEST_TAG tag) {

        if (tag == REQUEST_TAG.REQUEST_REPORTER_UPTOKEN) {
            // Any code below 400 counts as success; higher codes are only logged and nothing is
            // forwarded.
            if (code < 400) {
                Log.i("ReporterPublishActivity", "uploadTextFile return code:" + code);
                // the response carries the upload token, so only its presence is logged
                Log.i("ReporterPublishActivity", "uploadTextFile return response received:" + (null != response));
                Log.i("ReporterPublishActivity", "uploadTextFile return tag:" + tag);
                // Once cancelled is set the reply is dropped, so no token handling starts for an
                // abandoned upload.
                if (!activity.cancelled) {
                    activity.uploadListener.onResult(response);
                }
            } else {
                Log.e("ReporterPublishActivity", "getMoreFromNetwork error: " + code);
            }
        }
    }
}
