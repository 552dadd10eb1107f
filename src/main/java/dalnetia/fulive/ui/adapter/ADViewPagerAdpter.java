/*
 * Pages advertisement images in a ViewPager. Each page inflates an image view and loads the bean's
 * icon through ImageLoader. Tapping a page opens that ad in the browser app as JSON. A large fixed
 * page count with modulo indexing makes the list repeat as the user swipes.
 */
package dalnetia.fulive.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.ui.BrowserApp;

import java.util.List;

/**
 * プランナー表示Adapter
 *
 *
 */
public class ADViewPagerAdpter extends PagerAdapter {
	private List arryBean;
	Context context;
	/**
	 * Reported as the page count whenever the list is non-empty, so even a short list repeats
	 * across 20000 pages.
	 */
	private int viewCount = 2 * 10000;
	private DisplayImageOptions options;

	public ADViewPagerAdpter(List arrayList, Context con, DisplayImageOptions op) {
		arryBean = arrayList;
		context = con;
		options = op;
	}

	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		viewgroup.removeView((View) obj);
	}

	public void finishUpdate(View view) {
	}

	// pagerの数
	public int getCount() {
		if (!arryBean.isEmpty()) {
			return viewCount;
		} else {
			return 0;
		}
	}

	public int getItemPosition(Object obj) {
		// -2 is PagerAdapter.POSITION_NONE, so every page is dropped and rebuilt after
		// notifyDataSetChanged.
		return -2;
	}

	// ページの設定
	public Object instantiateItem(ViewGroup viewgroup, int index) {
		View view = LinearLayout.inflate(context, R.layout.ad_pager_layout, null);

		ImageView imgPager = (ImageView) (view.findViewById(R.id.img_pager));
		// Wraps the page index onto the list. For example, page 10001 with 3 beans shows bean
		// 10001 % 3 = 2. Every item must be an AppBean.
		final AppBean bean = (AppBean) arryBean.get(index % (arryBean.size()));
		ImageLoader.getInstance().displayImage(bean.getIconStr(true), imgPager, options);

		imgPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The adapter's context must be a BrowserApp, or the cast below throws
				// ClassCastException when the ad is tapped.
				String strBean = ManagerJsonHelper.appToJson(bean);
				((BrowserApp) context).openAppJsonUrl(strBean, AppType.ADVERTISEMENT);
			}
		});
		viewgroup.addView(view);
		return view;
	}

	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	public void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View view) {
	}

}
