/*
 * Builds the views for a banner strip: it wraps ad images in weighted LinearLayouts with click
 * handling, and it creates the indicator dots. All wrapped images share one BannerClickListener
 * target, this object, so a tap opens whatever url was last given to setUrl, read at click time.
 * createDots must be called with the total count before any createDot call, and every index must
 * be below that count.
 */
package dalnetia.fulive.ui.customView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import dalnetia.fulive.R;
import dalnetia.fulive.ui.LaunchFragment;

import java.util.ArrayList;

public class BannerPager {

	private ArrayList images = null;
	Context context = null;
	private ImageView[] dots = null;
	private ImageView currentDot = null;
	private int currentIndex = 0;
	String url;
	LaunchFragment fragment;

	public BannerPager(Context context, LaunchFragment fragment) {
		this.context = context;
		images = new ArrayList();
		this.fragment = fragment;
	}

	/**
	 * A weight of 1.0 makes sibling wrappers split the row evenly; the padding adds 2 pixels on
	 * each side.
	 */
	public View wrapWithWeight(View image, int width, int height) {
		LinearLayout parent = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(width, height, 1.0f);
		parent.setPadding(2, 0, 2, 0);
		parent.addView(image, lp);
		return parent;
	}

	public View wrapAdImage(ImageView image) {
		LinearLayout parent = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		// The listener reads url when the tap happens, not now, so one later setUrl changes the
		// target for every image.
		image.setOnClickListener(new BannerClickListener(this));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		parent.addView(image, lp);
		this.images.add(image);
		return parent;
	}

	public void createDots(int count) {
		this.dots = new ImageView[count];
	}

	public void setUrl(String url) {
		this.url = url;
	}


	/**
	 * Throws if createDots has not allocated the array or if index is out of range. Index 0 starts
	 * with the focused drawable and all others with the normal drawable.
	 */
	public ImageView createDot(int index) {
		currentDot = new ImageView(context);
		currentDot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		currentDot.setScaleType(ImageView.ScaleType.FIT_XY);
		dots[index] = currentDot;
		if (index == 0) {
			dots[index].setBackgroundResource(R.drawable.point_focus);
		} else {
			dots[index].setBackgroundResource(R.drawable.point_normal);
		}
		return dots[index];
	}

	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}
}
