/*
 * Lists string options and marks one of them, the row at the index given at construction, by
 * showing its image. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package dalnetia.fulive.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalnetia.fulive.R;

public class ChoiceAdapter extends BaseAdapter {
	private String[] str;
	private int prePosition;
	private Context context;

	public ChoiceAdapter(String[] strings, int index, Context con) {
		// Copies the array, so later changes to the caller's array do not alter the rows shown.
		str = strings.clone();
		prePosition = index;
		context = con;

	}

	public int getCount() {
		return this.str.length;
	}

	public Object getItem(int i) {
		return this.str[i];
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View v, ViewGroup viewgroup) {
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();

			v = LinearLayout.inflate(context, R.layout.more_choice, null);

			holder.img = (ImageView) v.findViewById(R.id.img_more_choice);
			holder.txt = (TextView) v.findViewById(R.id.txt_mroe_choice);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		if (this.prePosition == i) {
			holder.img.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the image's space on unmarked rows, so every row's
			// text starts at the same place.
			holder.img.setVisibility(View.INVISIBLE);
		}
		holder.txt.setText(this.str[i]);
		return v;
	}

	class ViewHolder {
		ImageView img;
		TextView txt;

	}
}
