/*
 * Forwards a finished Qiniu upload to the JsonResultListener with the key, the ResponseInfo as a
 * string and the JSON response; info must not be null.
 */
package dalnetia.fulive.reporter;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import dalnetia.fulive.comm.support.JsonResultListener;

class QiniuCompletionHandler implements UpCompletionHandler {

	final QiniuUploader uploader;
	final JsonResultListener callback;

	QiniuCompletionHandler(QiniuUploader uploader, JsonResultListener callback) {
		this.uploader = uploader;
		this.callback = callback;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		callback.onResult(key, info.toString(), response);
	}
}
