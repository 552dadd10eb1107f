/*
 * Publish-button handler: when hasContent(true) holds, a non-empty photo selection opens the
 * upload popup, otherwise the text alone is published and, if publishText reports success, the
 * named activities are finished.
 */
package dalnetia.fulive.reporter;

import android.view.View;

import dalnetia.fulive.MyApplication;

class PublishClickListener implements View.OnClickListener {

	final PicturePublishActivity activity;

	PublishClickListener(PicturePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasContent(true)) {
			if (activity.selectedPaths != null && !activity.selectedPaths.isEmpty()) {
				activity.initPopup();
			} else {
				boolean flag = activity.publishText(activity.getTextContent(), "onRepText", activity.textSendListener);
				if (flag) {
					MyApplication.getInstance().finishNamedActivities();
				}
			}
		}
	}
}
