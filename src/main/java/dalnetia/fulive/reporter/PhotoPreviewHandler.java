/*
 * Handler that toggles the preview activity's bars on message what 1, the value
 * PhotoPreviewTimerTask sends. Every message is also passed to the base handler.
 */
package dalnetia.fulive.reporter;

import android.os.Handler;
import android.os.Message;

class PhotoPreviewHandler extends Handler
{

    final BasePhotoPreviewActivity activity;

    PhotoPreviewHandler(BasePhotoPreviewActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                activity.toggleBars();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
