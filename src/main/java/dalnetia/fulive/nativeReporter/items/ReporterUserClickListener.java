/*
 * Opens the page of a report's author. It puts the author's user id, nickname and the
 * OTHERREPORTER type into a Bundle and sends it as message 605 to the application handler, the
 * same message CellClickListener sends for billboard avatars.
 */
package dalnetia.fulive.nativeReporter.items;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.ui.BrowserApp;

class ReporterUserClickListener implements View.OnClickListener {
    final ReporterItemView holder;

    ReporterUserClickListener(ReporterItemView reporterItemView) {
        this.holder = reporterItemView;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Expects the item's report and its author to be set, since both are read here without a
        // null check.
        bundle.putString("userId", this.holder.reporterInfo.getAuthor().getUserId());
        bundle.putSerializable("reportInfoType", ReporterType.OTHERREPORTER);
        bundle.putString("userName", this.holder.reporterInfo.getAuthor().getNickName());
        Message msg = new Message();
        msg.what = 605;
        msg.setData(bundle);
        BrowserApp.mAppContext.GetHandler().sendMessage(msg);
    }
}
