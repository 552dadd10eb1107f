/*
 * Routes RegisterFirstByPhone's step results. Code 0 closes loading and moves to the second step,
 * and 1 closes loading and shows msg.obj in an error dialog. Code 10 is ignored, and any other
 * code goes to the activity's handleMessage.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;

public class RegisterFirstByPhoneHandler extends Handler {

	final RegisterFirstByPhone activity;
	
	protected RegisterFirstByPhoneHandler(RegisterFirstByPhone activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissLoading();
			activity.goToSecondStep();
			break;
		case 1:
			activity.dismissLoading();
			// Senders of what = 1 must put a String in obj, or this cast fails.
			String errMsg = (String)msg.obj;
			activity.showMessageDialog(errMsg);
			break;
		case 10:
			break;
		default:
			activity.handleMessage(msg);
			break;
		}
	}
}
