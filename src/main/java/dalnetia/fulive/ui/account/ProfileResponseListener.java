/*
 * Parses the profile reply into the activity's userBean and posts message 698, which makes the
 * handler call refreshUserInfo. An empty reply or a null parse result sends nothing.
 */
package dalnetia.fulive.ui.account;

import android.text.TextUtils;

import dalnetia.fulive.comm.support.PageLoader;

class ProfileResponseListener implements PageLoader {
    final NavigatorUserInfo activity;

    ProfileResponseListener(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void loadPage(int responseCode, String result) {
        if (!TextUtils.isEmpty(result)) {
            // userBean is assigned even when parsing yields null, so a failed parse clears any
            // earlier profile.
            this.activity.userBean = this.activity.parseUserBean(result);
            if (this.activity.userBean != null) {
                this.activity.handler.sendEmptyMessage(698);
            }
        }
    }
}
