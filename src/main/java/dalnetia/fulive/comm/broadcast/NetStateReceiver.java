/*
 * Shows the net_state text view when neither the mobile nor the Wi-Fi network is connected, and
 * hides it once either one is, changing visibility only when it differs.
 */
package dalnetia.fulive.comm.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import dalnetia.fulive.R;

public class NetStateReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs  = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// The receiving context must be an Activity; if it has no net_state view, nothing happens.
		TextView tv = (TextView) ((Activity)context).findViewById(R.id.net_state);
		
		if(tv != null)
		{
			// A null NetworkInfo for a network type counts as not connected.
			if((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected()))
			{
				if(tv.getVisibility() == View.GONE)
				{
					tv.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(tv.getVisibility() == View.VISIBLE)
				{
					tv.setVisibility(View.GONE);
				}
			}
		}
	}
	

}
