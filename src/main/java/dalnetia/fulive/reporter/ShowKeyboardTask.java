/*
 * Timer task that toggles the soft keyboard through the given InputMethodManager, with no show
 * flags and HIDE_NOT_ALWAYS as hide flags; it runs on the Timer's thread, not the UI thread.
 */
package dalnetia.fulive.reporter;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

	final PicturePublishActivity activity;
	final InputMethodManager inputMethodManager;

	ShowKeyboardTask(PicturePublishActivity activity, InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
	}

	@Override
	public void run() {
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
