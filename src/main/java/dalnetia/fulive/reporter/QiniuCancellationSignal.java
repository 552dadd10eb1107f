/*
 * Cancellation signal for a Qiniu upload that answers each call with the uploader's volatile
 * cancelled flag.
 */
package dalnetia.fulive.reporter;

import com.qiniu.android.storage.UpCancellationSignal;

class QiniuCancellationSignal implements UpCancellationSignal {

	final QiniuUploader uploader;

	QiniuCancellationSignal(QiniuUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public boolean isCancelled() {
		return uploader.cancelled;
	}
}
