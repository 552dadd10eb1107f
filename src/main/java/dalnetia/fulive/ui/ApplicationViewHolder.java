/*
 * Groups the icon, pin, arrow, title and whole-row views of one application list row with the
 * adapter that owns it.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ApplicationViewHolder
{
	public ImageView iconView;
	public ImageView pinView;
	public ImageView arrowView;
	public TextView titleView;
	public View rowView;
	
	final ApplicationAdapter adapter;
	
	ApplicationViewHolder(
			ApplicationAdapter adapter )
	{
		this.adapter = adapter;
	}
}
