/*
 * Binds SimpleAdapter cells that are ImageViews with String data by loading that string through
 * Glide behind a loading placeholder. It returns true then, so the adapter skips its own binding,
 * and false for any other pair.
 */
package dalnetia.fulive.reporter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.bumptech.glide.Glide;

import dalnetia.fulive.R;

class PublishImageViewBinder implements SimpleAdapter.ViewBinder {

	final PicturePublishActivity activity;

	PublishImageViewBinder(PicturePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean setViewValue(final View view, final Object data, final String textRepresentation) {
		boolean bind = false;
		// Non-short-circuit & evaluates both instanceof tests; on booleans the result equals that
		// of &&.
		if ((view instanceof ImageView) & (data instanceof String)) {
			ImageView iv = (ImageView) view;
			String url = (String) data;
			Glide.with(activity.getApplicationContext()).load(url).placeholder(R.drawable.loading).into(iv);
			bind = true;
		}
		return bind;
	}
}
