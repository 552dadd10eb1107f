/*
 * Supplies a grid of image URLs, each loaded by Glide into one cell with a loading placeholder and
 * source caching on disk. A null list is treated as empty by getCount, getItem and getItemId. A
 * recycled view is reused only when its tag is an ImageHolder; any other view is replaced by a
 * fresh inflation.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dalnetia.fulive.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private ArrayList arrayList;
    private Context context;

    public ImageAdapter(Context context, ArrayList arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    /**
     * Static helper that does not touch adapter state. It is true only when the string is null and
     * the flag equals 1: (null, 1) gives true, while (null, 0) and ("a", 1) give false.
     */
    public static boolean isNullApp(String str, int i) {
        return str == null && i == 1;
    }

    private View setViewHolder(ImageHolder imageHolder) {
        View inflate = RelativeLayout.inflate(this.context, R.layout.reporter_item_image_grid_item, null);
        imageHolder.imageView = (ImageView) inflate.findViewById(R.id.reporter_report_image_itme_view);
        return inflate;
    }

    public int getCount() {
        return this.arrayList == null ? 0 : this.arrayList.size();
    }

    public Object getItem(int i) {
        return this.arrayList == null ? null : (String) this.arrayList.get(i);
    }

    public long getItemId(int i) {
        return this.arrayList == null ? -1L : i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageHolder imageHolder;
        // Unlike getCount, this check reads the list directly and expects it non-null;
        // out-of-range positions return the convertView as passed.
        if (i >= 0 && this.arrayList.size() > i) {
            imageHolder = new ImageHolder(this);
            if (view == null) {
                view = setViewHolder(imageHolder);
            } else if (!ImageHolder.class.isInstance(view.getTag())) {
                view = setViewHolder(imageHolder);
            } else {
                imageHolder = (ImageHolder) view.getTag();
            }
            // Glide loads into the holder's view on every bind, so a reused cell is pointed at the
            // current URL.
            Glide.with(this.context).load((String) this.arrayList.get(i)).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.loading).into(imageHolder.imageView);
        }
        return view;
    }
}
