/*
 * Caches the child views of one reporter item row for ReporterItemView. These cover the author and
 * text fields, the photo grid and cover, the comment, share and bottom action areas, and the audio
 * play controls. Code in the same package reaches them through the holder instead of searching the
 * row again.
 */
package dalnetia.fulive.nativeReporter.items;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalnetia.fulive.ui.customView.CircularImageView;
import dalnetia.fulive.ui.customView.MyGridView;

class PlayerViewHolder {

    final ReporterItemView owner;

    CircularImageView avatarView;
    TextView nameView;
    TextView dateView;
    TextView contentView;
    TextView infoView;
    TextView countView;
    TextView replyView;
    TextView statusView;

    RelativeLayout photosLayout;
    RelativeLayout mediaLayout;
    View divider;
    ImageView coverView;
    MyGridView gridView;

    RelativeLayout commentLayout;
    RelativeLayout shareLayout;
    LinearLayout bottomLayout;
    Button moreButton;
    ImageButton closeButton;
    ImageButton playButton;
    /**
     * Shows the play icon and a time. PlayProgressTask rewrites its text each second during
     * playback and resets its background when playback ends.
     */
    TextView playTimeView;
    TextView totalTimeView;
    ImageView iconView;

    View footerView;

    PlayerViewHolder(ReporterItemView owner) {
        this.owner = owner;
    }
}
