/*
 * Receives server responses for media-text reports sent through ReporterManager.sendMediaText. It
 * acts only on the REQUEST_REPORTER_MEDIATEXT tag and ignores every other tag, so it can stay
 * registered alongside other listeners. Responses with a code below 400 go to the manager's
 * current mediaCallback. Higher codes are only logged.
 */
package dalnetia.fulive.manager;

import android.util.Log;

import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.network.IESAPIListener;

class MediaUploadListener implements IESAPIListener {

    final ReporterManager reporter;

    MediaUploadListener(ReporterManager reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResult(int resCode, String resp,
                         REQUEST_TAG tag) {
        if (tag == REQUEST_TAG.REQUEST_REPORTER_MEDIATEXT) {
            if (resCode < 400) {
                Log.i("ReporterManager", "resp is : " + resp);
                // Reads mediaCallback at response time, so it uses whichever callback the latest
                // sendMediaText stored.
                reporter.mediaCallback.loadPage(resCode, resp);
            } else {
                Log.e("ReporterManager", "getMoreFromNetwork error: " + resCode);
            }
            // Removed after any matching response; sendMediaText registers it again for each
            // send.
            ESAPIListenerManager.getInstance().unregister(reporter.mediaResultListener); //in onResult
        }
    }
}
