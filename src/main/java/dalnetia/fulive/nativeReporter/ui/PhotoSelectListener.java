/*
 * Keeps BigPhotoFragment.position in step with the gallery selection and reports the selection to
 * the app-wide handler.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.ui.BrowserApp;

class PhotoSelectListener
        implements AdapterView.OnItemSelectedListener
{
    final BigPhotoFragment fragment;

    PhotoSelectListener(BigPhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView parent,
                               View view,
                               int position,
                               long id)
    {
        // saveImage reads this position, so the saved file is the photo on screen.
        fragment.position = position;
        Message msg = new Message();
        msg.what = 625;
        Bundle bundle = new Bundle();
        // Sends {index, total} under PHOTO_KEY as message 625; for example, {2, 5} means the third
        // of five photos.
        int[] data = { position, fragment.photoUrls.size() };
        bundle.putIntArray(BigPhotoFragment.PHOTO_KEY, data);
        msg.setData(bundle);
        BrowserApp.mAppContext.GetHandler().sendMessage(msg);
    }

    public void onNothingSelected(AdapterView<?> parent) {}
}
