/*
 * Pins the popup's app with the default PinManager. A true result shows a success toast and
 * reports a sub operation, and false shows the repeat toast. The popup is dismissed afterwards in
 * every outcome.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.PortalOperationType;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.manager.PinManager;

import java.io.IOException;

class PinClickListener implements View.OnClickListener {
    final AppPopupWindow popup;

    PinClickListener(AppPopupWindow pw) {
        popup = pw;
    }

    @Override
    public void onClick(View v) {
        // 向Pin列表中添加一个快捷方式
        try {
            if (PinManager.getInstance("default").addApp(
                    popup.app)) {
                Toast.makeText(popup.activity, R.string.add_pin_app_success,
                        Toast.LENGTH_SHORT).show();
                // A repeated pin shows its toast but sends no report, so each pinned app is
                // reported only on the add that succeeded.
                AppUtil.reportPortalOperation(popup.app.getId(),
                        PortalOperationType.sub);
            } else {
                // 重复添加提示
                Toast.makeText(popup.activity, R.string.add_pin_app_repeat,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // On IOException a failure toast appears, and the popup still closes below.
            e.printStackTrace();
            Toast.makeText(popup.activity, R.string.dalnetia_error_for_operate_failed,
                    Toast.LENGTH_SHORT).show();
        }
        // 关闭窗口
        popup.popupWindow.dismiss();
    }
}
