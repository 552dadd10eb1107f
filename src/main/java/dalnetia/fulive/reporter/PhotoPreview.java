/*
 * A pager page that inflates a progress bar and an image. It loads a local path through Universal
 * Image Loader and forwards taps on the image to a listener set from outside.
 */
package dalnetia.fulive.reporter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.R;

public class PhotoPreview extends LinearLayout implements View.OnClickListener {

	ProgressBar pbLoading;
	private View.OnClickListener clickListener;
	private ImageView ivContent;

	public PhotoPreview(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_photopreview, this, true);
		pbLoading = ((ProgressBar) findViewById(R.id.pb_loading_vpp));
		ivContent = ((ImageView) findViewById(R.id.iv_content_vpp));
		ivContent.setOnClickListener(this);
	}

	public PhotoPreview(Context context, AttributeSet attrs) {
		// Both XML constructors ignore attrs and style and build the same view.
		this(context);
	}

	public PhotoPreview(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context);
	}

	public void loadImage(String uri) {
		String imageUrl = "file://" + uri;
		ImageLoader.getInstance().displayImage(imageUrl, ivContent, null, new PhotoPreviewLoadingListener(this),
				null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_content_vpp && clickListener != null)
			clickListener.onClick(ivContent);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

}
