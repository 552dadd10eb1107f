/*
 * Handles a tap on one grid cell by posting a message to the adapter's handler, with the message
 * code chosen by the cell's position.
 */
package dalnetia.fulive.reporter;

import android.os.Message;
import android.view.View;

import dalnetia.fulive.R;

class ImageItemClickListener implements View.OnClickListener {
   final ImgAdapter adapter;
   final int position;
   final ViewHolder holder;

   ImageItemClickListener(ImgAdapter adp, int index, ViewHolder vh){
	this.adapter = adp;
	this.position = index;
	this.holder = vh;
   }
   
   @Override
	public void onClick(View v) {
		// Position 0 posts code 3 when the shared selection is below maxSelect, for example 2 of
		// 9, after switching the cell image to camera_down; at the limit, for example 9 of 9, it
		// posts code 4 instead.
		if (position == 0) {
			if (ReporterAlbumActivity.selectedPhotos.size() < ReporterAlbumActivity.maxSelect) {
				holder.setImageResource(R.id.id_item_image, R.drawable.camera_down);
				adapter.mhandler.sendEmptyMessage(3);
			} else {
				adapter.mhandler.sendEmptyMessage(4);
			}
		} else {
			// Every other cell posts code 5, with the cell's data item as obj and its index as
			// arg1.
			Message msg = new Message();
			msg.what = 5;
			msg.obj = adapter.mDatas.get(position);
			msg.arg1 = position;
			adapter.mhandler.sendMessage(msg);
		}
	}
}
