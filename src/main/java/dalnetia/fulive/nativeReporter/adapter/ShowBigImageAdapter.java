/*
 * Supplies a full-size image gallery from a list of URLs, each loaded by Glide with a loading
 * placeholder and source caching on disk. When the device is offline and the list holds more than
 * one image, the thumbnail URL built by ReportContent is loaded instead of the full URL. A null
 * list counts as empty for getCount, getItem and getItemId.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.nativeReporter.model.ReportContent;

import java.util.ArrayList;

public class ShowBigImageAdapter extends BaseAdapter {
    private ArrayList arrayList;
    private Context context;

    public ShowBigImageAdapter(Context context, ArrayList arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    private View setViewHolder(BigImageHolder bigImageHolder) {
        View inflate = RelativeLayout.inflate(this.context, R.layout.reporter_item_image_gallery_item, null);
        bigImageHolder.imageView = (ImageView) inflate.findViewById(R.id.reporter_report_gallery_itme_view);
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

    /**
     * TargetApi(21) only tells lint to accept API-21 calls here; it adds no runtime version check.
     */
    @TargetApi(21)
    public View getView(int i, View view, ViewGroup viewGroup) {
        BigImageHolder bigImageHolder;
        // This check reads the list directly, so it expects a non-null list; out-of-range
        // positions return the convertView as passed.
        if (i >= 0 && this.arrayList.size() > i) {
            bigImageHolder = new BigImageHolder(this);
            // A convertView is reused only when its tag is a BigImageHolder; otherwise a new
            // layout is inflated and bound.
            if (view == null) {
                view = setViewHolder(bigImageHolder);
            } else if (!BigImageHolder.class.isInstance(view.getTag())) {
                view = setViewHolder(bigImageHolder);
            } else {
                bigImageHolder = (BigImageHolder) view.getTag();
            }
            // When online, the full URL is always loaded. When offline, a single image still loads
            // its full URL, while with two or more images each one loads its thumbnail URL.
            if (ConnectionChangeReceiver.isConnected()) {
                Glide.with(this.context).load((String) this.arrayList.get(i)).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.loading).into(bigImageHolder.imageView);
            } else if (this.arrayList.size() == 1) {
                Glide.with(this.context).load((String) this.arrayList.get(i)).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.loading).into(bigImageHolder.imageView);
            } else {
                Glide.with(this.context).load(ReportContent.buildThumbnailUrl((String) this.arrayList.get(i))).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.loading).into(bigImageHolder.imageView);
            }
        }
        return view;
    }
}
