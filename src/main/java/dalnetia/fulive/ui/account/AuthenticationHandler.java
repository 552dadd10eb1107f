/*
 * Handler that turns posted messages into feedback through the given AuthenticationService: what 1
 * shows the account-exists toast, and any other code is ignored.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;

import dalnetia.fulive.R;

class AuthenticationHandler extends Handler {
	final AuthenticationService service;

	AuthenticationHandler(AuthenticationService authenticationService) {
		super();
		this.service = authenticationService;
	}

	/**
	 * Replacing dispatchMessage means Runnables posted to this handler are never run.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
			// the account already exists
			case 1:
				String toastText = service.getResources().getString(R.string.account_exist_toast);
				service.showToast(toastText);
				break;
			default:
				break;
		}
	}
}
