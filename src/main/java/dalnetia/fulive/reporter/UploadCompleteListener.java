/*
 * Drives a multi-file upload one file at a time: each completed upload pulls the next entry from
 * the shared queue and starts it, and once the queue is drained the record itself is published
 * with the gathered attachment info. The queue is cleared when that point is reached or when the
 * upload has been cancelled.
 */
package dalnetia.fulive.reporter;

import android.util.Log;

import dalnetia.fulive.comm.support.JsonResultListener;
import dalnetia.fulive.manager.bean.UploadFileToCSInfoBean;

import org.json.JSONObject;

class UploadCompleteListener implements JsonResultListener {

    final ReporterPublishActivity activity;

    UploadCompleteListener(ReporterPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String key, String hash, JSONObject data) {
        if (!activity.cancelled) {
            // next advances the queue, so the file started here is the one the progress listener
            // then counts.
            UploadFileToCSInfoBean info = activity.hubInfo.next();
            if (null != info) {
                Log.i("lhh", "upload file to cloud");
                activity.uploadFile(activity.uploadRequest, info, activity.progressCallback,
                        activity.uploadCallback);
            } else {
                // Publishes only when the number of files handed out equals uploadedFiles: with 3
                // files, the third next leaves index 2, and 2 + 1 == 3.
                if (!activity.cancelled && activity.hubInfo.getCurrentIndex() + 1
                        == activity.uploadedFiles.size()) {
                    Log.i("lhh", "upload file to server");
                    String duration = null;
                    // A duration is sent only for the onRepRecord and onRepVideo types, taken from
                    // the first result file; other types send null.
                    if (null != activity.resultList && !activity.resultList.isEmpty()
                            && (activity.publishType.equals("onRepRecord") ||
                            activity.publishType.equals("onRepVideo"))) {
                        duration = activity.getAudioDuration(
                                activity.resultList.get(0).getFilePath());
                    }
                    activity.publishRecord(activity.uploadRequest.getPrimaryKey(),
                            activity.actionToType(activity.publishType),
                            activity.getHubUserId(), activity.getNickName(), activity.getPortraitUrl(),
                            activity.getTextContent(), activity.getAddress(),
                            activity.attachmentInfo, duration, activity.sendListener);
                }

                activity.hubInfo.clear();
            }
        } else {
            activity.hubInfo.clear();
        }
    }
}
