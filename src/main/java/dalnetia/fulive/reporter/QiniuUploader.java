/*
 * Uploads one file to Qiniu storage through a lazily created UploadManager, wiring completion,
 * progress and cancellation handlers that each refer back to this uploader. The volatile cancelled
 * flag is how a cancel reaches the signal, which may read it on another thread.
 */
package dalnetia.fulive.reporter;

import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import dalnetia.fulive.comm.support.FileUploader;
import dalnetia.fulive.comm.support.JsonResultListener;
import dalnetia.fulive.comm.support.StringDoubleListener;
import dalnetia.fulive.manager.bean.UploadFileToCSInfoBean;

public class QiniuUploader implements FileUploader {

    private UploadManager uploadManager;
    volatile boolean cancelled;

    @Override
    public void upload(String fileToken, UploadFileToCSInfoBean uploadInfo, JsonResultListener uploadCallback, StringDoubleListener progressCallback) {
        // Each upload clears the flag first, so a cancel left from an earlier upload does not stop
        // this one, and a cancel set before this call is lost.
        cancelled = false;
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        // No extra params, no MIME type and CRC checking off are passed with the progress and
        // cancellation handlers.
        uploadManager.put(
                uploadInfo.getFilePath(),
                uploadInfo.getFileKey(),
                fileToken,
                new QiniuCompletionHandler(this, uploadCallback),
                new UploadOptions(
                        null,
                        null,
                        false,
                        new QiniuProgressHandler(this, progressCallback),
                        new QiniuCancellationSignal(this))
                );

    }

    /**
     * Sets cancelled and returns true, so a call here stops a running upload at the signal's next
     * check.
     */
    @Override
    public boolean isReady() {
        cancelled = true;
        return true;
    }
}
