/*
 * On any dialog button, closes the dialog and makes the browser's login button visible again.
 */
package dalnetia.fulive.ui;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener
{
	final BrowserApp browser;
	
	LoginCancelListener( BrowserApp browser ) { this.browser = browser; }
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		dialog.dismiss();
		browser.showLoginButton();
	}
}
