package dalnetia.fulive.ui.richscan;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QR-code scan screen (absent from the first commit), started for result 131 from
 * the right menu. No scanner is built in, so it
 * returns at once with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
