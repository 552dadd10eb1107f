/*
 * Click listener that lets the user pick a new portrait image only while ConnectionChangeReceiver
 * reports a connection; otherwise it shows a toast saying the photo can't be changed.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;

class NavigatorPhotoClickListener implements View.OnClickListener {
    final NavigatorUserInfo owner;

    NavigatorPhotoClickListener(NavigatorUserInfo navigatoruserinfo) {
        owner = navigatoruserinfo;
    }

    public void onClick(View view) {
        if (!ConnectionChangeReceiver.isConnected()) {
            owner.showToast(R.string.network_unavailable_can_not_modify_photo);
        } else {
            owner.pickImage();
        }
    }
}
