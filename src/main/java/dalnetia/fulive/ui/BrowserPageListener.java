/*
 * Posts message 110 after every page load, whatever the result or url, so the handler refreshes
 * the launch fragment's slider.
 */
package dalnetia.fulive.ui;

import dalnetia.fulive.comm.support.PageLoader;

class BrowserPageListener implements PageLoader
{
	final BrowserApp browser;
	
	BrowserPageListener( BrowserApp browser ) { this.browser = browser; }
	
	@Override
	public void loadPage( int result, String url )
	{
		browser.mHandler.sendEmptyMessage( 110 );
	}
}
