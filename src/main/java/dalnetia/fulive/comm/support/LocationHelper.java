/*
 * Wraps a Baidu LocationClient in a lazily created singleton whose client, listener and options
 * live in static fields. init must run before any other call, because it creates the client and
 * the LocationReceiver that delivers fixes to registered handlers or to a callback id. The start
 * paths in requestLocation and startWithOptions go through startLocating, which stops a running
 * client and reapplies the current options before starting again.
 */
package dalnetia.fulive.comm.support;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

import dalnetia.fulive.ui.BrowserApp;

import net.sf.json.JSONObject;

// 百度定位
public class LocationHelper {
	private static LocationHelper instance;
	private static LocationClient locationClient;
	private static LocationReceiver locationListener;
	private static LocationMode locationMode = LocationMode.Hight_Accuracy;
	private static String coorType = "bd09ll";

	public static LocationHelper getInstance(){
		if (null == instance) {
			instance = new LocationHelper();
		}
		return instance;
	}

	private void applyOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);// LocationMode.Battery_Saving,LocationMode.Device_Sensors,LocationMode.Hight_Accuracy
		option.setCoorType(coorType);
		// A scan span of 10000 ms asks for a new fix every 10 seconds, with address details
		// included.
		option.setScanSpan(1000 * 10);
		option.setIsNeedAddress(true);// return addr
		locationClient.setLocOption(option);
	}

	/**
	 * init location client and register the listener
	 */
	public void init(Context context) {
		locationClient = new LocationClient(context);
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener); // registered locationListener
	}
	public void requestLocation(Handler handler){
		// Handler registration and start share one try block, so a failure, such as calling before
		// init, is swallowed and printed only when the app context is null.
		try{
			locationListener.addHandler(handler);
			this.startLocating();//start
		} catch(Exception e){
			if(BrowserApp.mAppContext==null){
				e.printStackTrace();
			}
		}
	}

	public void startWithOptions(String optionJson, String callerData) {
		// A coordinate type under the key "coorTpye" stays in the static field for later starts;
		// without that key the type resets to bd09ll. A "callerData" value in the JSON overrides
		// the parameter.
		JSONObject jsobject = JSONObject.fromObject(optionJson);
		if (jsobject.has("coorTpye")) {
			coorType = jsobject.getString("coorTpye");
		}else{
			coorType = "bd09ll";
		}

		if (jsobject.has("callerData")) {
			callerData = jsobject.getString("callerData");
		}

		locationListener.setCallbackId(callerData);
		this.startLocating();
	}

	public void startLocating() {
		if (locationClient.isStarted()) {
			this.stopLocating();
		}
		applyOptions();
		locationClient.start();
	}

	public void removeHandler(Handler h) {
		locationListener.removeHandler(h);
	}

	public void stopLocating() {
		locationClient.stop();
	}

}
