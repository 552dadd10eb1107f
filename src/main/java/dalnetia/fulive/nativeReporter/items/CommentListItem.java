/*
 * Builds and binds one comment row. getView either reuses a row view tagged with a
 * CommentViewHolder or inflates a new one, and stores that holder in this item. bind then writes
 * the author's avatar, time, content and name through the holder, so getView must be called first.
 * The name is built as small HTML and rendered with Html.fromHtml. An avatar click is handed to
 * UserClickListener, which reads this item's comment field.
 */
package dalnetia.fulive.nativeReporter.items;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.CommonUtils;
import dalnetia.fulive.nativeReporter.model.ReportComment;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.ui.customView.CircularImageView;

public class CommentListItem {

    private View view;

    private CommentViewHolder holder;

    private Context context;

    private ReportItem data;

    private Activity activity;

    ReportComment comment ;

    public CommentListItem(Context context,ReportItem data, Activity activity, View view, ReportComment comment) {
        super();
        this.data = data;
        this.activity = activity;
        this.context = context;
        this.view = view;
        this.comment = comment;
    }

    /**
     * Inflates the comment row layout, caches its four child views in the holder and tags the row
     * with the holder, so a later getView on the same view can reuse it.
     */
    private View fillHolder(CommentViewHolder holder) {
        View v = RelativeLayout.inflate(context, R.layout.reporter_comment_list_item, null);

        holder.avatar = (CircularImageView)v.findViewById(R.id.reporter_comment_user_photo_img);
        holder.nameView = (TextView)v.findViewById(R.id.reporter_comment_username_tv);
        holder.contentView = (TextView)v.findViewById(R.id.reporter_comment_content_tv);
        holder.timeView = (TextView)v.findViewById(R.id.reporter_comment_edit_time_tv);
        v.setTag(holder);
        return v;
    }

    // nicknames are user text; escape them before they go into the markup
    private static String escapeHtml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }


    private void bindContent() {


        // Universal Image Loader loads the author's portrait into the avatar asynchronously, using
        // the shared avatar display options.
        ImageLoader.getInstance().displayImage(comment.getAuthor().getPortrait(), holder.avatar, AppConstants.avatarOptions);

        // The listener keeps a reference to this item, so a click uses whatever comment the item
        // holds at that moment.
        holder.avatar.setOnClickListener(new UserClickListener(this));

        holder.timeView.setText(CommonUtils.formatTimestamp(comment.getCreateTime(), null));

        holder.contentView.setText(comment.getContent());

        // A reply line is added only when the replied-to user has a non-empty nickname.
        // Html.fromHtml turns the font tags into colored spans and the br tag into a line break,
        // so the author's name sits above the reply target.
        if (comment.getReply() != null && !TextUtils.isEmpty(comment.getReply().getNickName())) {
            String text = "<font color=\'#ea9a02\'>" + escapeHtml(comment.getAuthor().getNickName()) + "</font>" + "<br> 回复 " + "<font color=\'#ea9a02\'>" + escapeHtml(comment.getReply().getNickName()) + "</font>";
            holder.nameView.setText(Html.fromHtml(text));
        } else {
            String text = "<font color=\'#ea9a02\'>" + escapeHtml(comment.getAuthor().getNickName()) + "</font>";
            holder.nameView.setText(Html.fromHtml(text));
        }

    }

    /**
     * A view with no CommentViewHolder tag is replaced by a freshly inflated row, and so is a null
     * view. This sets the holder that bind writes through.
     */
    public View getView() {
        if (view == null) {
            holder = new CommentViewHolder(CommentListItem.this);
            view = fillHolder(holder);
            view.setTag(holder);
        } else if (view.getTag() instanceof CommentViewHolder) {

            holder = (CommentViewHolder)view.getTag();
        } else {
            holder = new CommentViewHolder(CommentListItem.this);
            view = fillHolder(holder);
            view.setTag(holder);
        }
        return view;
    }

    // 绑定UI图片、文字
    public void bind() {
        bindContent();
    }
}
