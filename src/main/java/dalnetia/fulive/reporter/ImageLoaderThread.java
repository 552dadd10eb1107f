/*
 * Background thread that prepares a looper, publishes the loader's loopHandler, signals
 * loopReadySemaphore and then processes messages until its looper quits.
 */
package dalnetia.fulive.reporter;

import android.os.Looper;

class ImageLoaderThread extends Thread
{

    final AlbumImageLoader loader;

    ImageLoaderThread(AlbumImageLoader loader)
    {
        super();
        this.loader = loader;
    }

    public void run()
    {
        Looper.prepare();

        loader.loopHandler = new ImageLoaderLoopHandler(this);

        // The release must come after the handler is assigned, or a waiting addTask could wake to
        // a null loopHandler.
        loader.loopReadySemaphore.release();

        Looper.loop();
    }

}
