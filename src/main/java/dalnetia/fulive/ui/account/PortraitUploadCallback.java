/*
 * Handles the avatar upload reply as JSON. On status success it stores the returned url as
 * portraitUrl for the default account; otherwise it shows the modify-head-picture failure message
 * through the application object.
 */
package dalnetia.fulive.ui.account;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.ui.BrowserApp;

import org.json.JSONException;
import org.json.JSONObject;

class PortraitUploadCallback implements PageLoader {
    final NavigatorUserInfo activity;

    PortraitUploadCallback(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void loadPage(int responseCode, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Any other status ends in the same failure message. So does a reply that is not JSON,
            // or one that lacks status, or a success that lacks url. The response code is not
            // consulted.
            if (jsonObject.getString("status").equals("success")) {
                UserPrefs.savePref(BrowserApp.mAppContext, AppConstants.defaultAccount, "portraitUrl", jsonObject.getString("url"));
            } else {
                BrowserApp.mAppContext.showErrorMessage(R.string.modifyHeadPicFailed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BrowserApp.mAppContext.showErrorMessage(R.string.modifyHeadPicFailed);
        }
    }
}
