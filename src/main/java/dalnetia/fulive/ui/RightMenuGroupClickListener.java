/*
 * Passes the label of a tapped right-menu group to RightMenuManager and shows the in-development
 * toast when onClick returns false; unlike the child listener, it does not close the menu.
 */
package dalnetia.fulive.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.manager.RightMenuManager;

/**
 * 菜单项点击监听
 */
class RightMenuGroupClickListener implements ExpandableListView.OnGroupClickListener
{
	final BrowserApp browser;
	
	RightMenuGroupClickListener( BrowserApp browser ) { this.browser = browser; }

	@Override
	public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id )
	{
		TextView tv = (TextView) v.findViewById( R.id.expandablelistview_group_text );
		String text = tv.getText().toString();
		if ( TextUtils.isEmpty(text) )
			return false;
		if ( !RightMenuManager.getInstance().onClick( text ) )
			Toast.makeText( browser.getApplicationContext(),
					browser.getStringById( R.string.rightlist_indevelopment ),
					Toast.LENGTH_SHORT ).show();
		// Returning false lets ExpandableListView go on with its default handling, expanding or
		// collapsing the group.
		return false;
	}
}
