/*
 * Handles callbacks from the Baidu push SDK. Most callbacks only log their arguments, and a
 * successful bind stores the push user and channel ids in private preferences. A pass-through
 * message becomes a local notification that opens MessageViewActivity with type 2. A tapped SDK
 * notification is recorded in PushCenterManager, opens MessageViewActivity with type 1 and then
 * broadcasts a push-message update action so listeners can refresh.
 */
package dalnetia.fulive.comm.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;

import dalnetia.fulive.R;
import dalnetia.fulive.AppConstants;
import dalnetia.fulive.manager.PushCenterManager;
import dalnetia.fulive.manager.bean.BaiduPushDataBean;
import dalnetia.fulive.ui.MessageViewActivity;

import java.util.List;

/**
 * Push notification receiver.
 * @ClassName: BaiduPushMessageReceiver
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public final static String TAG = BaiduPushMessageReceiver.class.getSimpleName();
 
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// Saved only when the bind succeeds, so a failed bind keeps the stored userId and
		// channelId. Other code reads them back from PUSH_PREFS_NAME.
		if (errorCode == 0) {
			SharedPreferences sp = context.getSharedPreferences(AppConstants.PUSH_PREFS_NAME,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("userId", userId);
			editor.putString("channelId", channelId);
			editor.commit();
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// customContentString is only logged; the notification built below shows just the message
		// text.
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message text serves as the status-bar ticker as well as the notification body.
		Notification n = new Notification(R.drawable.about_ico, message,
				System.currentTimeMillis());
		// Assigned, not OR-ed, so auto-cancel is the only flag and the notification is removed
		// when the user taps it.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_SOUND;
		Intent push_introIntent = new Intent(context, MessageViewActivity.class);
		push_introIntent.putExtra("title", (CharSequence) "消息");
		push_introIntent.putExtra("content", message);
		// Type 2 marks a pass-through message for MessageViewActivity; tapped SDK notifications
		// send type 1 instead.
		push_introIntent.putExtra("type", 2);
		push_introIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras, so a tap opens the latest message.
		PendingIntent push_rintent = PendingIntent.getActivity(context, 0,
				push_introIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(context, "消息", message, push_rintent);
		// Fixed id 1 means each new message replaces the previous notification instead of stacking
		// beside it.
		notificationManager.notify(1, n);
	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		String notifyString = title+"\n"+description+"\n"+customContentString;
		Log.i("Notification", "the String is "+notifyString);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// Only title and description are stored; customContentString is not carried into the bean.
		BaiduPushDataBean bean = new BaiduPushDataBean();
		bean.setTitle(title);
		bean.setDescription(description);
	
		// A failure to record the message is printed and swallowed so the activity below still
		// opens.
		try {
			PushCenterManager.getInstance().addApp(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putExtra("type", 1);
		intent.putExtra("content", description);
		// The application context has no activity task of its own, hence the NEW_TASK flag added
		// next.
		intent.setClass(context.getApplicationContext() , MessageViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
	
		// Sent only after addApp has returned, letting receivers of this action refresh.
		context.sendBroadcast(new Intent("broadcast.push.message.update"));
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);
	}

}
