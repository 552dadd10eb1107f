/*
 * Receives a broadcast and only writes a log line when its action ends with the account-removal
 * action string.
 */
package dalnetia.fulive.comm.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Account remove broadcast
 * @ClassName: AccountRemoveBroadcast
 */
public class AccountRemoveBroadcast extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// getAction() is dereferenced directly, so an intent without an action throws here.
		if (intent.getAction().endsWith("com.popocloud.account.remove")) {
			Log.d("AccountRemoveBroadcast", "ACTION_POPO_ACCOUNT_REMOVE");
		}		
	}

}
