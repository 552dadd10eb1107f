/*
 * Feeds a list of BillBoard entries to a list view, one row per entry. Each row shows the entry's
 * date and a nested grid. The grid's cells come from a new BillboardItemCellAdapter built over the
 * entry's items, which shares this adapter's context and image options. Row views are inflated
 * once and carry a BillboardHolder tag, so recycled views go straight to binding.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.model.BillBoard;

import java.util.ArrayList;

public class BillboardItemAdapter extends BaseAdapter {
    private ArrayList arrayList;
    private Context context;
    private DisplayImageOptions options;

    public BillboardItemAdapter(ArrayList arrayList, Context context, DisplayImageOptions options) {
        this.arrayList = arrayList;
        this.context = context;
        this.options = options;
    }

    /**
     * Inflates a row and caches its two child views in the holder; setting the tag is what lets
     * getView read the holder back from a recycled view.
     */
    private View setViewHolder(BillboardHolder billboardHolder) {
        View inflate = RelativeLayout.inflate(this.context, R.layout.reporter_billboard_item, null);
        billboardHolder.dateTime = (TextView) inflate.findViewById(R.id.datetime);
        billboardHolder.gridView = (GridView) inflate.findViewById(R.id.gridviews);
        inflate.setTag(billboardHolder);
        return inflate;
    }

    public int getCount() {
        return this.arrayList.size();
    }

    public Object getItem(int i) {
        return this.arrayList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        BillboardHolder billboardHolder;
        // Positions outside the list skip binding and return the convertView as passed, which is
        // null when nothing was recycled.
        if (i >= 0 && this.arrayList.size() > i) {
            if (view == null) {
                billboardHolder = new BillboardHolder(this);
                view = setViewHolder(billboardHolder);
            } else {
                billboardHolder = (BillboardHolder) view.getTag();
            }
            BillBoard billBoard = (BillBoard) this.arrayList.get(i);
            billboardHolder.dateTime.setText(billBoard.getBillDate());
            // A new cell adapter is built on every bind, so a recycled row's grid always shows the
            // current entry's items rather than the previous ones.
            BillboardItemCellAdapter billboardItemCellAdapter = new BillboardItemCellAdapter(billBoard.getItems(), this.context, this.options);
            billboardHolder.gridView.setAdapter(billboardItemCellAdapter);
            billboardHolder.gridView.setOnItemClickListener(new BillboardItemClickListener(this));
        }
        return view;
    }
}
