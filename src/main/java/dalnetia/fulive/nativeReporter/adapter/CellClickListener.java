/*
 * Opens another reporter's page when a billboard avatar is tapped. It packs the cell's reporter
 * id, nickname and the OTHERREPORTER type into a Bundle and sends it as message 605 to the
 * application handler.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import dalnetia.fulive.nativeReporter.model.ReporterInfo;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.ui.BrowserApp;

class CellClickListener implements View.OnClickListener {
    final BillboardItemCellAdapter adapter;
    final ReporterInfo cell;

    CellClickListener(BillboardItemCellAdapter billboardItemCellAdapter, ReporterInfo cell) {
        this.adapter = billboardItemCellAdapter;
        this.cell = cell;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", this.cell.getReporterId());
        bundle.putString("userName", this.cell.getNickName());
        bundle.putSerializable("reportInfoType", ReporterType.OTHERREPORTER);
        // The receiver reads the keys userId, userName and reportInfoType;
        // ReporterUserClickListener sends the same message shape for report authors.
        Message msg = new Message();
        msg.what = 605;
        msg.setData(bundle);
        BrowserApp.mAppContext.GetHandler().sendMessage(msg);
    }
}
