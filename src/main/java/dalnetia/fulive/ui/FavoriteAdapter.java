/*
 * Adapter that renders the fragment's favoriteItems list as rows of icon, title and checkbox,
 * reusing row views through a ViewHolder kept in each view's tag. It reads manageMode and each
 * item's checked flag on every bind, so callers change those fields and then call
 * notifyDataSetChanged to redraw.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;

class FavoriteAdapter extends BaseAdapter {
    final FavoriteListFragment fragment;

    private LayoutInflater inflater;

    public FavoriteAdapter(FavoriteListFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fragment.favoriteItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        // No item object is exposed here; listeners index fragment.favoriteItems by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row is inflated only when there is no recycled view to reuse, and its children
            // are looked up once and cached in the holder.
            convertView =
                this.inflater.inflate(R.layout.collection_app_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox =
                (CheckBox) convertView.findViewById(R.id.item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String iconPath = ((SelectableFavorite) fragment.favoriteItems.get(position)).getIconPath();
        // Items without an icon path fall back to a local file URL built from a fixed storage
        // prefix plus the item's default icon path.
        if (iconPath == null) {
            iconPath =
                "file:///mnt/sdcard"
                        + ((SelectableFavorite) fragment.favoriteItems.get(position)).getDefaultIcon();
        }
        fragment.imageLoader.displayImage(iconPath, holder.icon,
                AppConstants.DISPLAY_OPTIONS);
        holder.title.setText(((SelectableFavorite) fragment.favoriteItems.get(position)).getTitle());
        // The checkbox is set explicitly in both cases because a recycled row may still show the
        // previous item's state.
        if (fragment.manageMode == true) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (((SelectableFavorite) fragment.favoriteItems.get(position)).isChecked() == true) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }
}
