/*
 * Sends either a comment on a report or a reply to one of its comments through
 * ReporterManager.commentNews. The caller fixes the report, the selected comment, the text and a
 * Handler at construction, then chooses the mode with the flag passed to send. The result returns
 * asynchronously: CommentSendListener posts it to the handler kept here.
 */
package dalnetia.fulive.nativeReporter.items;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import dalnetia.fulive.nativeReporter.ReporterManager;
import dalnetia.fulive.nativeReporter.model.ReportComment;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.model.ReportUser;
import dalnetia.fulive.nativeReporter.ui.ReporterDetailFragment;

// 评论和回复都在这里
public class CommentPoster {
    private ReportItem report;
    private ReportComment comment;
    private Activity activity;
    private ReportUser manager;
    private Context context;
    private ReporterManager api;
    /**
     * Package-visible so CommentSendListener can post the send outcome to it.
     */
    Handler handler;
    private String text;

    public CommentPoster(ReportItem info, ReportComment selectedComment, String sendText, Context context,
                         Activity activity, Handler sendBtnHandler) {
        this.activity = activity;
        this.context = context;
        this.comment = selectedComment;
        this.report = info;
        this.text = sendText;
        this.handler = sendBtnHandler;
    }

    /**
     * Returns false without a network call when there is no report. It also does so in reply mode
     * (isCommentReport false) when the selected comment or its author is missing. A true result
     * only means the request was handed to commentNews, not that it succeeded.
     */
    public boolean send(boolean isCommentReport){
        boolean status = false;
        if (report == null) {
            return status;
        }
        String newsId = report.getServerId();
        ReportUser author = report.getAuthor();
        manager = ReporterDetailFragment.currentUserInfo();
        ReportUser toUser = null;
        // In comment mode toUser stays null; in reply mode it is the author of the selected
        // comment.
        if (!isCommentReport) {
            if(comment == null || comment.getAuthor() == null){
                return status;
            }
            toUser = comment.getAuthor();
        }
        api = ReporterManager.getInstance();
        CommentSendListener commentCallback = new CommentSendListener(this);

        api.commentNews(newsId, isCommentReport, author, manager, toUser, text, commentCallback);
        status = true;
        return status;
    }
}
