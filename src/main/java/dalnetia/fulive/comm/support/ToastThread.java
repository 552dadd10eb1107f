/*
 * Shows the crash toast from its own thread, which needs a Looper of its own for the Toast.
 */
package dalnetia.fulive.comm.support;

import android.os.Looper;
import android.widget.Toast;

class ToastThread extends Thread {

	final CrashHandler crashHandler;

	ToastThread(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();

		Toast.makeText(crashHandler.context, "很抱歉，程序出现异常。", Toast.LENGTH_LONG)
				.show();
		// loop does not return here, so this thread stays alive until the process is killed.
		Looper.loop();
	}

}
