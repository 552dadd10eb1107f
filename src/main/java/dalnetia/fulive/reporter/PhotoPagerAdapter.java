/*
 * Pager adapter that creates one PhotoPreview per entry in the activity's photoList. Each view is
 * tagged with its position and loads the path at that index.
 */
package dalnetia.fulive.reporter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class PhotoPagerAdapter extends PagerAdapter
{

    final BasePhotoPreviewActivity activity;

    PhotoPagerAdapter(BasePhotoPreviewActivity activity)
    {
        super();
        this.activity = activity;
    }

    public View createPhotoView(ViewGroup container, int position)
    {
        PhotoPreview view = new PhotoPreview(activity.getApplicationContext());
        // The position is stored as an Integer tag on the page view.
        view.setTag(Integer.valueOf(position));
        container.addView(view);
        // Entries of photoList are cast to String, so each one must be an image path.
        view.loadImage((String) activity.photoList.get(position));
        view.setOnClickListener(activity.clickListener);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        // A null list yields zero pages instead of failing.
        return activity.photoList == null ? 0 : activity.photoList.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE marks every page as stale, so notifyDataSetChanged destroys and recreates
        // all live pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return createPhotoView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The check compares identities because instantiateItem returns the page view itself as
        // its key.
        return view == object;
    }

}
