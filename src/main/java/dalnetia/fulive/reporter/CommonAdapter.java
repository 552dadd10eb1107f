/*
 * Serves the items of mDatas to an AdapterView and leaves getView to subclasses, which build each
 * row through getViewHolder. Every row is inflated from the one layoutId.
 */
package dalnetia.fulive.reporter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a plain list whose item views are inflated from one layout through ViewHolder.
 */
public abstract class CommonAdapter extends BaseAdapter {

	Context mContext;
	List mDatas;
	private final int layoutId;

	public CommonAdapter(Context context, List datas, int layoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so an item's id shifts when items before it are added
		// or removed.
		return position;
	}

	ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		// Passes the recycled convertView on to ViewHolder.obtain with the fixed layoutId and the
		// position.
		return ViewHolder.obtain(mContext, convertView, parent, layoutId, position);
	}
}
