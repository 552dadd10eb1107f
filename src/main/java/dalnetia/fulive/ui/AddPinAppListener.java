/*
 * Adds the popup's app to the "default" PinManager and reports the outcome with a toast. Success
 * shows when the app is added, the repeat message when addApp returns false, and a failure message
 * when it throws IOException.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.manager.PinManager;

import java.io.IOException;

class AddPinAppListener implements View.OnClickListener {
    final AppPopupWindow dialog;

    AddPinAppListener(AppPopupWindow appPopupWindow) {
        this.dialog = appPopupWindow;
    }

    @Override
    public void onClick(View view) {
        try {
            if (PinManager.getInstance("default").addApp(this.dialog.app)) {
                Toast.makeText(this.dialog.activity, R.string.add_pin_app_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.dialog.activity, R.string.add_pin_app_repeat, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.dialog.activity, R.string.dalnetia_error_for_operate_failed, Toast.LENGTH_SHORT).show();
        }

        // The popup closes on every path, including after an error.
        this.dialog.popupWindow.dismiss();
    }
}
