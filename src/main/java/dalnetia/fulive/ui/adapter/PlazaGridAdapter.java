/*
 * Shows a grid of applications, each cell holding an icon loaded through ImageLoader and a title.
 * Cells are recycled by storing a ViewHolder in the view's tag, so findViewById runs only when a
 * cell is first inflated.
 */
package dalnetia.fulive.ui.adapter;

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
import dalnetia.fulive.manager.bean.ApplicationBean;

import java.util.ArrayList;

/**
 * 广场表格view adapter
 */
public class PlazaGridAdapter extends BaseAdapter {
	private ArrayList gridList;
	private Context context;
	private DisplayImageOptions options;

	public PlazaGridAdapter(ArrayList list, Context con, DisplayImageOptions options) {
		gridList = list;
		context = con;
		this.options = options;
	}

	public int getCount() {
		return this.gridList.size();
	}

	public Object getItem(int i) {
		return this.gridList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View v, ViewGroup viewgroup) {
		ViewHolder holder;
		if (v == null) {
			v = RelativeLayout.inflate(this.context, R.layout.plaza_grid_item, null);

			holder = new ViewHolder();

			holder.imgIcon = (ImageView) v.findViewById(R.id.img_plaza_grid_icon);
			holder.txtTitle = (TextView) v.findViewById(R.id.txt_plaza_title);
			holder.imgLine = (ImageView) v.findViewById(R.id.img_plaza_grid_line);

			v.setTag(holder);

		} else {
			// A recycled cell reuses its holder; the icon and title below are overwritten for the
			// new position.
			holder = (ViewHolder) v.getTag();
		}
		// Every list item must be an ApplicationBean, or this cast throws ClassCastException.
		ApplicationBean bean = (ApplicationBean) this.gridList.get(i);
		// ImageLoader loads asynchronously into the recycled view, and all cells share the options
		// passed in by the caller.
		ImageLoader.getInstance().displayImage(bean.getIconStr(false), holder.imgIcon, options);
		holder.txtTitle.setText(bean.getTitle());
		return v;
	}

	class ViewHolder {
		ImageView imgIcon;

		TextView txtTitle;

		ImageView imgLine;
	}
}
