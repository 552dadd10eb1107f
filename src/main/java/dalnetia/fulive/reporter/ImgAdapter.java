/*
 * Binds the album grid. Position 0 is always a camera tile, and every other position shows its
 * image path with a selection checkbox. Constructing the adapter clears ReporterAlbumActivity's
 * selected, captured and publish lists, so each new grid starts with nothing selected.
 */
package dalnetia.fulive.reporter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dalnetia.fulive.R;

import java.util.List;

public class ImgAdapter extends CommonAdapter {
	private int horizentalNum = 3;
	private int itemWidth;
	private RelativeLayout.LayoutParams itemLayoutParams;
	public Handler mhandler;
	public ImgAdapter(Context mContext, List mDatas, int position,
			Handler mhandler, int width) {
		super(mContext, mDatas, position);
		ReporterAlbumActivity.selectedPhotos.clear();
		ReporterAlbumActivity.capturedPhotos.clear();
		ReporterAlbumActivity.selectPhotoList.clear();
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.mhandler = mhandler;
		setItemWidth(width);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = getViewHolder(position, convertView, parent);
		final String imgUrl = (String) this.mDatas.get(position);
		// Position 0 never loads its data entry as an image.
		if (position == 0) {
			viewHolder.findView(R.id.id_item_image).setLayoutParams(
					this.itemLayoutParams);
			viewHolder.setImageResource(R.id.id_item_image,
					R.drawable.camera_normal);
		} else {
			viewHolder.findView(R.id.id_item_image).setLayoutParams(
					this.itemLayoutParams);
			viewHolder.setImageResource(R.id.id_item_select,
					R.drawable.checkbox_no);
			viewHolder.setImageUrl(R.id.id_item_image, imgUrl);
		}
		ImageView imgView = (ImageView) viewHolder.findView(R.id.id_item_image);
		ImageView selectView = (ImageView) viewHolder
				.findView(R.id.id_item_select);
		imgView.setOnClickListener(new ImageItemClickListener(this, position,
				viewHolder));
		selectView.setOnClickListener(new AlbumItemClickListener(this, imgUrl,
				position, selectView));
		// The checkbox was reset to checkbox_no above and is switched here. A recycled view would
		// otherwise keep the state of an earlier item.
		if (position != 0 && ReporterAlbumActivity.selectedPhotos.contains(imgUrl)) {
			selectView.setImageResource(R.drawable.checkbox_ok);
		}
		return viewHolder.getConvertView();
	}

	public void setItemWidth(int width) {
		// Splits the width into three columns separated by two gaps. With a width of 1080 and 6 px
		// spacing, each square item is (1080 - 12) / 3 = 356 px.
		this.itemWidth = ((width - mContext.getResources()
				.getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing)
				* (this.horizentalNum - 1)) / this.horizentalNum);
		this.itemLayoutParams = new RelativeLayout.LayoutParams(this.itemWidth, this.itemWidth);
	}
}
