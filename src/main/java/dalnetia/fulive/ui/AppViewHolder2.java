package dalnetia.fulive.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps one row's views together with the adapter that owns them.
 */
class AppViewHolder2
{
	public ImageView iconView;
	public ImageView pinView;
	public ImageView arrowView;
	public TextView titleView;
	public View rowView;
	
	final ApplicationAdapter adapter;
	
	AppViewHolder2(
			ApplicationAdapter adapter )
	{
		this.adapter = adapter;
	}
}
