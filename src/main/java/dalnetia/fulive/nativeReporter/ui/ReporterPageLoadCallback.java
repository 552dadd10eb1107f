/*
 * Turns a ReporterManager list response into a 601 or 613 message on ReporterMainFragment.handler,
 * so the list changes run in ReporterPageHandler. Before posting 601 it sets the static
 * ReporterMainFragment.pageCount, which makes the handler replace the list (1) or merge into it
 * (0).
 */
package dalnetia.fulive.nativeReporter.ui;

import android.os.Message;

import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.model.ReportListState;

/**
 * 消息回调函数
 */
class ReporterPageLoadCallback implements ResultCallback {

    final ReporterMainFragment fragment;

    ReporterPageLoadCallback(ReporterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, ReportListState msg) {
        Message message = new Message();
        // A failed request posts 601 without a result, which only completes the refresh indicator.
        if (success) {
            // Success with no items posts 613, which closes the indicator and keeps the current
            // list.
            if (msg.items == null || msg.items.isEmpty()) {
                message.what = 613;
                fragment.handler.sendMessage(message);
            } else {
                // Set before sendMessage, so the handler reads the value for this response.
                if (msg.hasMore)
                    ReporterMainFragment.pageCount = 1;
                else
                    ReporterMainFragment.pageCount = 0;
                message.what = 601;
                message.obj = msg;
                fragment.handler.sendMessage(message);
            }
        } else {
            message.what = 601;
            fragment.handler.sendMessage(message);
        }
    }
}
