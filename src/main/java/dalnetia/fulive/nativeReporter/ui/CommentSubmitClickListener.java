/*
 * Submits the typed comment. Offline, it shows a toast and sends nothing. Online, it checks login
 * through the app (passing 611), hides the keyboard and posts the text with the fragment's current
 * reply target.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.ui.BrowserApp;

class CommentSubmitClickListener implements View.OnClickListener {
	
	final ReporterDetailFragment fragment;

	CommentSubmitClickListener(ReporterDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (!ConnectionChangeReceiver.isConnected()) {
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.alt_network_unavailable), Toast.LENGTH_SHORT).show();
		} else if (BrowserApp.mAppContext.needLoginOpenUI(611)) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = fragment.getActivity().getCurrentFocus();
			// getCurrentFocus can be null when no view has focus, so the keyboard is hidden only
			// when a focused view supplies a window token.
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// replyTarget is passed even in new-comment mode; postComment also hands isNewComment
			// to the poster.
			fragment.postComment(fragment.replyTarget);
		}
	}
}
