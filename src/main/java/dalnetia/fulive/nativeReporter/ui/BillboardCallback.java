/*
 * Receives billboard request results and hands them to the fragment.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.os.Message;

import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.model.ReportListState;

class BillboardCallback implements ResultCallback
{
	final BillboardFragment fragment;

	BillboardCallback(BillboardFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean result, ReportListState state)
	{
		// On failure only the pull-to-refresh spinner is stopped; on success the state is sent as
		// message 602, so BillboardHandler updates the list on the handler's thread.
		if (!result) {
			if (fragment.listView != null) {
				fragment.listView.onRefreshComplete();
			}
		} else {
			Message msg = new Message();
			msg.what = 602;
			msg.obj = state;
			fragment.handler.sendMessage(msg);
		}
	}
}
