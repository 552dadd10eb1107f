/*
 * List adapter that reads ApplicationBean rows from the fragment's appList on every call, so a
 * reloaded list shows after notifyDataSetChanged. Rows are recycled through an
 * ApplicationViewHolder kept in the view's tag. Directory rows show a "more" icon and have no pin
 * action. Other rows show their pin state from PinManager and get an AdapterPinClickListener bound
 * to their position.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.manager.bean.ApplicationBean;

public class ApplicationAdapter extends BaseAdapter
{
    
    private LayoutInflater inflater;
    
    final ApplicationFragment fragment;
    
    public ApplicationAdapter(ApplicationFragment fragment, Context context)
    {
        super();
        this.fragment = fragment;
        // The constructor writes the given context into the fragment's context field and builds
        // the inflater from it.
        fragment.context = context;
        this.inflater = LayoutInflater.from(this.fragment.context);
    }
    
    @Override
    public int getCount()
    {
        // Reads the fragment's field on each call, so a list the fragment has reassigned is picked
        // up.
        return fragment.appList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return fragment.appList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the row id, so ids are not stable across reloads.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ApplicationViewHolder holder = null;
        
        // A row is inflated only when there is no recycled view; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null)
        {
            holder = new ApplicationViewHolder(this);
            convertView = inflater.inflate(R.layout.application_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.application_item_icon);
            holder.pinView = (ImageView) convertView.findViewById(R.id.application_item_ping);
            holder.titleView = (TextView) convertView.findViewById(R.id.application_item_title);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.application_line);
            holder.rowView = convertView.findViewById(R.id.pin_img_layout);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ApplicationViewHolder) convertView.getTag();
        }
        
        loadData(holder, position);
        // Comparing ordinals has the same result as comparing the enum constants directly.
        if (((ApplicationBean) fragment.appList.get(position)).getAppType().ordinal() == AppType.DIRECTORY.ordinal())
        {
            holder.arrowView.setVisibility(View.GONE);
            holder.pinView.setImageResource(R.drawable.menu_item_more);
            // A recycled row may still carry a pin listener from a non-directory row, so the
            // listener and the click state are cleared.
            holder.rowView.setOnClickListener(null);
            holder.rowView.setClickable(false);
        }
        else
        {
            // Copied into a final local so the new listener refers to this row's pin icon.
            final ImageView pinView = holder.pinView;
            holder.arrowView.setVisibility(View.VISIBLE);
            if (fragment.pinManager.hasPined(((ApplicationBean) fragment.appList.get(position)).getId()))
            {
                holder.pinView.setImageResource(R.drawable.pin);
            }
            else
            {
                holder.pinView.setImageResource(R.drawable.unpin);
            }
            // A new listener is created on every bind, so it always holds the row's current
            // position.
            holder.rowView.setOnClickListener(new AdapterPinClickListener(this, position, pinView));
        }
        
        return convertView;
    }
    
    public void loadData(ApplicationViewHolder holder, int position)
    {
        // The icon is loaded through the shared image loader with AppConstants.imageOptions, and
        // the title is set directly.
        fragment.imageLoader.displayImage(((ApplicationBean) fragment.appList.get(position)).getIconStr(false), holder.iconView, AppConstants.imageOptions);
        Log.i("ApplicationFragment", "The path of image is " + ((ApplicationBean) fragment.appList.get(position)).getIconStr(false));
        holder.titleView.setText(((ApplicationBean) fragment.appList.get(position)).getTitle());
    }
    
    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }
    
}
