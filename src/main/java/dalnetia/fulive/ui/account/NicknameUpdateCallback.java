/*
 * Handles the nickname update reply. It stores nickName through nicknameHelper whatever the
 * outcome, then posts 701 for HTTP 200 or 702 for any other code.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;

import dalnetia.fulive.comm.support.PageLoader;

class NicknameUpdateCallback implements PageLoader {
    final NavigatorUserInfo activity;

    NicknameUpdateCallback(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void loadPage(int responseCode, String result) {
        Message msg = new Message();
        // Saved before the code is checked, so a failed request still leaves the new name stored
        // locally.
        this.activity.nicknameHelper.saveUserName(this.activity.nickName);
        if (responseCode == 200) {
            msg.what = 701;
        } else {
            msg.what = 702;
        }
        this.activity.handler.sendMessage(msg);
    }
}
