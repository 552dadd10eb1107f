/*
 * Updates the version screen from update-check messages. 101 clears hasNewVersion, while 102 sets
 * it, appends message.obj to the new-version text and shows the badge. Other codes change nothing,
 * and the base handler runs for every message.
 */
package dalnetia.fulive.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import dalnetia.fulive.R;

class VersionInfoHandler extends Handler {
    final VersionInfoActivity activity;

    VersionInfoHandler(VersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 101:
                this.activity.hasNewVersion = false;
                break;
            case 102:
                // message.obj is appended in its string form after the localized prefix.
                this.activity.newVersionInfoText.setText(this.activity.getString(R.string.new_version_info) + message.obj);
                this.activity.newVersionBadge.setVisibility(View.VISIBLE);
                this.activity.hasNewVersion = true;
        }

        super.handleMessage(message);
    }
}
