/*
 * Click handler for the payment entry on NavigatorUserInfo: it picks an action from two activity
 * flags, the employee check and whether payment is already bound. Without the employee check it
 * asks for confirmation, when bound it reloads account info, and otherwise it binds if a network
 * is there.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.HttpUtils;

class NavigatorFuPayClickListener implements View.OnClickListener {
    final NavigatorUserInfo owner;

    NavigatorFuPayClickListener(NavigatorUserInfo navigatoruserinfo) {
        owner = navigatoruserinfo;
    }

    public void onClick(View view) {
        if (owner.isEmpnoAuthenticated) {
            if (owner.isPayBound) {
                // The entry is made unclickable while account info loads, which stops repeated
                // taps from starting more loads.
                owner.payLayout.setClickable(false);
                owner.loadAccountInfo();
            } else if (!HttpUtils.isNetworkAvailable(owner.context))
                owner.showToast(R.string.account_network_unavailable);
            else
                owner.bindFuPay();
        } else {
            owner.showConfirmDialog(R.string.bind_fu_pay_title,
                    R.string.bind_fu_pay_message,
                    R.string.bind_fu_pay_positive_button,
                    R.string.common_negative_button);
        }
    }
}
