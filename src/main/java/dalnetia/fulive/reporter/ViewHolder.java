/*
 * Inflates a list row layout and caches lookups of its child views so adapters can fill rows by
 * id. Each holder is stored as its row's tag, which obtain uses to reuse an inflated row, and the
 * setters return the holder for chained calls.
 */
package dalnetia.fulive.reporter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ViewHolder {

    /**
     * Keyed by view id and filled lazily by findView.
     */
    private final SparseArray views;
    private View convertView;
    private int position;
    private static ViewHolder lastCreated = null;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray();
        // parent supplies layout parameters but the row is not attached to it; attaching is left
        // to the caller.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // setting the views tag to this instance
        convertView.setTag(this);
    }

    /**
     * 拿到一份holder
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent,
                                    int layoutId, int position) {
        lastCreated = new ViewHolder(context, parent, layoutId, position);

        ViewHolder holder;
        // Position 0 always gets a freshly inflated row and never reuses convertView; other
        // positions reuse convertView's holder when one is given.
        if (position == 0) {
            holder = lastCreated;
        } else {
            if (convertView == null) {
                holder = new ViewHolder(context, parent, layoutId, position);
            } else {
                // recycle the already inflated view
                holder = (ViewHolder) convertView.getTag();
                holder.position = position;
            }
        }
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Low level fn to find views in the template.
     */
    public View findView(int viewId) {
        // Each id is looked up once and cached; a missing view is stored as null and searched
        // again next time.
        View childView = (View) views.get(viewId);
        if (null == childView) {
            childView = convertView.findViewById(viewId);
            views.put(viewId, childView);
        }
        return childView;
    }
    public ViewHolder setImageResource(int viewId, int imageResId) {
        // The view must be an ImageView or the cast throws ClassCastException.
        ImageView imageView = (ImageView) findView(viewId);
        imageView.setImageResource(imageResId);

        return this;
    }

    public ViewHolder setImageUrl(int viewId, String imageUrl) {
        ImageView imageView = (ImageView) findView(viewId);
        // AlbumImageLoader loads imageUrl into the view.
        AlbumImageLoader.getInstance().displayImage(imageUrl,imageView);
        // Returns this so further setters can be chained on the same holder.
        return this;
    }

}
