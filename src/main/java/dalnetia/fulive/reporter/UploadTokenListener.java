/*
 * Moves a token reply onto the UI handler's thread: the raw response goes into a Bundle under
 * tokenResponse and is sent as message code 116.
 */
package dalnetia.fulive.reporter;

import android.os.Bundle;
import android.os.Message;

import dalnetia.fulive.comm.support.StringResultCallback;

class UploadTokenListener implements StringResultCallback {

    final ReporterPublishActivity activity;

    UploadTokenListener(ReporterPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String response) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("tokenResponse", response);
        message.what = 116;
        message.setData(data);
        activity.uiHandler.sendMessage(message);
    }
}
