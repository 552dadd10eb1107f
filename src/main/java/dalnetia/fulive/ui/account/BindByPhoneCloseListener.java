/*
 * Close button of BindByPhone: it reports RESULT_CANCELED and finishes. setResult comes before
 * finish so that the caller receives the result.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.view.View;

class BindByPhoneCloseListener implements View.OnClickListener {
    final BindByPhone activity;

    BindByPhoneCloseListener(BindByPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
