/*
 * Closes the menu and opens NavigatorUserInfo with request code 105, so its result returns to
 * BrowserApp's onActivityResult.
 */
package dalnetia.fulive.ui;

import android.content.Intent;
import android.view.View;

import dalnetia.fulive.ui.account.NavigatorUserInfo;

/**
 * 菜单用户信息点击监听
 */
class UserInfoClickListener implements View.OnClickListener
{
	final BrowserApp browser;
	
	UserInfoClickListener( BrowserApp browser ) { this.browser = browser; }

	@Override
	public void onClick( View v )
	{
		browser.dissmissMenu();
		Intent intent = new Intent(browser, NavigatorUserInfo.class );
		browser.startActivityForResult( intent, 105 );
	}
}
