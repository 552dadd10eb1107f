/*
 * Receives server responses for text reports sent through ReporterManager.sendRepText. It acts
 * only on the REQUEST_REPORTER_TEXT tag and ignores every other tag. Responses with a code below
 * 400 are logged and then passed to the manager's current textCallback. Higher codes are only
 * logged as errors.
 */
package dalnetia.fulive.manager;

import android.util.Log;

import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.network.IESAPIListener;

class TextUploadListener implements IESAPIListener {

    final ReporterManager reporter;

    TextUploadListener(ReporterManager reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResult(int resCode, String resp,
                         REQUEST_TAG tag) {
        if (tag == REQUEST_TAG.REQUEST_REPORTER_TEXT) {
            if (resCode < 400) {
                Log.i("ReporterManager", "uploadTextFile return code:" + resCode);
                Log.i("ReporterManager", "uploadTextFile return response:" + resp);
                Log.i("ReporterManager", "uploadTextFile return tag:" + tag);
                // textCallback is read when the response arrives. sendRepText sets it before
                // sending, which is why no null check is made here.
                reporter.textCallback.loadPage(resCode, resp);
            } else {
                Log.e("ReporterManager", "getMoreFromNetwork error: " + resCode);
            }
            // Removed on either outcome, so the next sendRepText registers it again.
            ESAPIListenerManager.getInstance().unregister(reporter.textResultListener); //in onResult
        }
    }
}
