/*
 * Receives Baidu location fixes and turns each one into a JSON result. That result is sent to the
 * waiting Handlers and, when a callback id is set, passed to the page through BrowserApp. The
 * handler list and the callback id are both one-shot: they are cleared after the first fix is
 * delivered. Locating is also stopped through LocationHelper, so each request must register again
 * before locating restarts.
 */
package dalnetia.fulive.comm.support;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import dalnetia.fulive.ui.BrowserApp;

import java.util.ArrayList;

import net.sf.json.JSONObject;

public class LocationReceiver implements BDLocationListener {
	private ArrayList listeners = new ArrayList();
	private String callbackId = null;
	public LocationReceiver() {
		
	}
	/**
	 * Duplicates are found by equals and ignored, so one Handler gets at most one message per fix.
	 */
	public void addHandler(Handler handler)
	{
		for (int i=0; i<listeners.size(); i++)
		{
			if (((Handler)listeners.get(i)).equals(handler))
				return;
		}
		listeners.add(handler);
	}

	public void setCallbackId(String id) {
		callbackId = id;
	}
	
	public void removeHandler(Handler handler)
	{
		for (int i=0; i<listeners.size(); i++)
		{
			if (((Handler)listeners.get(i)).equals(handler))
			{
				listeners.remove(i);
				break;
			}
		}

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\ndirection : ");
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append(location.getDirection());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			// 运营商信息
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
		}
		Log.i("BaiduLocationApiDem", sb.toString());
		// The result JSON holds a result flag plus an info object with coordinates, location type
		// and address parts; the same string goes to every Handler and to the callback.
		JSONObject retJson = new JSONObject();
		// GPS, network, cache and offline location types count as success; everything else is reported as FAIL.
		int locType = location.getLocType();
		if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
				|| locType == BDLocation.TypeCacheLocation || locType == BDLocation.TypeOffLineLocation) {
			retJson.put("result", "SUCCESS");
		} else {
			retJson.put("result", "FAIL");
		}
		JSONObject infoObj = new JSONObject();
		infoObj.put("coorType", location.getLocType());
		infoObj.put("latitude", location.getLatitude());
		infoObj.put("longitude", location.getLongitude());
		infoObj.put("address", location.getAddrStr());
		infoObj.put("province", location.getProvince());
		infoObj.put("city", location.getCity());
		infoObj.put("district", location.getDistrict());

		retJson.put("info", infoObj);
		if (!listeners.isEmpty()) {
			for (int i = 0; i < listeners.size(); i++) {
				// A new Message is built per Handler, because a Message can be queued only once;
				// each one carries what 115.
				Message msg = new Message();
				msg.what = 115;
				msg.obj = retJson.toString();
				((Handler) listeners.get(i)).sendMessage(msg);
			}
			listeners.clear();
		}
		if (callbackId != null) {
			BrowserApp.mAppContext.onUIFinishCallJsBack(callbackId, retJson.toString());
			setCallbackId(null);
		}
		// Locating stops after every fix, whether it succeeded or not, so a later request must
		// start it again.
		LocationHelper.getInstance().stopLocating();
	}

}
