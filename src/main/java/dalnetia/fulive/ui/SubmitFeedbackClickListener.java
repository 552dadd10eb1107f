/*
 * Validates and submits feedback. With no network, or with a mail address that fails validation,
 * it shows a toast and stops; otherwise it calls the activity's submitFeedback.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.HttpUtils;

class SubmitFeedbackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    SubmitFeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!HttpUtils.isNetworkAvailable(activity.context)) {
            activity.showToast(R.string.account_network_unavailable);
            return;
        }
        activity.inputMethodManager =
            (InputMethodManager) activity.context
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus, and this happens before mail
        // validation, so the keyboard is closed even if the mail is then rejected.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            activity.inputMethodManager
                    .hideSoftInputFromWindow(
                            focus.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The mail is trimmed before validation, so surrounding spaces do not cause a rejection.
        String mail =
            activity.mailField.getText().toString()
                    .trim();
        boolean isMail = FeedbackActivity.isValidEmail(mail);
        if (!isMail) {
            activity.showToast(R.string.account_register_mail_illegal);
            return;
        }
        activity.submitFeedback();
    }
}
