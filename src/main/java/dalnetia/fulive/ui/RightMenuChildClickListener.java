/*
 * Routes a tap on a right-menu child row to RightMenuManager by the row's text, then closes the
 * menu in every case.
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
class RightMenuChildClickListener implements ExpandableListView.OnChildClickListener
{
	final BrowserApp browser;
	
	RightMenuChildClickListener( BrowserApp browser ) { this.browser = browser; }
	
	@Override
	public boolean onChildClick( ExpandableListView parent, View v,
		int groupPosition, int childPosition, long id )
	{
		TextView tv = (TextView) v
				.findViewById( R.id.expandablelistview_child_text );
		String text = tv.getText().toString();
		// Empty text is skipped without a message. A non-empty label that RightMenuManager.onClick
		// returns false for gets the in-development toast.
		if( !TextUtils.isEmpty( text ) && !RightMenuManager.getInstance().onClick( text ) )
			Toast.makeText( browser.getApplicationContext(),
					browser.getStringById( R.string.rightlist_indevelopment ),
					Toast.LENGTH_SHORT ).show();
		browser.dissmissMenu();
		// Returning false reports the click as not consumed to ExpandableListView.
		return false;
	}
}
