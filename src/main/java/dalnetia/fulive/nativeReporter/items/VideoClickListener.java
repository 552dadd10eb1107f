/*
 * Opens the item's video in another app. Offline it only shows a toast; otherwise it sends an
 * ACTION_VIEW intent for the video URL with the video/mp4 type.
 */
package dalnetia.fulive.nativeReporter.items;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;

class VideoClickListener implements View.OnClickListener {
    final ReporterItemView owner;

    VideoClickListener(ReporterItemView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        if(!ConnectionChangeReceiver.isConnected()) {
            Toast.makeText(owner.context, owner.context.getString(R.string.alt_network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        String videoUrl = owner.reporterInfo.getContent().getVideoUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
        // NEW_TASK is required because owner.context is the application context, not an activity.
        // EXCLUDE_FROM_RECENTS keeps the started task out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        owner.context.startActivity(intent);
    }
}
