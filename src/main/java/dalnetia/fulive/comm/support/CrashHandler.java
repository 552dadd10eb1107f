/*
 * Replaces the process's default uncaught-exception handler with one shared handler. On a crash it
 * shows a toast on a separate thread and gathers the app version and the fields of Build into a
 * map. It writes them with the stack trace to a text file under Fulive/logs on external storage.
 * The handler that init saved then receives the crash; only when there is none is the process
 * killed. init must run before any crash, since the toast and the device lookups use the context
 * it stores.
 */
package dalnetia.fulive.comm.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
@SuppressLint("SimpleDateFormat")
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String logTag = CrashHandler.class.getCanonicalName();
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();
	// 程序的Context对象
	Context context;
	// 用来存储设备信息
	private Map deviceInfo = new HashMap();

	// 用于格式化日期,作为日志文件名的一部分
	private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Returns an empty string for null, and also when any exception in the cause chain is an
	 * UnknownHostException; for example, an IOException caused by one yields no trace, so that
	 * crash report holds device details only.
	 */
	public static String stackTraceToString(Throwable throwable) {
		if (throwable != null) {
			Throwable rootcause = throwable;
			while (rootcause != null) {
				if (rootcause instanceof UnknownHostException) {
					return "";
				}
				rootcause = rootcause.getCause();
			}
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			return stringWriter.toString();
		}
		return "";
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// 获取系统默认的UncaughtException处理器
		// A second init (the launcher opened again in the same process) must not hand on to itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Since handleException never returns true, the choice rests only on defaultHandler: with
		// one, that handler takes the crash; without one, the process is killed below.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The three-second pause gives the toast started in handleException time to show
				// before the process ends.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(logTag, "error : ", e);
			}
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 
	 * 自定义错误处理,收集错误信息并保存到文件.
	 * 
	 * @param ex
	 * @return 总是返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// 提示用户并收集设备参数信息
		new ToastThread(this).start();
		// The map is filled before saveCrashInfo runs, because that method writes whatever the map
		// holds at that moment.
		collectDeviceInfo(context);
		// 保存日志文件
		String crashfilePath = saveCrashInfo(ex);
		Log.e(logTag, String.valueOf(crashfilePath));
		return false;
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * 
	 * @return 返回文件名称
	 */
	private String saveCrashInfo(Throwable ex) {
		// Report layout: one [key, value] line per map entry in HashMap order, then a blank line
		// and the stack trace.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) this.deviceInfo
				.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append("[" + key + ", " + value + "]\n");
		}
		sb.append("\n" + stackTraceToString(ex));
		String result = null;
		try {
			String time = dateFormat.format(new Date());
			// Any exception from here on, from the telephony lookup or the file writes, is caught
			// below and makes the method return null instead of a file name.
			String imei = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (TextUtils.isEmpty(imei))
				imei = "unknownimei";
			String logdir = Environment.getExternalStorageDirectory()
					+ "/Fulive/logs/";
			// The name is a yyyyMMdd_HHmmss timestamp plus the device id, so two crashes in the
			// same second write the same file, and the later one overwrites it.
			String fileName = "fulive_crash_" + time + "_" + imei + ".txt";
			File dir = new File(logdir);

			if (!dir.exists())
				dir.mkdirs();
			File file = new File(logdir + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(sb.toString().getBytes());
			} finally {
				fos.close();
			}
			result = fileName;
		} catch (Exception e) {
			Log.e(logTag, "an error occured while writing file...", e);
		}
		return result;
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				this.deviceInfo.put("versionName", versionName);
				this.deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(logTag, "an error occured when collect package info", e);
		}
		// Build's fields are read by reflection; a field that is null or not static makes get or
		// toString throw, which the catch logs and skips, so the remaining fields are still
		// collected.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				this.deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d(logTag, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(logTag, "an error occured when collect crash info", e);
			}
		}
	}
}
