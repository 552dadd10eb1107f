/*
 * Handles the entries of the browser's right-hand menu through one shared instance that acts on
 * the current BrowserApp screen. getInstance creates the instance lazily and re-reads
 * BrowserApp.mAppContext on every call, so the handlers reach the screen that is open now. Many
 * handlers close the menu first and then open an activity, a dialog or a toast, or call back into
 * BrowserApp.
 */
package dalnetia.fulive.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.nativeReporter.ReporterManager;
import dalnetia.fulive.nativeReporter.ui.ReporterMainFragment;
import dalnetia.fulive.ui.customView.MessageDialog;
import dalnetia.fulive.ui.richscan.CaptureActivity;
import dalnetia.fulive.ui.wxapi.WeixinShareDialog;

public class RightMenuAction {

    BrowserApp mBrowserApp = null;
    private static RightMenuAction menuAction = null;

    private RightMenuAction() {
        mBrowserApp = BrowserApp.mAppContext;
    }

    public static RightMenuAction getInstance() {
        if (menuAction == null) {
            menuAction = new RightMenuAction();
        }
        // A main screen started again in the same process replaces the one kept here.
        menuAction.mBrowserApp = BrowserApp.mAppContext;

        return menuAction;
    }

    /*
     * exit
     */
    private void showExitAlert() {
        // Nothing is shown while the screen is finishing; the confirm button goes to
        // ExitAppListener and the cancel button to DismissDialogListener, both given this
        // instance.
        if (!mBrowserApp.isFinishing()) {
            MessageDialog msg = new MessageDialog(mBrowserApp.getApplicationContext(),
                    mBrowserApp.getString(R.string.rightlist_leave),
                    mBrowserApp.getString(R.string.need_to_quit));
            msg.createBuilder()
                    .setPositiveButton(R.string.common_positive_button, new ExitAppListener(this))
                    .setNegativeButton(R.string.common_negative_button, new DismissDialogListener(this));
            // The dialog is built with the application context, not the activity.
            msg.show();
        }
    }

    /**
     * 关于
     */
    public void onMenuAbout() {
    }

    /**
     * clear cache
     */
    public void onMenuClearCache() {
        mBrowserApp.dissmissMenu();
        mBrowserApp.startClearCacheProgress();
    }

    /**
     * add to collection
     */
    public void onMenuCollection() {
        mBrowserApp.dissmissMenu();
        Fragment topFragment = mBrowserApp.getTopFragment();
        // isInstance is false for null, so with no top fragment the H5 path runs: a
        // ReporterMainFragment stores the favorite natively, and anything else goes through
        // BrowserApp.addFavoriteAPP.
        if (ReporterMainFragment.class.isInstance(topFragment)) {
            // Native 调用
            ReporterMainFragment mainFrg = (ReporterMainFragment) topFragment;
            mainFrg.addToFavorites();
        } else {
            // H5 调用
            mBrowserApp.addFavoriteAPP();
        }
    }

    /**
     * reporter billboard (message 610)
     */
    public void onMenuBillboard() {
        mBrowserApp.dissmissMenu();
        mBrowserApp.GetHandler().sendEmptyMessage(610);
    }

    public void onMenuDisplay3()
    {    
        // Display3, Display4 and Displaylist only show the in-development toast.
        Toast.makeText(this.mBrowserApp.getApplicationContext(), 
                this.mBrowserApp.getStringById(R.string.rightlist_indevelopment), 
                Toast.LENGTH_SHORT).show();
    }

    public void onMenuDisplay4()
    {
        Toast.makeText(this.mBrowserApp.getApplicationContext(), 
                this.mBrowserApp.getStringById(R.string.rightlist_indevelopment), 
                Toast.LENGTH_SHORT).show();
    }

    public void onMenuDisplaylist() {
		Toast.makeText(this.mBrowserApp.getApplicationContext(), 
		    this.mBrowserApp.getStringById(R.string.rightlist_indevelopment), 
		    Toast.LENGTH_SHORT).show();
    }

    public void onMenuFeedback()
    {
        // Feedback, notice and version open their activities without closing the menu first.
        Intent intent = new Intent();
        intent.setClass(mBrowserApp, FeedbackActivity.class);
        mBrowserApp.startActivity(intent);
    }

    public void onMenuLeave() {
        mBrowserApp.dissmissMenu();
        this.showExitAlert();
    }

    public void onMenuNotice() {
        Intent intent = new Intent();
        intent.setClass(mBrowserApp, ReporterNoticeActivity.class);
        mBrowserApp.startActivity(intent);
    }

    /**
     * Refresh the Web Page
     */
    public void onMenuRefresh() {
        mBrowserApp.dissmissMenu();
        // Reloads only when ConnectionChangeReceiver reports a connection; otherwise a
        // network-unavailable toast appears and the page is left as it is.
        if (!ConnectionChangeReceiver.isConnected())
            Toast.makeText(mBrowserApp, R.string.account_network_unavailable, Toast.LENGTH_SHORT).show();
        else {
           mBrowserApp.getWebView().reload();
        }
    }

    public void onMenuRichScan()
    {
        //二维码扫描
        mBrowserApp.dissmissMenu();
        Intent intent = new Intent(mBrowserApp, CaptureActivity.class);
        // Request code 131 is the value BrowserApp receives with the activity result when the scan
        // finishes.
        mBrowserApp.startActivityForResult(intent, 131);
    }

    public void onMenuShare() {
        mBrowserApp.dissmissMenu();
        // The two checks are independent: web content shares the WebView's share info, the native
        // reporter shares ReporterManager's JSON, and if both report showing, two dialogs open.
        if (mBrowserApp.isWebContentShow()) {
            WeixinShareDialog wxDialog = new WeixinShareDialog(mBrowserApp);
            wxDialog.show(mBrowserApp.getWebView().getShareInfo());
        }
        if (mBrowserApp.isReporterNativeShow()) {
            WeixinShareDialog wxDialog = new WeixinShareDialog(mBrowserApp);
            wxDialog.show(ReporterManager.getInstance().getShareJson());
        }
    }

    public void onMenuVersion() {
        try {
            Intent intent = new Intent();
            intent.setClass(mBrowserApp, VersionInfoActivity.class);
            // getAppVersion can throw NameNotFoundException; then no activity starts and a toast
            // is shown instead.
            intent.putExtra("version", mBrowserApp.getAppVersion());
            mBrowserApp.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            mBrowserApp.showToast(R.string.start_auto_update_failed, 0);
        }
    }
}
