/*
 * Toggles audio playback for a reporter item. Offline it only shows a toast. If the shared
 * AudioPlayer is playing, it pauses it and the clicked view shows the play icon. Otherwise the
 * view shows the stop icon, the item's audio URL starts playing, and a PlayProgressTask starts for
 * the progress display.
 */
package dalnetia.fulive.nativeReporter.items;

import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.nativeReporter.AudioPlayer;

class AudioClickListener implements View.OnClickListener {
    final ReporterItemView owner;

    AudioClickListener(ReporterItemView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        if(!ConnectionChangeReceiver.isConnected()) {
            Toast.makeText(owner.context, owner.context.getString(R.string.alt_network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        owner.audioPlayer = AudioPlayer.getInstance();
        if (owner.audioPlayer.isPlaying()) {
            owner.audioPlayer.pause();
            v.setBackgroundResource(R.drawable.music_play);
        } else {
            v.setBackgroundResource(R.drawable.music_stop);
            owner.audioPlayer.play(owner.reporterInfo.getContent().getAudioUrl());
            // 启动音频进度显示计时器
            PlayProgressTask playProgressTask = new PlayProgressTask(owner);
            // Every play click creates and starts a new task.
            playProgressTask.execute();
        }
    }
}
