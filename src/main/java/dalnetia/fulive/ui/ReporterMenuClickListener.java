/*
 * Forwards a title click to a reporter page by sending message 612 to a static handler chosen from
 * the browser's reporterInfoType. It does nothing when no reporter page is showing.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.nativeReporter.ui.ReporterDetailFragment;
import dalnetia.fulive.nativeReporter.ui.ReporterFeedFragment;
import dalnetia.fulive.nativeReporter.ui.ReporterMainFragment;

class ReporterMenuClickListener implements View.OnClickListener {
    final BrowserApp browser;

    ReporterMenuClickListener(BrowserApp browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        //将标题点击转发给当前显示的记者站页面
        if (browser.isReporterNativeShow()) {
            switch (browser.reporterInfoType) {
                // REPORTERMAIN goes to the feed fragment's handler, both reporter types go to the
                // main fragment's, and the three detail types go to the detail fragment's;
                // unlisted types send nothing.
                case REPORTERMAIN:
                    ReporterFeedFragment.getHandler().sendEmptyMessage(612);
                    break;
                case OTHERREPORTER:
                case OWNREPORTER:
                    ReporterMainFragment.getHandler().sendEmptyMessage(612);
                    break;
                case OTHERREPORTERDETAILS:
                case OWNREPORTERDETAILS:
                case REPORTERMAINDETAILS:
                    ReporterDetailFragment.getHandler().sendEmptyMessage(612);
                    break;
            }
        }
    }
}
