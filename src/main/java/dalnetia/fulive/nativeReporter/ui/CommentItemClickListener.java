/*
 * Turns a tap on the detail list into comment-input state on the shared fragment. Tapping row 1
 * switches to a new top-level comment. Tapping a comment row makes that comment the reply target,
 * shows its author's nickname in the hint and opens the soft keyboard.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import dalnetia.fulive.nativeReporter.model.ReportComment;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

	final ReporterDetailFragment fragment;

	CommentItemClickListener(ReporterDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// Row 1 is a header. The draft is cleared only if it was a reply, so an unsent new comment
		// survives.
		if (pos == 1 || fragment.comments == null) {
			if (!fragment.replyToName.equals("")) {
				fragment.commentEdit.setText("");
			}
			fragment.isNewComment = true;
			fragment.replyToName = "";
		} else {
			fragment.isNewComment = false;
			// 列表前两项为头部, 评论从第三项开始
			fragment.replyTarget = (ReportComment) fragment.comments.get(pos - 2);
			// Switching to a different author's comment clears the draft, while tapping the same
			// author's comment again keeps it. replyToName stores the user id, not the nickname.
			if (!fragment.replyToName.equals(fragment.replyTarget.getAuthor().getUserId())) {
				fragment.commentEdit.setText("");
			}
			fragment.replyToName = fragment.replyTarget.getAuthor().getUserId();
			fragment.commentEdit.setHint("回复 " + fragment.replyTarget.getAuthor().getNickName());
			fragment.commentEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(fragment.commentEdit, InputMethodManager.SHOW_IMPLICIT);
		}

	}

}
