/*
 * Closes the menu first and then starts the login activity when the menu's login entry is tapped.
 */
package dalnetia.fulive.ui;

import android.view.View;

/**
 * 菜单登录点击监听
 */
class LoginClickListener implements View.OnClickListener
{
	final BrowserApp	browser;
	
	LoginClickListener( BrowserApp browser ) { this.browser = browser; }
	
	@Override
	public void onClick( View v )
	{
		browser.dissmissMenu();
		browser.startLoginActivity();
	}
}
