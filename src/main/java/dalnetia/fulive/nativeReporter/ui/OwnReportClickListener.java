/*
 * On click, reads the temporary login user id and name from preferences and asks the app-wide
 * handler, via message 603, to open the user's own reporter view with type OWNREPORTER.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.ui.BrowserApp;

class OwnReportClickListener implements View.OnClickListener {
    final ReporterFeedFragment fragment;

    OwnReportClickListener(ReporterFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle data = new Bundle();
        // Both values come from the "TempUserLoginInfo" preferences; whatever getPref returns when
        // they are unset is passed on unchanged.
        String tempHubUserId = UserPrefs.getPref(BrowserApp.mAppContext, "TempUserLoginInfo", "tempHubUserId");
        String tempHubUserName = UserPrefs.getPref(BrowserApp.mAppContext, "TempUserLoginInfo", "tempUsername");
        data.putString("userId",tempHubUserId);
        data.putString("userName",tempHubUserName);
        data.putSerializable("reportInfoType", ReporterType.OWNREPORTER);
        Message msg = new Message();
        msg.what = 603;
        msg.setData(data);
        BrowserApp.mAppContext.GetHandler().sendMessage(msg);
    }
}
