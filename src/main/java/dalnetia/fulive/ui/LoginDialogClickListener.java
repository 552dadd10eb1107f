/*
 * On any button of the login dialog, closes the menu and starts the activity named "login" through
 * BrowserApp.startActivity.
 */
package dalnetia.fulive.ui;

import android.content.DialogInterface;

class LoginDialogClickListener implements DialogInterface.OnClickListener
{
	final BrowserApp browser;
	
	LoginDialogClickListener( BrowserApp browser ) { this.browser = browser; }
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		browser.dissmissMenu();
		browser.startActivity( "login" );
	}
}
