/*
 * Opens the nickname edit dialog when the user taps the name. It checks the network, builds a
 * fresh single-line input prefilled with the current name, and shows a non-cancelable dialog. Its
 * buttons and Back key are handled by ClearInputListener, NicknameConfirmListener and
 * EditDialogKeyListener. Those helpers reach the input and dialog through the activity fields set
 * here, so this method must run before any of them. Without a network only a toast is shown.
 */
package dalnetia.fulive.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.HttpUtils;

class EditNicknameClickListener implements View.OnClickListener {
    final NavigatorUserInfo activity;

    EditNicknameClickListener(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void onClick(View v) {
        if (HttpUtils.isNetworkAvailable(this.activity.context)) {
            // The displayed name is kept in userName so that NicknameConfirmListener can skip the
            // save when the name is unchanged.
            this.activity.userName = this.activity.userNameText.getText().toString();
            this.activity.nicknameInput = new EditText(this.activity);
            // nameWatcher is attached before setText, so it also sees the prefilled text.
            this.activity.nicknameInput.addTextChangedListener(this.activity.nameWatcher);
            this.activity.nicknameInput.setSingleLine(true);
            this.activity.nicknameInput.setText(this.activity.userName);
            this.activity.nicknameInput.selectAll();
            // A finishing activity gets no dialog, although the input is still prepared.
            if (!this.activity.isFinishing()) {
                TextView tt = new TextView(this.activity);
                tt.setWidth(200);
                tt.setText("hello");
                this.activity.alertDialog = new AlertDialog.Builder(this.activity, android.R.style.Theme_Holo_Light_Dialog).setTitle(R.string.device_manage_popocloud_edit_box_name).setView(this.activity.nicknameInput).setCancelable(false).setOnKeyListener(new EditDialogKeyListener(this)).setPositiveButton(R.string.device_manage_popocloud_negative_button, new ClearInputListener(this)).setNegativeButton(R.string.device_manage_popocloud_positive_button, new NicknameConfirmListener(this)).create();
                this.activity.alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.activity.alertDialog.getWindow().setType(android.view.WindowManager.LayoutParams.TYPE_APPLICATION);
                this.activity.alertDialog.show();
                // The button wired to NicknameConfirmListener is disabled only after show, because
                // getButton returns a button only once the dialog is shown.
                this.activity.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                return;
            }
            return;
        }
        this.activity.showToast(R.string.account_network_unavailable);
    }
}
