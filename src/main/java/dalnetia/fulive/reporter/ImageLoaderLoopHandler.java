/*
 * Runs on the loader's loop thread. Each message takes one queued task and submits it to the
 * worker pool.
 */
package dalnetia.fulive.reporter;

import android.os.Handler;
import android.os.Message;

class ImageLoaderLoopHandler extends Handler
{

    final ImageLoaderThread thread;

    ImageLoaderLoopHandler(ImageLoaderThread thread)
    {
        super();
        this.thread = thread;
    }

    public void handleMessage(Message msg)
    {
        thread.loader.executor.execute(thread.loader.takeTask());
        try
        {
            // Acquiring after the submit blocks this thread, and with it every later message,
            // while no permit is free. Interruptions are ignored.
            thread.loader.poolSemaphore.acquire();
        }
        catch (InterruptedException e)
        {
        }
    }

}
