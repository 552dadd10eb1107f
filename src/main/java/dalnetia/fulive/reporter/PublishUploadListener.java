/*
 * Page-loader callback that sends message code 119 to the activity's uiHandler, whatever stamp or
 * response text arrives.
 */
package dalnetia.fulive.reporter;

import android.os.Message;

import dalnetia.fulive.comm.support.PageLoader;

class PublishUploadListener implements PageLoader {

	final PicturePublishActivity activity;

	PublishUploadListener(PicturePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadPage(int requestStamp, String responseText) {
		Message msg = new Message();
		msg.what = 119;
		activity.uiHandler.sendMessage(msg);

	}
}
