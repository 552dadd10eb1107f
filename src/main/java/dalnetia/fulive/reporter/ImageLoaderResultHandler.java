/*
 * Applies bitmaps on the thread of this handler's looper, whether they come from the cache or from
 * a worker.
 */
package dalnetia.fulive.reporter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoaderResultHandler extends Handler
{

    final AlbumImageLoader loader;

    ImageLoaderResultHandler(AlbumImageLoader loader)
    {
        super();
        this.loader = loader;
    }

    public void handleMessage(Message msg)
    {
        ImageDisplayInfo info = (ImageDisplayInfo) msg.obj;
        ImageView imageView = info.imageView;
        Bitmap bitmap = info.bitmap;
        String path = info.uri;
        // The bitmap is set only if the view's tag still equals the path. A view re-tagged for
        // another image in the meantime does not get the stale result.
        if (imageView.getTag().toString().equals(path)) imageView.setImageBitmap(bitmap);
    }

}
