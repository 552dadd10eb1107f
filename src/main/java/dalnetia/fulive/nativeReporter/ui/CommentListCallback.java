package dalnetia.fulive.nativeReporter.ui;

import android.os.Message;

import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.model.ReportListState;

class CommentListCallback implements ResultCallback {

	final ReporterDetailFragment fragment;

	CommentListCallback(ReporterDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean success, ReportListState state) {
		// A failure posts 614 without a page, which only ends the spinner. state.deleted is
		// forwarded as the fetched comment page in message 614.
		if (!success || state == null) {
			fragment.handler.sendEmptyMessage(614);
			return;
		}

		Message message = new Message();
		message.what = 614;
		message.obj = state.deleted;
		fragment.handler.sendMessage(message);
	}
}
