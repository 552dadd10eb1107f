/*
 * Toggles whether the list item at a fixed position is pinned when its icon is tapped. It reaches
 * the data and the managers through the adapter's fragment. A pinned id is removed, and then both
 * centerManager and pinManager are saved. An unpinned item is added to pinManager as a new
 * ApplicationBean built from the item. The icon image is swapped at the end whether or not the
 * manager calls threw.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.ImageView;

import dalnetia.fulive.R;
import dalnetia.fulive.manager.bean.ApplicationBean;

import java.io.IOException;

class AdapterPinClickListener implements View.OnClickListener
{
	/**
	 * Index into adapter.fragment.appList, fixed when the listener is built; the list is read at
	 * click time, so whatever item sits at that index then is the one toggled.
	 */
	final int position;
	final ImageView iconView;
	final ApplicationAdapter adapter;

	AdapterPinClickListener(
			ApplicationAdapter adapter,
			int position,
			ImageView iconView )
	{
		this.adapter = adapter;
		this.position = position;
		this.iconView = iconView;
	}

	@Override
	public void onClick( View v )
	{
		if( adapter.fragment.pinManager.hasPined(adapter.fragment.appList
				.get( position ).getId() ) )
		{
			adapter.fragment.pinManager.delApp( adapter.fragment.appList.get( position )
					.getId() );
			// Unpinning saves both centerManager and pinManager; a failed save is only logged and the
			// icon still changes.
			try
			{
				adapter.fragment.centerManager.saveApp();
				adapter.fragment.pinManager.saveApp();
			} catch( IOException e )
			{
				e.printStackTrace();
			}
			iconView.setImageResource( R.drawable.unpin );
		} else
		{
			// A new bean is given sixteen values taken from the row's item; the item itself is not
			// handed to pinManager.
			ApplicationBean applicationBean = new ApplicationBean();
			applicationBean.setId( adapter.fragment.appList.get( position ).getId() );
			applicationBean.setParentId( adapter.fragment.appList.get( position )
					.getParentId() );
			applicationBean.setHashCode( adapter.fragment.appList.get( position )
					.getHashCode() );
			applicationBean.setAppType( adapter.fragment.appList.get( position )
					.getAppType() );
			applicationBean.setProviderAttribute( adapter.fragment.appList.get( position )
					.getProviderAttribute() );
			applicationBean.setCategory( adapter.fragment.appList.get( position )
					.getCategory() );
			applicationBean.setUrl( adapter.fragment.appList.get( position ).getUrl() );
			applicationBean.setBigIconUrl( adapter.fragment.appList.get( position )
					.getBigIconUrl() );
			applicationBean.setSmallIconUrl( adapter.fragment.appList.get( position )
					.getSmallIconUrl() );
			applicationBean.setIconPath( adapter.fragment.appList.get( position )
					.getIconPath() );
			applicationBean.setDefaultIconPath( adapter.fragment.appList.get( position )
					.getDefaultIconPath() );
			applicationBean.setTitle( adapter.fragment.appList.get( position )
					.getTitle() );
			applicationBean.setDescription( adapter.fragment.appList.get( position )
					.getDescription() );
			applicationBean.setApplicationRemark( adapter.fragment.appList.get( position )
					.getApplicationRemark() );
			applicationBean.setSmallIconFullPath( adapter.fragment.appList.get( position )
					.getSmallIconFullPath() );
			applicationBean.setBigIconFullPath( adapter.fragment.appList.get( position )
					.getBigIconFullPath() );

			// On this path only pinManager is touched. An IOException from addApp is printed and
			// the pin icon is still shown.
			try
			{
				adapter.fragment.pinManager.addApp( applicationBean );
			} catch( IOException e )
			{
				e.printStackTrace();
			}
			iconView.setImageResource( R.drawable.pin );
		}
	}
}
