/*
 * Save-button handler that shows a network-unavailable toast when offline and otherwise calls
 * BigPhotoFragment.saveImage.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;

class SaveClickListener
        implements View.OnClickListener
{
    final BigPhotoFragment fragment;

    SaveClickListener(BigPhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        // Checked first, so no save is attempted while disconnected.
        if (!ConnectionChangeReceiver.isConnected())
        {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.alt_network_unavailable),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        fragment.saveImage();
    }
}
