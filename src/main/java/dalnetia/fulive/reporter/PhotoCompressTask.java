/*
 * Background job that prepares the publish screen's selected photos for upload. Files over 300 KB
 * are compressed into compressedDir, smaller ones are used as they are, and missing or non-regular
 * paths are skipped. Results go to setAttachments, then codes 2 and 3 are sent to the compress
 * handler; code 1 reports an empty selection or a failed file.
 */
package dalnetia.fulive.reporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PhotoCompressTask implements Runnable {

	final PicturePublishActivity activity;

	PhotoCompressTask(PicturePublishActivity activity) {
		this.activity = activity;
	}

	public void run() {
		List<String> resultPaths = new ArrayList<String>();
		if (activity.selectedPaths != null) {
			if (activity.selectedPaths.isEmpty()) {
				activity.compressHandler.sendEmptyMessage(1);
			} else {
				for (int i = 0; i < activity.selectedPaths.size(); i++) {
					String filePath = (String) activity.selectedPaths.get(i);
					File file = new File(filePath);
					if (file.exists() && file.isFile()) {
						// Length in whole KB, so a 300.9 KB file counts as 300 and is not
						// compressed.
						long length = file.length() / 1024;
						if (length > 300) {
							String compressedPath = ImageCompressUtil.compressImageFile(filePath, activity.compressedDir, activity.maxWidth, activity.maxHeight);
							if (compressedPath != null) {
								resultPaths.add(compressedPath);
							} else {
								activity.failedFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
								// Each failure overwrites failedFileName. A later failure can replace
								// the name before the handler shows it.
								activity.compressHandler.sendEmptyMessage(1);
							}
						} else {
							resultPaths.add(filePath);
						}
					}
				}
				// With no usable result, no upload message is sent; only failure messages from the
				// loop reach the handler.
				if (resultPaths != null && resultPaths.size() > 0) {
					activity.setAttachments(resultPaths, null);
					// The upload starts on the UI thread, unless the user cancelled meanwhile.
					activity.compressHandler.sendEmptyMessage(2);
					activity.compressHandler.sendEmptyMessage(3);
				}
			}
		}
	}
}
