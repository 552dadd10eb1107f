/*
 * Turns upload progress into a status line and posts it to the UI handler as message code 117,
 * unless the upload was cancelled.
 */
package dalnetia.fulive.reporter;

import android.os.Message;

import java.text.NumberFormat;

import dalnetia.fulive.comm.support.StringDoubleListener;

class UploadProgressListener implements StringDoubleListener {

    final ReporterPublishActivity activity;

    UploadProgressListener(ReporterPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String key, double percent) {
        if (!activity.cancelled) {
            // index is 1-based, the queue position of the file being uploaded, so the second of
            // five files reads 2/5 for picPreview.
            int index = activity.hubInfo.getCurrentIndex() + 1;
            int count = activity.uploadedFiles.size();
            // For other types the percent is shown with no decimals, so 0.456 becomes 46%.
            NumberFormat defaultFormat = NumberFormat.getPercentInstance();
            defaultFormat.setMaximumFractionDigits(0);
            String descriptionTextStr = activity.publishType.equals("picPreview") ?
                    "\u6b63\u5728\u4e0a\u4f20\u56fe\u7247\uff1a " +
                            index +
                            "/" + count
                    :
                    "\u6b63\u5728\u4e0a\u4f20\u6587\u4ef6\uff1a "
                            +
                            defaultFormat.format(percent);

            Message message = new Message();
            message.what = 117;
            message.obj = descriptionTextStr;
            activity.uiHandler.sendMessage(message);
        }
    }
}
