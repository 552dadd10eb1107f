/*
 * Applies billboard results to BillboardFragment's items list on the handler's thread, then
 * refreshes the adapter.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.os.Handler;
import android.os.Message;

import dalnetia.fulive.nativeReporter.model.ReportListState;

class BillboardHandler extends Handler {
	final BillboardFragment fragment;

	BillboardHandler(BillboardFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 602:
			if (msg.obj != null && ((ReportListState) msg.obj).selected != null) {
				// When pageNo is below the loaded count, the list is cleared before adding: pageNo
				// 0 with 10 items loaded clears it, while pageNo 10 with 10 items loaded appends.
				if(((ReportListState) msg.obj).pageNo < fragment.items.size())
				{
					fragment.items.clear();
				}
				fragment.items.addAll(((ReportListState) msg.obj).selected);
				fragment.adapter.notifyDataSetChanged();
			}
			// The spinner is stopped even when the result carries no items.
			if (fragment.listView != null) {
				fragment.listView.onRefreshComplete();
			}
			break;
		}
	}
}
