/*
 * Holds the avatar and three text views of one comment row, so CommentListItem can bind a reused
 * row without looking up its views again.
 */
package dalnetia.fulive.nativeReporter.items;

import android.widget.TextView;

import dalnetia.fulive.ui.customView.CircularImageView;

class CommentViewHolder {
    final CommentListItem owner;

    CircularImageView avatar;
    TextView nameView;
    TextView timeView;
    TextView contentView;

    CommentViewHolder(CommentListItem commentlistitem) {
        owner = commentlistitem;
    }
}
