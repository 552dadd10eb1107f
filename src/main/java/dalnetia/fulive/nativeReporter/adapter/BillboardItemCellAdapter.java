/*
 * Fills one billboard grid with ReporterInfo cells, each showing an avatar loaded through
 * Universal Image Loader with the shared display options, a nickname, a gold count and a praise
 * count. Cells reuse inflated views through a BillboardCellHolder tag. Tapping an avatar hands
 * that reporter to a CellClickListener, which posts a message to open the reporter's page.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.model.ReporterInfo;

import java.util.ArrayList;

public class BillboardItemCellAdapter extends BaseAdapter {
    private ArrayList arrayList;
    private Context context;
    private DisplayImageOptions options;

    public BillboardItemCellAdapter(ArrayList arrayList, Context context, DisplayImageOptions options) {
        this.arrayList = arrayList;
        this.context = context;
        this.options = options;
    }

    /**
     * Inflates the cell layout and caches its four views in the holder; the tag lets getView
     * recover them from a recycled cell.
     */
    private View setViewHolder(BillboardCellHolder billboardCellHolder) {
        View inflate = RelativeLayout.inflate(this.context, R.layout.reporter_billboard_itemcell, null);
        billboardCellHolder.headImage = (ImageView) inflate.findViewById(R.id.userHead);
        billboardCellHolder.userName = (TextView) inflate.findViewById(R.id.userName);
        billboardCellHolder.goldNum = (TextView) inflate.findViewById(R.id.goldnum);
        billboardCellHolder.goodNum = (TextView) inflate.findViewById(R.id.goodnum);
        inflate.setTag(billboardCellHolder);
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
        BillboardCellHolder billboardCellHolder;
        // Positions outside the list skip binding and return whatever convertView was passed.
        if (i >= 0 && this.arrayList.size() > i) {
            if (view == null) {
                billboardCellHolder = new BillboardCellHolder(this);
                view = setViewHolder(billboardCellHolder);
            } else {
                billboardCellHolder = (BillboardCellHolder) view.getTag();
            }
            ReporterInfo reporterInfo = (ReporterInfo) this.arrayList.get(i);
            // displayImage runs on every bind, recycled cells included, so the avatar always
            // follows the current reporter.
            ImageLoader.getInstance().displayImage(reporterInfo.getIcon(), billboardCellHolder.headImage, this.options);
            billboardCellHolder.userName.setText(reporterInfo.getNickName());
            // Prefixing an empty string turns the numeric counts into text; passing the int
            // straight to setText would be read as a string resource id.
            billboardCellHolder.goldNum.setText("" + reporterInfo.getAchieveGoldCount());
            billboardCellHolder.goodNum.setText("" + reporterInfo.getPraiseCount());
            // A new listener per bind captures this position's reporter, so a recycled cell never
            // opens the previous reporter.
            billboardCellHolder.headImage.setOnClickListener(new CellClickListener(this, reporterInfo));
        }
        return view;
    }
}
