/*
 * Runs the publish screen's reactions to message codes. 115 and 118 fill in the location line from
 * freshly parsed or already stored address data, 116 parses an upload token and starts the first
 * queued upload, 117 shows progress text, and 119 ends publishing by resetting shared static
 * state, closing the popup and finishing the named activities. It changes views directly, so its
 * looper must be the UI thread.
 */
package dalnetia.fulive.reporter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.nativeReporter.ui.ReporterMainFragment;

class ReporterPublishHandler extends Handler {

	final ReporterPublishActivity activity;

	ReporterPublishHandler(ReporterPublishActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
			case 115:
				// msg.obj must be non-null; its string form is the location response given to the
				// parser.
				String content = msg.obj.toString();
				activity.attachmentInfo = LocationInfoParser.parse(content);

				activity.locationAddress = activity.attachmentInfo.getAddress();
				// With an address the label turns clickable and hasUploadInfo is set; without one
				// it reads "do not show address" and a "failed to get address" toast appears.
				if (activity.locationAddress != null) {
					activity.locationProgress.setVisibility(View.GONE);
					activity.positionText.setVisibility(View.VISIBLE);
					activity.positionText.setClickable(true);
					activity.positionText.setText(activity.locationAddress);
					activity.hasUploadInfo = true;
				} else {
					activity.locationProgress.setVisibility(View.GONE);
					activity.positionText.setVisibility(View.VISIBLE);
					activity.positionText.setText("不显示地址");
					Toast.makeText(activity, "获取地址失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 116:
				Bundle bundle = msg.getData();
				String tokenData = bundle.getString("tokenResponse");

				// The old queue is emptied before it is replaced, so files queued for an earlier
				// token are dropped.
				if (activity.hubInfo != null) {
					activity.hubInfo.clear();
				}
				activity.hubInfo = new UploadFileQueue();
				activity.uploadRequest = UploadTokenParser.parse(tokenData);
				// A null parse result skips building the list and starts no upload.
				if (activity.uploadRequest != null) {
					activity.resultList = activity.buildUploadList(activity.uploadedFiles, activity.uploadRequest);
					for (int i = 0; i < activity.resultList.size(); i++) {
						activity.hubInfo.add(activity.resultList.get(i));
					}
					// Only the first file starts here; the queue keeps the rest, and a cancel
					// before this point starts nothing.
					if (activity.resultList.size() > 0 && !activity.cancelled) {
						activity.uploadFile(activity.uploadRequest, activity.hubInfo.next(), activity.progressCallback, activity.uploadCallback);
					}
				}
				break;
			case 117:
				String uploadText = msg.obj.toString();

				activity.popupUploadText.setText(uploadText);
				break;
			case 118://获取地址信息
				// 118 reuses the stored attachmentInfo instead of parsing new data, so null info
				// counts as no address.
				if (activity.attachmentInfo == null) {
					activity.locationAddress = null;
				} else {
					activity.locationAddress = activity.attachmentInfo.getAddress();
				}
				if (activity.locationAddress != null) {
					activity.locationProgress.setVisibility(View.GONE);
					activity.positionText.setVisibility(View.VISIBLE);
					activity.positionText.setClickable(true);
					activity.positionText.setText(activity.locationAddress);
					activity.hasUploadInfo = true;
				} else {
					activity.locationProgress.setVisibility(View.GONE);
					activity.positionText.setVisibility(View.VISIBLE);
					activity.positionText.setText("不显示地址");
					// Unlike code 115, this failure path also calls showLoading with uiHandler.
					activity.showLoading(activity.uiHandler);
					Toast.makeText(activity, "获取地址失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 119:
				// Code 623 reaches the main reporter fragment only while its static instance is
				// set.
				if (ReporterMainFragment.instance != null) {
					ReporterMainFragment.instance.getHandler().sendEmptyMessage(623);
				}
				// Static state shared across screens is reset so the next publish starts empty: no
				// video path, text mode off, no selected album photos.
				ReporterPublishActivity.currentVideoPath = null;
				ReporterPublishActivity.isTextMode = false;
				if (activity.uploadPopup != null && activity.uploadPopup.isShowing()) {
					activity.uploadPopup.dismiss();
				}
				ReporterAlbumActivity.selectedPhotos.clear();
				MyApplication.getInstance().finishNamedActivities();
				break;
		}
	}
}
