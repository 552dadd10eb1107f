/*
 * Builds and binds one reporter list or detail row. getView inflates or reuses the row layout and
 * its PlayerViewHolder. bindView must follow it, because it reads that holder to fill in text,
 * images and durations and to attach listeners. The reportType fixed at construction decides which
 * parts are visible, whether the date is styled, and which click handlers are wired. The
 * package-private fields are shared with the listener and callback classes, which read the item,
 * context and holder and call openDetails or showBigPhoto. Praise results come back through
 * PraiseCallback and uiHandler, and comment results through CommentCallback and fragmentHandler.
 */
package dalnetia.fulive.nativeReporter.items;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.nativeReporter.AudioPlayer;
import dalnetia.fulive.nativeReporter.CommonUtils;
import dalnetia.fulive.nativeReporter.ReporterManager;
import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.adapter.ImageAdapter;
import dalnetia.fulive.nativeReporter.model.ReportContent;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.types.AuditState;
import dalnetia.fulive.nativeReporter.types.MediaType;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.nativeReporter.ui.ReporterDetailFragment;
import dalnetia.fulive.nativeReporter.ui.ReporterMainFragment;
import dalnetia.fulive.nativeReporter.ui.ReporterFeedFragment;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.customView.CircularImageView;
import dalnetia.fulive.ui.customView.MyGridView;

import java.util.ArrayList;

/**
 * View for a ReporterItem
 */
public class ReporterItemView {
    /**
     * Shared player instance, assigned by AudioClickListener on the first play or pause click;
     * null until then.
     */
    AudioPlayer audioPlayer;
    /**
     * The list or detail mode of this row. It drives visibility in applyReportStateVisibility, the
     * detail target in openDetails, and the listener choice in bindView.
     */
    ReporterType reportType;
    final ReportItem reporterInfo;
    /**
     * Total media time truncated to an int. bindView sets it for RECORD and VIDEO items; it stays
     * 0 for other types.
     */
    int videoDuration;
    private View rootView;
    /**
     * Application context from the fragment's activity, used for toasts, inflation and image
     * loading. The activity itself is kept separately in activity for strings and popups.
     */
    Context context;
    Activity activity;
    /**
     * Set only for a ReporterMainFragment or ReporterDetailFragment host, from that class's static
     * handler. Any other host leaves it null.
     */
    Handler fragmentHandler;
    /**
     * Assigned by getView. bindView and the listeners dereference it, so getView must run before
     * them.
     */
    PlayerViewHolder holder;
    /**
     * Built with the default Handler constructor during field initialisation. It is therefore
     * bound to the Looper of the thread that constructs this object, and praise results are
     * handled on that thread.
     */
    Handler uiHandler = new ReporterHandler(this);
    private ResultCallback praiseCallback;
    ResultCallback commentCallback;


    public ReporterItemView(View view, Fragment fragment, ReporterType reporterType,
                            ReportItem reportItem) {
        rootView = view;
        reportType = reporterType;
        // The fragment must be attached to an activity here, since getActivity is dereferenced
        // directly.
        context = fragment.getActivity().getApplicationContext();
        activity = fragment.getActivity();
        reporterInfo = reportItem;
        praiseCallback = new PraiseCallback(this);
        commentCallback = new CommentCallback(this);

        if(ReporterMainFragment.class.isInstance(fragment)) {
            fragmentHandler = ReporterMainFragment.getHandler();
        }
        if(ReporterDetailFragment.class.isInstance(fragment)) {
            fragmentHandler = ReporterDetailFragment.getHandler();
        }
    }

    /**
     * Styles a formatted time: the text before the first space gets 18dp and a fixed colour, and
     * the text after that space gets 16dp; the space itself stays unstyled. Example: for an
     * 11-character title whose first token is 5 characters, the spans cover 0–5 and 6–11. With no
     * space, the second span would start past the end, and setSpan rejects that.
     */
    private CharSequence buildStyledTitle(String title) {
        String content = title;
        String[] date = content.split(" ");
        int length = content.length();
        int dateLength = date[0].length();
        SpannableString styledContent = new SpannableString(content);

        styledContent.setSpan(new AbsoluteSizeSpan(18, true), 0, dateLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledContent.setSpan(new ForegroundColorSpan(0xffea9a02), 0, dateLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledContent.setSpan(new AbsoluteSizeSpan(16, true), dateLength+1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return styledContent;
    }

    /**
     * Maps the audit state to its label (published, under review, not approved). A null state
     * yields the empty string, as does any state not listed.
     */
    private String getAuditStateText(AuditState state) {
        String result = "";

        if (state == null)
            result = "";
        else {
            switch (state) {
                case AUDITED:
                    result = "已发布";
                    break;
                case AUDITING:
                    result = "审核中";
                    break;
                case UNAUDITED:
                    result = "审核不通过";
                    break;
            }
        }

        return result;
    }

    /**
     * Asks the app-wide handler, with code 624 and the BIGPHOTO type, to show the full-size image
     * list starting at position. position indexes getImageList, not the thumbnails. The bundle
     * keys must match what the receiver reads.
     */
    void showBigPhoto(int position) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("hitImagePostion", position);
        bundle.putStringArrayList("bigphotourls", reporterInfo.getContent().getImageList());
        bundle.putSerializable("reportInfoType", ReporterType.BIGPHOTO);
        msg.what = 624;
        msg.setData(bundle);
        BrowserApp.mAppContext.GetHandler().sendMessage(msg);
    }

    /**
     * Praises the item only when online and when needLoginOpenUI(619) returns true.
     * ReporterManager reports the outcome to praiseCallback, which posts to uiHandler, where
     * ReporterHandler updates the count.
     */
    void onPraiseClick(View view) {
        if(!ConnectionChangeReceiver.isConnected()) {
            Toast.makeText(context, activity.getString(R.string.alt_network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        if(!BrowserApp.mAppContext.needLoginOpenUI(619)) {
            return;
        }

        ReporterManager.getInstance().praiseNews(reporterInfo.getServerId(),
                reporterInfo.getAuthor(),
                ReporterDetailFragment.currentUserInfo(),
                praiseCallback);
    }

    /**
     * Video rows open the video from a tap anywhere on the cover layout.
     */
    private void setVideoClickListener(PlayerViewHolder holder) {
        holder.photosLayout.setOnClickListener(new VideoClickListener(this));
    }

    /**
     * Sets visibility by media type. Views that a case does not name keep their previous
     * visibility, which matters when getView reuses an already bound row. CAMERA shows the grid
     * here, and bindImages may then swap it for the single-image view.
     */
    private void applyContentVisibility(MediaType type, PlayerViewHolder holder) {
        switch(type) {
            case TXT:
                holder.playTimeView.setVisibility(View.GONE);
                holder.photosLayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                break;
            case CAMERA:
                holder.playTimeView.setVisibility(View.GONE);
                holder.photosLayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                break;
            case RECORD:
                holder.photosLayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.playTimeView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                break;
            case VIDEO:
                holder.photosLayout.setVisibility(View.VISIBLE);
                holder.totalTimeView.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.coverView.setVisibility(View.VISIBLE);
                holder.playTimeView.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Recording rows toggle playback from the duration text view.
     */
    private void setAudioClickListener(PlayerViewHolder holder) {
        holder.playTimeView.setOnClickListener(new AudioClickListener(this));
    }

    /**
     * Inflates the row layout without a parent and stores each child view in the holder. It tags
     * the root with the holder so getView can reuse both later.
     */
    private View inflateItemView(PlayerViewHolder holder) {
        View view = RelativeLayout.inflate(context, R.layout.reporter_item, null);

        holder.avatarView = (CircularImageView) view.findViewById(R.id.reporter_user_photo_img);
        holder.nameView = (TextView) view.findViewById(R.id.reporter_user_name_tv);
        holder.dateView = (TextView) view.findViewById(R.id.reporter_report_time_tv);
        holder.contentView = (TextView) view.findViewById(R.id.reporter_report_txt_content_tv);
        holder.replyView = (TextView) view.findViewById(R.id.reporter_report_txt_all_tv);
        holder.countView = (TextView) view.findViewById(R.id.reporter_report_state_tv);
        holder.statusView = (TextView) view.findViewById(R.id.reporter_support_tv);
        holder.bottomLayout = (LinearLayout) view.findViewById(R.id.reporter_support_linear);
        holder.infoView = (TextView) view.findViewById(R.id.reporter_report_address_tv);
        holder.gridView = (MyGridView) view.findViewById(R.id.reporter_report_img_content);
        holder.totalTimeView = (TextView) view.findViewById(R.id.reporter_report_video_content_tv);
        holder.coverView = (ImageView) view.findViewById(R.id.reporter_report_video_content_iv);
        holder.playTimeView = (TextView) view.findViewById(R.id.reporter_report_audio_tv);
        holder.divider = view.findViewById(R.id.reporter_report_video_content_view);
        holder.photosLayout = (RelativeLayout) view.findViewById(R.id.reporter_report_video_content_relative);
        holder.playButton = (ImageButton) view.findViewById(R.id.reporter_operate_imgbtn);
        holder.moreButton = (Button) view.findViewById(R.id.reporter_comment_imagebtn);
        holder.closeButton = (ImageButton) view.findViewById(R.id.reporter_delete_imgbtn);
        holder.commentLayout = (RelativeLayout) view.findViewById(R.id.reporter_italk_delete_relative);
        holder.shareLayout = (RelativeLayout) view.findViewById(R.id.reporter_comment_relative);
        holder.mediaLayout = (RelativeLayout) view.findViewById(R.id.reporter_operate_relative);
        holder.footerView = view.findViewById(R.id.reporter_blank_area);
        holder.iconView = (ImageView) view.findViewById(R.id.reporter_report_only_one_img);

        view.setTag(holder);
        return view;
    }

    /**
     * Offline, details open only for an article that ReporterManager already caches. REPORTERMAIN
     * and OTHERREPORTER rows open REPORTERMAINDETAILS with code 608, and OWNREPORTER rows open
     * OWNREPORTERDETAILS with code 604. Any other mode, including the detail modes, leaves type
     * null, so nothing is sent.
     */
    final void openDetails() {
        int what = 0;
        ReporterType type = null;
        String articleId = reporterInfo.getServerId();

        if(!ConnectionChangeReceiver.isConnected()) {
            if(!(ReporterManager.getInstance().isNewsCached(articleId))) {
                Toast.makeText(context, context.getString(R.string.alt_network_unavailable), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        switch(reportType) {
            case REPORTERMAIN:
                type = ReporterType.REPORTERMAINDETAILS;
                what = 608;
                break;
            case OTHERREPORTER:
                type = ReporterType.REPORTERMAINDETAILS;
                what = 608;
                break;
            case OWNREPORTER:
                type = ReporterType.OWNREPORTERDETAILS;
                what = 604;
                break;
        }

        if(type != null && what != 0)
            ReporterFeedFragment.sendArticleMessage(
                    articleId,
                    ReporterManager.getInstance().getNewsSummary(articleId),
                    type,
                    what);
    }

    /**
     * Example: with three images the thumbnail list fills the grid, and with exactly one image its
     * full-size URL goes to iconView.
     */
    private void bindImages() {
        ReportContent content = reporterInfo.getContent();
        ArrayList<String> list = content.getImageList();

        // Keep the full-size image list when it holds a single image, otherwise use the thumbnails.
        if (list.size() != 1)
            list = content.getThumbnails();

        // One image: hide the grid that applyContentVisibility made visible, and load the image
        // into iconView with Glide, caching the source on disk. More or fewer images use the grid
        // adapter instead; a blank touch opens details and a cell tap passes its position to
        // showBigPhoto.
        if (list.size() == 1) {
            holder.gridView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(0)).placeholder(R.drawable.loading).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iconView);

            holder.iconView.setOnClickListener(new PhotoClickListener(this));
        } else {
            ImageAdapter imageAdapter = new ImageAdapter(context, list);
            holder.gridView.setAdapter(imageAdapter);
            holder.gridView.setOnTouchBlankPositionListener(new BlankTouchListener(this));
            holder.gridView.setOnItemClickListener(new PhotoItemClickListener(this));
        }
    }

    /**
     * Applies mode-based visibility first and media-type visibility second. Like
     * applyContentVisibility, it only touches the views each case names.
     */
    private void applyReportStateVisibility() {
        MediaType type = reporterInfo.getContent().getType();

        switch(reportType) {
            case REPORTERMAIN:
                holder.countView.setVisibility(View.GONE);
                break;
            case OTHERREPORTER:
                holder.nameView.setVisibility(View.GONE);
                holder.avatarView.setVisibility(View.GONE);
                holder.countView.setVisibility(View.GONE);
                break;
            case OWNREPORTER:
                holder.nameView.setVisibility(View.GONE);
                holder.avatarView.setVisibility(View.GONE);
                holder.commentLayout.setVisibility(View.VISIBLE);
                break;
            case REPORTERMAINDETAILS:
                holder.countView.setVisibility(View.GONE);
                holder.footerView.setVisibility(View.VISIBLE);
                break;
            case OTHERREPORTERDETAILS:
                holder.countView.setVisibility(View.GONE);
                holder.footerView.setVisibility(View.VISIBLE);
                break;
            case OWNREPORTERDETAILS:
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.footerView.setVisibility(View.VISIBLE);
                break;
        }

        applyContentVisibility(type, holder);
    }

    /**
     * Trims the text, so text made only of spaces becomes empty, and bindView then hides the
     * content view.
     */
    final String getContentText() {
        return reporterInfo.getContent().getContent().trim();
    }

    /**
     * Reuses rootView when its tag is a PlayerViewHolder. A null root, or a root tagged with
     * anything else, gets a new holder and a freshly inflated layout. In every branch holder is
     * set for bindView.
     */
    public View getView() {
        if(rootView == null) {
            holder = new PlayerViewHolder(this);
            rootView = inflateItemView(holder);
            rootView.setTag(holder);
        } else if(rootView.getTag() instanceof PlayerViewHolder) {
            holder = (PlayerViewHolder) rootView.getTag();
        } else {
            holder = new PlayerViewHolder(this);
            rootView = inflateItemView(holder);
            rootView.setTag(holder);
        }

        return rootView;
    }

    /**
     * Fills the row from reporterInfo and attaches its listeners, so getView must have run first.
     * Visibility is applied before bindImages so that the single-image case can override the grid.
     */
    public void bindView() {
        applyReportStateVisibility();

        // One listener instance serves the name, date and avatar views.
        ReporterUserClickListener userHandler = new ReporterUserClickListener(this);

        holder.nameView.setText("" + reporterInfo.getAuthor().getNickName());
        holder.nameView.setOnClickListener(userHandler);

        // List rows for own or other reporters get the styled date title, and every other mode
        // shows the plain formatted time.
        if(reportType == ReporterType.OWNREPORTER || reportType == ReporterType.OTHERREPORTER)  {
            CharSequence content = buildStyledTitle(CommonUtils.formatTimestamp(reporterInfo.getCreateTime(), null));
            holder.dateView.setText(content);
        }
        else
            holder.dateView.setText("" + CommonUtils.formatTimestamp(reporterInfo.getCreateTime(), null));

        holder.dateView.setOnClickListener(userHandler);

        // The address line shows only when a location exists and has an address.
        if(reporterInfo.getLocation() == null || !reporterInfo.getLocation().hasAddress()) {
            holder.infoView.setVisibility(View.GONE);
        } else {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setText(""+reporterInfo.getLocation().getAddress());
        }

        // 评论的数量
        holder.moreButton.setText("" + reporterInfo.getCommentCount());

        MediaType type = reporterInfo.getContent().getType();
        if (type == MediaType.CAMERA) {
            bindImages();
        }

        // The duration text starts as 00:00 and keeps that value if reading the total time throws.
        // Example: a total of 65.7 sets videoDuration to 65, and 65 is passed to formatDuration.
        if (type == MediaType.RECORD || type == MediaType.VIDEO) {
            String totalTime = "00:00";
            try {
                if (reporterInfo.getContent() != null) {
                    Double total = new Double(reporterInfo.getContent().getTotalTime().doubleValue());
                    videoDuration = total.intValue();

                    if (total == Double.NaN)
                        total = 0d;
                    totalTime = CommonUtils.formatDuration(total.intValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The same text goes to the audio duration view and the video duration view, since
            // only one of them is visible for a given type.
            holder.playTimeView.setText("" + totalTime);
            holder.totalTimeView.setText("" + totalTime);

            // The cover URL comes from ReportContent and is loaded into coverView with the default
            // image options, for RECORD items as well as VIDEO.
            String coverUrl = reporterInfo.getContent().getVideoFrameUrl(0, 200, 200);
            ImageLoader.getInstance().displayImage(coverUrl, holder.coverView, AppConstants.defaultImageOptions);
        }

        holder.countView.setText("" + getAuditStateText(reporterInfo.getAuditStatus()));

        String content = getContentText();
        // Hidden when the trimmed text is empty.
        if (content == null || content.length() == 0)
            holder.contentView.setVisibility(View.GONE);
        else
            holder.contentView.setVisibility(View.VISIBLE);

        // Display full or partial text content.
        if(reportType == ReporterType.REPORTERMAIN || reportType == ReporterType.OWNREPORTER ||
                reportType == ReporterType.OTHERREPORTER) {
            // List modes post ContentEllipsizer so it runs on a later pass of the view's message
            // queue, after this text is in place. Detail modes show the text as is.
            holder.contentView.setText(content);
            holder.contentView.post(new ContentEllipsizer(this));
        }
        else
            holder.contentView.setText("" + content);

        // The count text and the whole bottom bar share one ActionClickListener.
        holder.statusView.setText(CommonUtils.formatCount(reporterInfo.getPraiseCount(), null));
        ActionClickListener praiseHandler = new ActionClickListener(this);
        holder.statusView.setOnClickListener(praiseHandler);
        holder.bottomLayout.setOnClickListener(praiseHandler);

        // Only own-report modes get delete handling, on both the close button and commentLayout.
        if(reportType == ReporterType.OWNREPORTER || reportType == ReporterType.OWNREPORTERDETAILS) {
            DeleteClickListener deleteHandler = new DeleteClickListener(this);
            holder.closeButton.setOnClickListener(deleteHandler);
            holder.commentLayout.setOnClickListener(deleteHandler);
        }

        // List modes give moreButton and shareLayout a PressClickListener, and detail modes give
        // them a RefreshClickListener.
        if(reportType == ReporterType.OWNREPORTER || reportType == ReporterType.OTHERREPORTER ||
                reportType == ReporterType.REPORTERMAIN) {
            PressClickListener refreshHandler = new PressClickListener(this);
            holder.shareLayout.setOnClickListener(refreshHandler);
            holder.moreButton.setOnClickListener(refreshHandler);
        }
        else {
            RefreshClickListener refreshHandler = new RefreshClickListener(this);
            holder.shareLayout.setOnClickListener(refreshHandler);
            holder.moreButton.setOnClickListener(refreshHandler);
        }

        // The play button and the media layout both open the operate popup.
        OperateClickListener operateHandler = new OperateClickListener(this);
        holder.playButton.setOnClickListener(operateHandler);
        holder.mediaLayout.setOnClickListener(operateHandler);

        ImageLoader.getInstance().displayImage(reporterInfo.getAuthor().getPortrait(), holder.avatarView, AppConstants.defaultImageOptions);
        holder.avatarView.setOnClickListener(userHandler);

        // Playback listeners are attached last, one for recordings and one for videos.
        if (type == MediaType.RECORD) {
            setAudioClickListener(holder);
        }

        if (type == MediaType.VIDEO) {
            setVideoClickListener(holder);
        }
    }
}
