/*
 * Shows the notice layout, with its top-bar return button wired to ReporterNoticeCloseListener.
 */
package dalnetia.fulive.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

import dalnetia.fulive.R;

public class ReporterNoticeActivity extends Activity {

	private ImageButton returnButton;

	private void initViews() {
		returnButton = (ImageButton) findViewById(R.id.topbar_return_storage);
		returnButton.setOnClickListener(new ReporterNoticeCloseListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews so that findViewById can find the button.
		setContentView(R.layout.notice);
		initViews();
	}
}
