/*
 * Splash screen that registers itself with MyApplication, listens for a finish broadcast, installs
 * the crash handler and hands startup to SplashInitRunnable on a background thread. The guide and
 * version checks read the "guide_activity_pref" preferences. The fields skipLaunch, needResetData
 * and intent are package-visible, so the helpers built with this activity can reach them.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.CrashHandler;

@SuppressLint("HandlerLeak")
public class SplashActivity extends Activity {
	private static int splashResId = R.drawable.splash;
	boolean skipLaunch = false;
	Boolean needResetData = false;

	private Runnable delayedStartRunnable = new SplashInitRunnable(this);
	Intent intent;
	Handler handler = new SplashHandler(this);
	private BroadcastReceiver finishReceiver = new SplashFinishReceiver(this);
	
	private boolean shouldShowGuide(Context context) {
		SharedPreferences sp = context.getSharedPreferences("guide_activity_pref", Context.MODE_PRIVATE);
		String value = sp.getString("guide_activity", "true");
		// A missing key reads as "true", so the guide shows on first run; only a stored "false",
		// in any letter case, turns it off.
		return !value.equalsIgnoreCase("false");
	}
	
	private String getSavedVersion() {
		SharedPreferences pref = getSharedPreferences("guide_activity_pref", Context.MODE_PRIVATE);
		return pref.getString("version", "0");
	}
	
	
	public String getAppVersionName() throws PackageManager.NameNotFoundException {
		PackageManager pm = getPackageManager();
		PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
		return info.versionName;
	}

	public boolean isVersionChanged() {
		String appVersion = "";
		try {
			appVersion = getAppVersionName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return !appVersion.equals(getSavedVersion());
	}
	
	public void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("dalnetia.lamobo.finish.splash");
		// The receiver is registered in onCreate and unregistered in onDestroy; unregistering
		// without a matching registration would throw.
		registerReceiver(finishReceiver, filter);
	}

	public void unregisterFinishReceiver() {
		unregisterReceiver(finishReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, skipLaunch is set to true; it is never cleared in this
		// class.
		skipLaunch = true;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		MyApplication.getInstance().registerActivity(this);
		registerFinishReceiver();
		
		needResetData = shouldShowGuide(this);
		CrashHandler.getInstance().init(getApplicationContext());

		new Thread(delayedStartRunnable).start();
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().unregisterActivity(this);
		unregisterFinishReceiver();
		super.onDestroy();
	}
}
