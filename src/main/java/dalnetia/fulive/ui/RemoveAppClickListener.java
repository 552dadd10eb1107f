/*
 * Popup action that unpins the app recorded by the last long press unless it is a static app. It
 * then clears the pending state, saves the pin manager and closes the popup.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.comm.enumeration.PortalOperationType;
import dalnetia.fulive.comm.enumeration.ProviderAttribute;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.manager.bean.ApplicationBean;

import java.io.IOException;

class RemoveAppClickListener implements View.OnClickListener {
    final LaunchFragment fragment;

    RemoveAppClickListener(LaunchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ApplicationBean applicationBean =
            (ApplicationBean) fragment.pinnedItems.get(LaunchFragment.pendingPosition);
        // Static apps stay pinned; for them only the reset, save and dismiss below run.
        if (!applicationBean.getProviderAttribute().equals(
                ProviderAttribute.STATIC_APP)) {
            fragment.removeItem(LaunchFragment.pendingPosition);
            fragment.pinManager.delApp(applicationBean.getId());
            AppUtil.reportPortalOperation(applicationBean.getId(),
                    PortalOperationType.cancleSub);
        }
        // Every read of pendingPosition happens above this reset.
        fragment.resetPendingPosition();
        try {
            fragment.pinManager.saveApp();
        } catch (IOException e) {
            // A failed save is only logged, and the popup is still dismissed.
            e.printStackTrace();
        }
        fragment.popupWindow.dismiss();
    }
}
