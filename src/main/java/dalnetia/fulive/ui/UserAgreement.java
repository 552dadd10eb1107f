/*
 * Activity that shows the user_agreement layout without a title bar and hands its close button a
 * UserAgreementCloseListener built with this activity.
 */
package dalnetia.fulive.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import dalnetia.fulive.R;

/**
 * Shows the user agreement opened from the registration forms.
 */
public class UserAgreement extends Activity {

	private ImageButton closeButton;

	private void initViews() {
		closeButton = (ImageButton) findViewById(R.id.user_agreement_close);
		closeButton.setOnClickListener(new UserAgreementCloseListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_agreement);
		initViews();
	}
}
