/*
 * Adds the popup's article to the "default" favorites list when the collect item is tapped, then
 * closes the popup. It builds a favorite whose id is the MD5 of the article detail link. The title
 * comes from the article text, or from the author's nickname when the text is empty. A toast then
 * reports either success or a repeat, depending on whether the favorites manager accepted the
 * entry.
 */
package dalnetia.fulive.nativeReporter;

import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.Md5Utils;
import dalnetia.fulive.manager.FavoritesManager;
import dalnetia.fulive.manager.bean.FavoriteBean;
import dalnetia.fulive.nativeReporter.model.ReportContent;
import dalnetia.fulive.nativeReporter.model.ReportUser;
import dalnetia.fulive.nativeReporter.ui.ReporterFeedFragment;

import java.io.IOException;

class CollectClickListener implements View.OnClickListener {
    /**
     * Popup that owns this listener; its article, context and popupWindow fields are read on every
     * click.
     */
    final ReporterPopupWindow owner;

    CollectClickListener(ReporterPopupWindow popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
        String feedURL = ReporterFeedFragment.buildArticleDetailLink(this.owner.article.getServerId());
        FavoriteBean favorite = new FavoriteBean();
        // The id depends only on the link, so collecting the same article twice produces the same
        // id.
        favorite.setId(Md5Utils.md5(feedURL));
        favorite.setUrl(feedURL);
        favorite.setDefaultIcon("/Fulive/preInstall/Icons/add_ic_report_small.png");
        // Kept as is when the article has no server id. Otherwise it is replaced by the article
        // text, or prefixed with the author's nickname when the text is empty: nickname N gives N,
        // then 的, then this default.
        String title = "富事汇报道";
        boolean hasContent = false;
        if (!this.owner.article.isServerIdEmpty()) {
            ReportContent content = this.owner.article.getContent();
            if (content != null && !content.getContent().isEmpty()) {
                hasContent = true;
                title = content.getContent();
            }

            if (!hasContent) {
                ReportUser user = this.owner.article.getAuthor();
                if (user != null && !user.getNickName().isEmpty()) {
                    title = user.getNickName() + "的" + title;
                }
            }
        }

        favorite.setTitle(title);
        favorite.setIconPath((String)null);

        try {
            // A false result from addApp is shown as a repeat, and saveApp persists only after a
            // successful add. An IOException from either call is only printed, so no toast
            // appears, but the popup is still dismissed below.
            if (FavoritesManager.getInstance("default").addApp(favorite)) {
                FavoritesManager.getInstance("default").saveApp();
                Toast.makeText(this.owner.context, R.string.add_collection_app_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.owner.context, R.string.add_collection_app_repeat, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.owner.popupWindow.dismiss();
    }
}
