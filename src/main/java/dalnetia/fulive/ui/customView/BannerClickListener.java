/*
 * Handles a tap on a banner image: while LaunchFragment.pendingPosition is -1 it opens the
 * banner's current url as an advertisement through the context, and otherwise it only asks the
 * fragment to clear the pending position.
 */
package dalnetia.fulive.ui.customView;

import android.view.View;

import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.LaunchFragment;

class BannerClickListener implements View.OnClickListener {
		final BannerPager banner;
        BannerClickListener(BannerPager banner)
        {
            this.banner = banner;
        }

        @Override
        public void onClick(View v) {
            // The banner's context must be a BrowserApp, or this cast throws.
            if (LaunchFragment.pendingPosition == -1) {
                ((BrowserApp) banner.context).openAppJsonUrl(banner.url, AppType.ADVERTISEMENT);
            } else {
                banner.fragment.resetPendingPosition();
            }
        }
    }
