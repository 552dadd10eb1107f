/*
 * Click listener that toggles the preview activity's bars on every click of the view it is
 * attached to.
 */
package dalnetia.fulive.reporter;

import android.view.View;

class PhotoPreviewClickListener implements View.OnClickListener
{

    final BasePhotoPreviewActivity activity;

    PhotoPreviewClickListener(BasePhotoPreviewActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.toggleBars();
    }

}
