/*
 * Tracks network availability in a static flag that every instance shares. It reports changes to
 * an optional Handler as message codes 139 (available) and 138 (lost). The constructor checks once
 * and each connectivity broadcast rechecks, while isConnected reads the last result without
 * needing an instance.
 */
package dalnetia.fulive.comm.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

/**
 * 网络探测类，当用户打开程序之后，会首先来判断用户是否网络连接。
 * @ClassName: ConnectionChangeReceiver
 */
public class ConnectionChangeReceiver extends BroadcastReceiver  {
	/**
	 * Set through setHandler after construction; while it is null, sendMessage drops every
	 * message.
	 */
	private Handler handler;

	private static boolean connected = false;
	
	/**
	 * 构造方法，立即开始网络状态的检测
	 * @param context Context
	 */
	public ConnectionChangeReceiver(Context context) {
		
		ConnectivityManager connectivityManager = 
			(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reset first, so a missing network or an exception from the check leaves the flag false.
		setConnected(false);
		
		try {
			NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				setConnected(true);
				Message message = new Message();
				// network available
				message.what = 139;
				// No handler can be set before the constructor returns, so here only the static
				// flag takes effect.
				sendMessage(message);
			}
			
		}catch (Exception e) {
			
		}
		
	}
	
	private void sendMessage(Message message) {
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
	
	public static void setConnected(boolean isconnected) {
		ConnectionChangeReceiver.connected = isconnected;
	}
	
	public static boolean isConnected() {
		return connected;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		ConnectivityManager connectivityManager = 
			(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		setConnected(false);
		
		try {
			NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				setConnected(true);
				Message message = new Message();
				// network available
				message.what = 139;
				sendMessage(message);
				// Returns early so the lost message below is sent only when no available network
				// was found.
				return;
			} 
		}catch (Exception e) {
			
		}
		
		Message message = new Message();
		// network lost
		message.what = 138;
		sendMessage(message);
		
	}

}
