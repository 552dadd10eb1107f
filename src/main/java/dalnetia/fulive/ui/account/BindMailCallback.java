/*
 * Handles the reply to a mail-binding request. It turns the status code into a Message for the
 * BindByMail handler, and on success it also stores the bound address.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;

import dalnetia.fulive.comm.network.DalnetiaStatusUtil;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.support.UserPrefs;

class BindMailCallback implements PageLoader {
	final BindByMail activity;
	final String email;

	BindMailCallback(BindByMail a, String i) {
		super();
		activity = a;
		email = i;
	}

	@Override
	public void loadPage(int type, String s) {
		Message message = new Message();
		// Codes 200 and 205 both count as success and send what 3. Any other code sends what 4,
		// with the matching bind error text as obj.
		if (type == 200 || type == 205) {
			message.what = 3;
			UserPrefs.storePref(activity.context, activity.uid, "mail", email);
		} else {
			message.what = 4;
			message.obj = activity.getString(DalnetiaStatusUtil.getMessageResourceId(DalnetiaStatusUtil.TYPE_OF_BIND, type));
		}
		activity.handler.sendMessage(message);
	}
}
