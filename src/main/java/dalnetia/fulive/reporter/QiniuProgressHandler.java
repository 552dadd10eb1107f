/*
 * Relays Qiniu upload progress for a file to a StringDoubleListener; the check below lets callers
 * pass no progress callback at all.
 */
package dalnetia.fulive.reporter;

import com.qiniu.android.storage.UpProgressHandler;

import dalnetia.fulive.comm.support.StringDoubleListener;

class QiniuProgressHandler implements UpProgressHandler {

	final QiniuUploader uploader;
	final StringDoubleListener progressCallback;

	QiniuProgressHandler(QiniuUploader uploader, StringDoubleListener progressCallback) {
		this.uploader = uploader;
		this.progressCallback = progressCallback;
	}

	@Override
	public void progress(String file, double progress) {
		if (progressCallback != null) {
			progressCallback.onValue(file, progress);
		}
	}
}
