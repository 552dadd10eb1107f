/*
 * Handles praise results posted to a ReporterItemView's uiHandler, so the work runs on that
 * handler's thread. A code 615 message with the loading flag set updates the row and relays the
 * new count. Without the flag, the state's url is shown as an error. Other codes are ignored.
 */
package dalnetia.fulive.nativeReporter.items;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import dalnetia.fulive.nativeReporter.CommonUtils;
import dalnetia.fulive.nativeReporter.model.ReportListState;
import dalnetia.fulive.ui.BrowserApp;

class ReporterHandler extends Handler {
    final ReporterItemView owner;

    ReporterHandler(ReporterItemView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 615:
                ReportListState state = (ReportListState) msg.obj;

                if(state.loading) {
                    String articleId = owner.reporterInfo.getServerId();
                    // Only a result whose errorMessage field equals this row's server id updates
                    // the row.
                    if (articleId.equals(state.errorMessage)) {
                        if (owner.holder != null && owner.holder.statusView != null) {
                            // The shown count is the stored praise count plus one. reporterInfo
                            // itself is not changed here.
                            owner.holder.statusView.setText("" + (owner.reporterInfo.getPraiseCount() + 1));
                            owner.holder.statusView.setText(CommonUtils.formatCount(owner.reporterInfo.getPraiseCount() + 1, null));

                            // The new count and article id go out as a fresh 615 message through
                            // BrowserApp.sendMsgToFragment, so other screens can follow the
                            // change.
                            Bundle bundle = new Bundle();
                            bundle.putInt("praiseNum", owner.reporterInfo.getPraiseCount() + 1);
                            bundle.putString("articleId", owner.reporterInfo.getServerId());
                            Message thisMsg = new Message();
                            thisMsg.what = 615;
                            thisMsg.setData(bundle);
                            BrowserApp.mAppContext.sendMsgToFragment(thisMsg);
                        }
                    }
                } else {
                    // On failure the state's url field is what gets passed to showErrorMessage.
                    BrowserApp.mAppContext.showErrorMessage(state.url);
                }
                break;
        }
    }
}
