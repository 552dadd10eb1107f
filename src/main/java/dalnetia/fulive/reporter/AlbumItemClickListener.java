/*
 * Toggles one album thumbnail in or out of the shared static selection. It keeps the static
 * thumbnail cache and the checkbox image in step with that change, and asks the album handler to
 * refresh the done button or to warn about the limit.
 */
package dalnetia.fulive.reporter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import dalnetia.fulive.R;

class AlbumItemClickListener implements View.OnClickListener {

	final ImgAdapter adapter;
	final String imagePath;
	final int position;
	final ImageView imageView;

	AlbumItemClickListener(ImgAdapter adapter, String imagePath, int position, ImageView imageView) {
		this.adapter = adapter;
		this.imagePath = imagePath;
		this.position = position;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		if (ReporterAlbumActivity.selectedPhotos.contains(imagePath)) {
			// Code 1 is only queued, so the handler runs after this click returns and, on this
			// thread, sees the list already changed below.
			adapter.mhandler.sendEmptyMessage(1);
			ReporterAlbumActivity.selectedPhotos.remove(imagePath);
			// The cache is keyed by the entry at this position in mDatas, not by imagePath.
			if (ReporterAlbumActivity.thumbnailCache.get(adapter.mDatas.get(position)) != null) {
				ReporterAlbumActivity.thumbnailCache.remove(adapter.mDatas.get(position));
			}
			imageView.setImageResource(R.drawable.checkbox_no);
		} else {
			// Captured photos count toward the limit: with maxSelect 9 and 2 captured, at most 7
			// album photos fit, and an eighth click sends code 4 instead.
			if (ReporterAlbumActivity.selectedPhotos.size() < ReporterAlbumActivity.maxSelect - ReporterAlbumActivity.capturedPhotos.size()) {
				adapter.mhandler.sendEmptyMessage(1);
				ReporterAlbumActivity.selectedPhotos.add(imagePath);
				// A thumbnail is cached only if the loader already holds it in memory; otherwise
				// nothing is stored.
				if (AlbumImageLoader.getInstance().getBitmapFromMemCache(imagePath) != null) {
					ReporterAlbumActivity.thumbnailCache.put(imagePath, AlbumImageLoader.getInstance().getBitmapFromMemCache(imagePath));
				}
				imageView.setImageResource(R.drawable.checkbox_ok);
			} else {
				adapter.mhandler.sendEmptyMessage(4);
			}
		}
	}
}
