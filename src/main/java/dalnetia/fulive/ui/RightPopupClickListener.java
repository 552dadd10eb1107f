/*
 * Calls initRightPopwindow, then acts only when the popup exists and is not already showing. It
 * fills the list for the current right-menu type, attaches the group and child listeners, and
 * drops the popup below the action bar.
 */
package dalnetia.fulive.ui;

import android.view.View;

/**
 * 上侧导航栏右侧更多按钮监听器
 */
class RightPopupClickListener implements View.OnClickListener
{
	final BrowserApp browser;
	
	RightPopupClickListener( BrowserApp browser ) { this.browser = browser; }
	
	@Override
	public void onClick( View v )
	{
		browser.initRightPopwindow();
		if( browser.mRightPopoWindow != null && !browser.mRightPopoWindow.isShowing() )
		{
			//判断菜单类型,然后对right菜单动态设置
			String rightMenuType = browser.getRightMuneType();
			browser.initRightList( rightMenuType );
			
			browser.mRightListExpandableListView.setOnGroupClickListener( browser.rightListGroupClickListener );
			browser.mRightListExpandableListView.setOnChildClickListener( browser.rightListChildClickListener );
			// The x offset is the action bar's right coordinate, shifting the popup right from the
			// anchor's left edge by that amount.
			browser.mRightPopoWindow.showAsDropDown( browser.mOriginActionBarLayout,
					browser.mOriginActionBarLayout.getRight(), 0 );
		}
	}
}
