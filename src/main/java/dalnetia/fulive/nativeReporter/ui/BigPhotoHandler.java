/*
 * Main-thread handler for BigPhotoFragment; it turns message 138 into a network-unavailable toast
 * and ignores any other code.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BigPhotoHandler extends Handler
{
    final BigPhotoFragment fragment;

    BigPhotoHandler(BigPhotoFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 138:
                // Uses the static BigPhotoFragment.current rather than the stored fragment, so the
                // toast appears over the latest bound fragment's activity.
                Toast.makeText(BigPhotoFragment.current.getActivity(),
                        "网络连接不可用，请稍后重试！", 
                        Toast.LENGTH_SHORT)
                    .show();
                break;
        }
    }
}
