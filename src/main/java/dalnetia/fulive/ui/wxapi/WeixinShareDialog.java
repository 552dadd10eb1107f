/*
 * Builds a dialog with two share options over an activity and pauses AudioPlayer playback while
 * building it. show stores the text that both click listeners read and enables the options only
 * when the com.tencent.mm package is installed. It sizes the window after showing the dialog.
 */
package dalnetia.fulive.ui.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.nativeReporter.AudioPlayer;

public class WeixinShareDialog {

    Activity activity;

    private LinearLayout contentView;
    AlertDialog dialog;

    String shareText;

    public WeixinShareDialog(Activity activity) {
        this.activity = activity;
        // Leaves contentView and dialog null when the activity is finishing; show checks the same
        // condition before using them.
        if (this.activity.isFinishing()) {
            return;
        }
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().pause();
        }
        contentView = (LinearLayout) LinearLayout.inflate(this.activity, R.layout.weixin_share, null);
        ((TextView) contentView.findViewById(R.id.txt_weixin_pyq)).setOnClickListener(new WeixinTimelineClickListener(this));
        ((TextView) contentView.findViewById(R.id.txt_weixin)).setOnClickListener(new WeixinSessionClickListener(this));
        // 实例化AlertDialog
        dialog = new AlertDialog.Builder(this.activity, R.style.weixin_dialog).setView(contentView).create();
    }

    public void show(String shareText) {
        if (activity.isFinishing()) {
            return;
        }
        // Set before the dialog appears, so either listener sends the text from the latest call.
        this.shareText = shareText;
        boolean installedWeixin = AppUtil.isInstalledPackage(activity, "com.tencent.mm");
        ((TextView) contentView.findViewById(R.id.txt_weixin_pyq)).setEnabled(installedWeixin);
        ((TextView) contentView.findViewById(R.id.txt_weixin)).setEnabled(installedWeixin);
        // 显示对话框
        dialog.show();
        // The size is applied after show(); for example, a 1080x1920 display gives a 900x640
        // window (5/6 of the width, 1/3 of the height).
        dialog.getWindow().setLayout(activity.getWindowManager().getDefaultDisplay().getWidth() * 5 / 6, activity.getWindowManager().getDefaultDisplay().getHeight() * 1 / 3);
    }
}
