/*
 * Mirrors a hidden input field into four one-character password boxes. Once four characters are
 * typed, it checks them against the lock-screen password stored in the "login_info" preferences: a
 * match returns RESULT_OK and closes the activity, and a mismatch schedules a LockScreenTimerTask.
 */
package dalnetia.fulive.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Timer;

class AccountLockScreenTextWatcher implements TextWatcher {
	final AccountLockScreenActivity activity;

	AccountLockScreenTextWatcher(AccountLockScreenActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the activity's buffer field rather than s, and expects passwordParts to hold at
		// least four boxes.
		int len = activity.bufferInput.getText().length();

		activity.inputText = activity.bufferInput.getText().toString();

		for (int i = 0; i < len; ++i) {
			((EditText)activity.passwordParts.get(i)).setText(activity.inputText.substring(i, i + 1));
		}

		for (int i = len; i < 4; ++i) {
			((EditText)activity.passwordParts.get(i)).setText("");
		}
		if (len == 4) {
			SharedPreferences preferences = activity.getSharedPreferences("login_info", Context.MODE_PRIVATE);
			String lockScreenPassword = preferences.getString("lockScreenPassword", "");

			// An empty stored password never matches, so nothing unlocks until one is saved.
			if (!TextUtils.isEmpty(lockScreenPassword)
					&& !TextUtils.isEmpty(activity.inputText)
					&& lockScreenPassword.equals(activity.inputText)) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				activity.timer = new Timer();
				if (activity.timer != null) {
					// Cancelling the earlier task leaves only one pending 200 ms task.
					if (activity.lockTask != null)
						activity.lockTask.cancel();
					activity.lockTask = new LockScreenTimerTask(activity);
					activity.timer.schedule(activity.lockTask, 200);
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
