/*
 * Builds the rows of the application list. A row is a full-size placeholder when AppBean.isNullApp
 * reports the item as no app. Otherwise it is a detail row, whose icon, title, description, rating
 * and category-specific extras come from the item's ApplicationBean and its remark. Detail rows
 * are recycled through a ViewHolder tag, while placeholders carry a String tag, which is how a
 * recycled view is told apart.
 */
package dalnetia.fulive.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.Category;
import dalnetia.fulive.comm.enumeration.DiscountType;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.manager.bean.ApplicationBean;

import java.util.ArrayList;

/**
 * 应用广场listview adapter
 */
public class PlazaListAdapter extends BaseAdapter {

	private ArrayList arrayList;
	private Context context;
	private DisplayImageOptions options;

	public PlazaListAdapter(ArrayList list, Context con, DisplayImageOptions options) {
		arrayList = list;
		context = con;
		this.options = options;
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

	/**
	 * Inflates a fresh detail row, fills every holder field from it and tags the row with the
	 * holder.
	 */
	private View setViewHolder(ViewHolder holder) {
		View v = RelativeLayout.inflate(context, R.layout.plaza_list_item, null);
		holder.imgIcon = (ImageView) v.findViewById(R.id.img_plaza_lv_icon);
		holder.txtTitle = (TextView) v.findViewById(R.id.txt_plaza_list_title);
		holder.txtCost = (TextView) v.findViewById(R.id.txt_plaza_list_cost);
		holder.txtDes = (TextView) v.findViewById(R.id.txt_plaza_list_des);
		holder.ratingBar = (RatingBar) v.findViewById(R.id.ratingbar_plaza_list);

		holder.imgDiscount = (ImageView) v.findViewById(R.id.img_plaza_list_discount);
		holder.txtReceive = (TextView) v.findViewById(R.id.txt_plaza_list_receive);
		holder.txtPer = (TextView) v.findViewById(R.id.txt_plaza_list_per);

		holder.txtDistance = (TextView) v.findViewById(R.id.txt_plaza_list_distance);

		v.setTag(holder);
		return v;

	}

	public View getView(int i, View v, ViewGroup viewgroup) {
		ViewHolder holder;
		// Indexes outside 0 to size-1 return the recycled view unchanged instead of throwing.
		if (-1 >= i) {
			return v;
		} else if (this.arrayList.size() <= i) {
			return v;
		}
		AppBean rowBean = (AppBean) this.arrayList.get(i);

		if (v == null) {
			// The placeholder is inflated anew each time, even when a view is offered for reuse.
			// It is sized to the parent's current width and height.
			if (AppBean.isNullApp(rowBean, arrayList.size())) {
				// An id of "emptyapp" selects the empty-list layout; any other placeholder uses
				// the null-app layout.
				int id = rowBean.getId().equals("emptyapp") ? R.layout.empty_app_list : R.layout.null_app_list;
				View view = RelativeLayout.inflate(context, id, null);
				view.setLayoutParams(new AbsListView.LayoutParams(viewgroup.getWidth(), viewgroup.getHeight()));
				// A String tag rather than a ViewHolder, so the check below rejects this view when
				// it comes back for a detail row.
				view.setTag("nullapp");
				return view;
			}
			holder = new ViewHolder();

			v = setViewHolder(holder);

		} else {
			if (AppBean.isNullApp(rowBean, arrayList.size())) {
				int id = rowBean.getId().equals("emptyapp") ? R.layout.empty_app_list : R.layout.null_app_list;
				View view = RelativeLayout.inflate(context, id, null);
				view.setLayoutParams(new AbsListView.LayoutParams(viewgroup.getWidth(), viewgroup.getHeight()));
				view.setTag("nullapp");
				return view;
			}
			// A recycled placeholder has no holder, so a new detail row is inflated instead of
			// reusing it.
			if (!ViewHolder.class.isInstance(v.getTag())) {
				holder = new ViewHolder();
				v = setViewHolder(holder);
			} else
				holder = (ViewHolder) v.getTag();

		}
		// Items shown as detail rows must be ApplicationBean, or this cast throws
		// ClassCastException.
		ApplicationBean bean = (ApplicationBean) this.arrayList.get(i);
		ImageLoader.getInstance().displayImage(bean.getIconStr(false), holder.imgIcon, options);

		holder.txtTitle.setText("" + bean.getTitle());
		// Without a remark, only the icon and title are set. With one, every optional view is
		// hidden first, so a recycled row keeps no value from its previous item. Each view is
		// shown again only when its field is not -1 and the category matches.
		if (bean.getApplicationRemark() != null) {
			holder.txtCost.setVisibility(View.GONE);
			holder.txtPer.setVisibility(View.GONE);
			holder.txtReceive.setVisibility(View.GONE);
			holder.imgDiscount.setVisibility(View.GONE);
			holder.txtDistance.setVisibility(View.GONE);
			// NEWS rows show the read count formatted by AppUtil.formatCount. O2O rows that have a
			// discount type show the got count instead.
			if(bean.getApplicationRemark().getRead()!=-1&&bean.getCategory()==Category.NEWS){
				holder.txtReceive.setText(String.format(context.getString(R.string.receive2), "" + AppUtil.formatCount(bean.getApplicationRemark().getRead())));
				holder.txtReceive.setVisibility(View.VISIBLE);
			}
			if (bean.getApplicationRemark().getDisCountType() != DiscountType.NULL&&bean.getApplicationRemark().getGot()!=-1&&bean.getCategory()==Category.O2O) {
				holder.txtReceive.setText(String.format(context.getString(R.string.receive1), "" + bean.getApplicationRemark().getGot()));
				holder.txtReceive.setVisibility(View.VISIBLE);
			}

			if (bean.getApplicationRemark().getCost() != -1&&bean.getCategory()==Category.O2O) {
				holder.txtCost.setVisibility(View.VISIBLE);
				holder.txtPer.setVisibility(View.VISIBLE);

				// Cost is stored in hundredths: 2550 becomes 2550f / 100.0 = 25.5 before it is
				// formatted into per_cost.
				holder.txtCost.setText(String.format(context.getString(R.string.per_cost), "" + ((float) bean.getApplicationRemark().getCost() / 100.0)));
			}
			if (bean.getApplicationRemark().getDistance() != -1&&bean.getCategory()==Category.O2O) {
				holder.txtDistance.setVisibility(View.VISIBLE);
				holder.txtDistance.setText("" + (AppUtil.formatDistance(bean.getApplicationRemark().getDistance())));
			}
			holder.txtDes.setText("" + bean.getDescription());
			// setNumStars sets how many stars the bar draws, not the rating it shows.
			holder.ratingBar.setNumStars(bean.getApplicationRemark().getStar());

			// The discount badge needs a known cost as well as category O2O. ENCOURAGE and COUPON
			// each get their own drawable, and any other type hides the badge.
			if (bean.getApplicationRemark().getCost() != -1&&bean.getCategory()==Category.O2O) {
				switch (bean.getApplicationRemark().getDisCountType()) {
					case ENCOURAGE: {
						holder.imgDiscount.setImageResource(R.drawable.encourage);
						holder.imgDiscount.setVisibility(View.VISIBLE);
					}
						break;
					case COUPON: {
						holder.imgDiscount.setImageResource(R.drawable.ticket);
						holder.imgDiscount.setVisibility(View.VISIBLE);
					}
						break;
					default: {
						holder.imgDiscount.setVisibility(View.GONE);
					}
						break;
				}

			}

		}
		return v;
	}

	class ViewHolder {
		ImageView imgIcon;

		TextView txtTitle;

		TextView txtCost;

		TextView txtDes;

		RatingBar ratingBar;

		ImageView imgDiscount;

		TextView txtReceive;

		TextView txtPer;

		TextView txtDistance;

	}

}
