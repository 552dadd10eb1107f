/*
 * Shows the installed version passed in the "version" extra and runs UpdateChecker with
 * updateHandler: once automatically on open when online, and again when the update row is tapped.
 * Back and update clicks go to VersionInfoCloseListener and VersionInfoUpdateListener.
 */
package dalnetia.fulive.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.ui.update.UpdateChecker;

public class VersionInfoActivity extends Activity {
	private ImageButton backButton;
	private Context context;

	TextView newVersionInfoText;
	ImageView newVersionBadge;
	private TextView currentVersionText;
	private LinearLayout checkUpdateLayout;

	private String currentVersion;

	/**
	 * Starts false, and while it stays false a tapped check only shows a toast saying there is no
	 * new version; it is package-visible, so other classes in the package can set it.
	 */
	boolean hasNewVersion = false;

	private boolean checkInProgress = false;

	private Handler updateHandler = new VersionInfoHandler(this);

	View.OnClickListener backClickListener = new VersionInfoCloseListener(this);

	View.OnClickListener updateClickListener = new VersionInfoUpdateListener(this);

	final void checkForUpdate() {
		// Offline, the manual check only shows a toast, while the automatic check on open does
		// nothing.
		if (ConnectionChangeReceiver.isConnected()) {// 判断是否联网
			// Both check paths set UpdateChecker's static flag and clear its stored check date
			// before building a checker.
			UpdateChecker.hasNewVersion = true;
			UpdateChecker.clearLastCheckDate(context);
			if (hasNewVersion) {

				// The manual and automatic checks differ only in the last two boolean arguments:
				// false and true here, true and false on open.
				new UpdateChecker(context, updateHandler, currentVersion, false,
						true);
			} else {
				showToast(R.string.update_no_new_version);
			}
		} else
			showToast(R.string.player_videoalreadydeleted);
	}

	private void showToast(int valueId) {
		Toast.makeText(this, valueId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_info);

		// context is set here, before either path passes it to UpdateChecker.
		context = this;
		
		backButton = (ImageButton) findViewById(R.id.topbar_return_storage);
		backButton.setOnClickListener(backClickListener);
		Intent intent = getIntent();
		currentVersion = intent.getStringExtra("version");
		currentVersionText = (TextView) findViewById(R.id.version_current);
		currentVersionText.setText(currentVersion);
		checkUpdateLayout = (LinearLayout) findViewById(R.id.update_check);
		checkUpdateLayout.setOnClickListener(updateClickListener);
		
		newVersionBadge = (ImageView) findViewById(R.id.app_version_new);
		newVersionInfoText = (TextView) findViewById(R.id.new_version_info);
		
		MyApplication.getInstance().registerActivity(this);
		// 自动检查更新
		if (ConnectionChangeReceiver.isConnected()) {// 判断是否联网
			UpdateChecker.hasNewVersion = true;
			UpdateChecker.clearLastCheckDate(context);
			new UpdateChecker(context, updateHandler, currentVersion, true,
					false);
		} 
	}

}
