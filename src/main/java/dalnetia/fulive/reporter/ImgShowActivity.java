/*
 * Shows one local photo full screen. The path comes from the onPhotoPath extra, Universal Image
 * Loader loads it with ImageShowLoadingListener, and taps on the image go to
 * FinishOnClickListener.
 */
package dalnetia.fulive.reporter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.R;

public class ImgShowActivity extends Activity {

	ProgressBar progressBar;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_showphoto);
		 progressBar = (ProgressBar) findViewById(R.id.pb_loading_vpp);
		 imageView = (ImageView)findViewById(R.id.imgv_showphoto);
		 imageView.setOnClickListener(new FinishOnClickListener(this));
		 String photoPath = this.getIntent().getExtras().getString("onPhotoPath");
		 ImageLoader.getInstance().displayImage("file://" + photoPath, imageView,
				 null, new ImageShowLoadingListener(this), null);
		 }


}
