/*
 * Turns a ReporterManager list response into a message for the fragment's uiHandler, so the list
 * changes run in ReporterMainHandler. Before posting 600 it sets
 * ReporterFeedFragment.replaceOnLoad, which decides whether the handler replaces or merges the
 * list.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.os.Message;

import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.model.ReportListState;

/**
 * 消息回调函数
 */
class ReporterMainLoadCallback implements ResultCallback {

    final ReporterFeedFragment mainFragment;

    ReporterMainLoadCallback(ReporterFeedFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onResult(boolean success, ReportListState msg) {
        Message message = new Message();
        // A failed request posts 600 without a result, which only completes the refresh indicator.
        if (success) {
            // A successful but empty response posts 613, which only closes the refresh indicator,
            // so the current list stays.
            if (msg.items == null || msg.items.isEmpty()) {
                message.what = 613;
                mainFragment.uiHandler.sendMessage(message);
            } else {
                message.what = 600;
                // Set before sendMessage so that the handler sees this response's value when 600
                // runs.
                if (msg.hasMore)
                    ReporterFeedFragment.replaceOnLoad = 1;
                else
                    ReporterFeedFragment.replaceOnLoad = 0;
                message.obj = msg;
                mainFragment.uiHandler.sendMessage(message);
            }
        } else {
            message.what = 600;
            mainFragment.uiHandler.sendMessage(message);
        }
    }
}
