/*
 * Binds AppListFragment.appList to list rows and reads the fragment's list directly, so changes
 * appear after notifyDataSetChanged. A placeholder app yields a full-size empty layout tagged with
 * the string "nullapp". Other apps use rows whose child views are cached in an AppViewHolder
 * stored as the view tag. Directory rows show only the more icon. Other apps show either the
 * pinned or the unpinned toggle, based on the fragment's pin state, with click listeners that pin
 * or unpin that position.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.manager.bean.AppBean;

class AppListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final AppListFragment fragment;

    public AppListAdapter(AppListFragment fragment, Context mContext) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Inflates a row, stores its children in the holder and tags the row with it, so recycled rows
     * skip findViewById.
     */
    private View createItemView(AppViewHolder holder) {
        View layout = inflater.inflate(R.layout.home_app_list_item, null);
        holder.icon = ((ImageView) layout.findViewById(R.id.img));
        holder.title = ((TextView) layout.findViewById(R.id.name));
        holder.line = ((ImageView) layout.findViewById(R.id.pin_line));
        holder.pinLayout = layout.findViewById(R.id.pin_img_layout);
        holder.unpinLayout = layout.findViewById(R.id.unpin_img_layout);
        holder.moreLayout = layout.findViewById(R.id.more_img_layout);
        layout.setTag(holder);
        return layout;
    }

    @Override
    public int getCount() {
        return fragment.appList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AppViewHolder holder;
        // Positions here index appList directly, with no header offset.
        AppBean bean = fragment.appList.get(position);
        if (convertView == null) {
            if (AppBean.isNullApp(bean, fragment.appList.size())) {
                view = inflater.inflate(R.layout.empty_app_list, null);
                // The empty layout takes the parent's current width and height so it fills the
                // list.
                view.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), parent.getHeight()));
                view.setTag("nullapp");
                return view;
            }
            holder = new AppViewHolder();
            view = createItemView(holder);
        } else {
            if (AppBean.isNullApp(bean, fragment.appList.size())) {
                // The tag type tells the two row kinds apart. A String tag is an empty view that
                // can be returned as is, while an item row must be replaced by a fresh empty view.
                if (!String.class.isInstance(convertView.getTag())) {
                    view = inflater.inflate(R.layout.empty_app_list, null);
                    view.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), parent.getHeight()));
                    view.setTag("nullapp");
                }
                return view;
            }
            // A recycled empty view carries a String tag, so a new item row is built instead of
            // casting that tag to a holder.
            if (!AppViewHolder.class.isInstance(view.getTag())) {
                holder = new AppViewHolder();
                view = createItemView(holder);
            } else {
                holder = (AppViewHolder) view.getTag();
            }
        }
        // Every bound field is set on each call, because a recycled row still carries the previous
        // app's values.
        fragment.imageLoader.displayImage(bean.getIconStr(false), holder.icon, AppConstants.ICON_DISPLAY_OPTIONS);
        holder.title.setText(bean.getTitle());
        if (bean.getAppType() == AppType.DIRECTORY) {
            holder.line.setVisibility(View.GONE);
            holder.unpinLayout.setVisibility(View.GONE);
            holder.pinLayout.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
            // The visible toggle reflects current state: pinLayout when pinned, unpinLayout when
            // not.
            if (fragment.isPinned(bean.getId())) {
                holder.unpinLayout.setVisibility(View.GONE);
                holder.pinLayout.setVisibility(View.VISIBLE);
            } else {
                holder.unpinLayout.setVisibility(View.VISIBLE);
                holder.pinLayout.setVisibility(View.GONE);
            }
            // New listeners are attached on every bind so they capture this row's position, not
            // the one the recycled view last showed. Clicking the pinned toggle unpins, and
            // clicking the unpinned toggle pins.
            holder.pinLayout.setOnClickListener(new UnpinClickListener(this, position, holder.unpinLayout, holder.pinLayout));
            holder.unpinLayout.setOnClickListener(new AppListPinClickListener(this, position, holder.unpinLayout, holder.pinLayout));
        }
        return view;
    }
}
