/*
 * Worker job run on the loader's pool: it decodes one image at the view's target size, caches it
 * and posts the result for display.
 */
package dalnetia.fulive.reporter;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import dalnetia.fulive.R;

class ImageLoadTask implements Runnable
{

    final AlbumImageLoader loader;
    final ImageView imageView;
    final String url;

    ImageLoadTask(AlbumImageLoader loader, ImageView imageView, String url)
    {
        this.loader = loader;
        this.imageView = imageView;
        this.url = url;
    }

    public void run()
    {
        // The size comes from the view's layout, so the decode can be sampled down instead of
        // loading the full image.
        ImageSize imageSize = AlbumImageLoader.access$4100(loader, imageView);
        int width = imageSize.width;
        int height = imageSize.height;
        Bitmap bitmap = ImageCompressUtil.loadSampledBitmap(url, width, height);
        // A failed decode falls back to a placeholder drawable, so the cache and the view still
        // receive a bitmap.
        if (bitmap == null) bitmap = ReporterAlbumActivity.loadResourceBitmap(R.drawable.ic_picture_loadfailed);
        loader.addBitmapToMemCache(url, bitmap);

        ImageDisplayInfo info = new ImageDisplayInfo(loader);
        // Reads back from the cache rather than using the local bitmap: if the key was already
        // cached, the earlier bitmap is kept and shown.
        info.bitmap = loader.getBitmapFromMemCache(url);
        info.imageView = imageView;
        info.uri = url;

        Message message = Message.obtain();
        message.obj = info;
        loader.resultHandler.sendMessage(message);

        // The permit goes back only after the result is posted, letting the blocked loop handler
        // submit its next task.
        loader.poolSemaphore.release();
    }

}
