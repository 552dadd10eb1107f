/*
 * Timer tick that increments the activity's pendingPosition and sends message 1 when it equals
 * exactly 3. Starting from 0, the third tick triggers it and later ticks do not.
 */
package dalnetia.fulive.reporter;

import android.os.Message;

import java.util.TimerTask;

class PhotoPreviewTimerTask extends TimerTask
{

    final BasePhotoPreviewActivity activity;

    PhotoPreviewTimerTask(BasePhotoPreviewActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        activity.pendingPosition += 1;
        if (activity.pendingPosition == 3)
        {
            Message msg = new Message();
            msg.what = 1;
            activity.handler.sendMessage(msg);
        }
    }

}
