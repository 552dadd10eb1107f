/*
 * Forwards the article-by-id result to the detail fragment's handler as message 600, carrying the
 * ReportListState; a failed or null result is dropped and no message is sent.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.os.Message;

import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.model.ReportListState;

class ArticleCommentCallback implements ResultCallback {

	final ReporterDetailFragment fragment;

	ArticleCommentCallback(ReporterDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean success, ReportListState state) {
		if (!success || (state == null)) {
			return;
		}
		Message message = new Message();
		message.what = 600;
		message.obj = state;
		fragment.handler.sendMessage(message);
	}
}
