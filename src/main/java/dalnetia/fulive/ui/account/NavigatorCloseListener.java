/*
 * Click listener that closes NavigatorUserInfo by calling finish().
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class NavigatorCloseListener implements View.OnClickListener {
    final NavigatorUserInfo owner;

    NavigatorCloseListener(NavigatorUserInfo navigatoruserinfo) {
        owner = navigatoruserinfo;
    }

    public void onClick(View view) {
        owner.finish();
    }
}
