package dalnetia.fulive.reporter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Plays the recorded video in an external player chosen by the system from the "video/mp4" type.
 */
class PreviewClickListener implements View.OnClickListener {

	final VideoPublishActivity activity;

	PreviewClickListener(VideoPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(activity.videoPath)), "video/mp4");
		activity.startActivity(intent);
	}
}
