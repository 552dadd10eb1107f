/*
 * Loads album thumbnails into ImageViews using a memory cache, a background looper thread and a
 * fixed worker pool. displayImage tags the view with its path. A cached bitmap is posted straight
 * to resultHandler; otherwise an ImageLoadTask is queued through addTask. addTask waits until the
 * loop thread has published loopHandler, then appends the task and sends one message for it. The
 * loop handler takes one task per message with takeTask, in FIFO or LIFO order, and submits it to
 * the executor; poolSemaphore throttles how many are outstanding. getInstance keeps a single
 * instance built with three threads and LIFO order.
 */
package dalnetia.fulive.reporter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class AlbumImageLoader
{
    
    /**
     * Assigned on the loop thread by ImageLoaderThread; it is null until that thread runs, which
     * is why addTask may wait on loopReadySemaphore.
     */
    Handler loopHandler;
    /**
     * Created lazily by the first displayImage call, so it posts to the looper of whichever thread
     * made that call.
     */
    Handler resultHandler;
    
    private Thread loopThread;
    
    ExecutorService executor;
    /**
     * Starts with one permit per worker thread; the loop handler takes one after each submit and
     * every finished ImageLoadTask returns one.
     */
    volatile Semaphore poolSemaphore;
    
    private int poolSize = 1;
    private QueueOrder taskOrder = QueueOrder.LIFO;
    
    /**
     * Holds the pending Runnables; it is only touched inside the synchronized addTask and
     * takeTask.
     */
    private LinkedList taskQueue;
    
    private LruCache memoryCache;
    
    /**
     * Starts with zero permits; ImageLoaderThread releases a single permit once loopHandler is
     * set.
     */
    volatile Semaphore loopReadySemaphore = new Semaphore(0);
    
    private AlbumImageLoader(int threadCount, QueueOrder queueOrder)
    {
        super();
        init(threadCount, queueOrder);
    }
    
    // Reads a private ImageView dimension field through reflection
    private static int readMaxDimension(Object object, String fieldName)
    {
        // Stays 0 when the field is missing, unreadable or out of range, so the caller moves on to
        // its next fallback.
        int value = 0;
        try
        {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = ((Integer) field.get(object)).intValue();
            // Zero and Integer.MAX_VALUE both count as no limit; e.g. a stored 300 returns 300,
            // while MAX_VALUE returns 0.
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE)
            {
                value = fieldValue;
                Log.e("TAG", value + "");
            }
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * Each dimension falls back in order: measured size, layout size, max size, then screen size.
     * Example: a view not laid out yet (getWidth 0) with layout width 200 gets 200; with
     * WRAP_CONTENT (negative) and no max it gets displayMetrics.widthPixels.
     */
    private ImageSize computeImageSize(ImageView view)
    {
        ImageSize imageSize = new ImageSize(this);
        
        DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
        
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        
        // WRAP_CONTENT skips the measured width, so the next lines supply it; any other value
        // still prefers the measured width.
        int width = lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : view.getWidth();
        if (width <= 0) width = lp.width;
        if (width <= 0) width = readMaxDimension(view, "mMaxWidth");
        if (width <= 0) width = displayMetrics.widthPixels;
        
        int height = lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : view.getHeight();
        if (height <= 0) height = lp.height;
        if (height <= 0) height = readMaxDimension(view, "mMaxHeight");
        if (height <= 0) height = displayMetrics.heightPixels;
        
        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }
    
    /**
     * Forwards to the private computeImageSize so ImageLoadTask can size its decode.
     */
    static ImageSize access$4100(AlbumImageLoader loader, ImageView view)
    {
        return loader.computeImageSize(view);
    }
    
    /**
     * Synchronized, so concurrent first calls build only one loader, one loop thread and one pool.
     */
    public static synchronized AlbumImageLoader getInstance()
    {
        if (instance == null) instance = new AlbumImageLoader(3, QueueOrder.LIFO);
        return instance;
    }
    
    private static AlbumImageLoader instance;
    
    private void init(int threadCount, QueueOrder queueOrder)
    {
        // The loop thread is started first so it can publish loopHandler; addTask blocks until
        // that has happened.
        loopThread = new ImageLoaderThread(this);
        loopThread.start();
        
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The cache budget is one eighth of the heap limit; e.g. a maxMemory of 67108864 gives
        // 8388608.
        int memoryCacheSize = maxMemory / 8;
        memoryCache = new MemoryImageCache(this, memoryCacheSize);
        
        executor = Executors.newFixedThreadPool(threadCount);
        poolSemaphore = new Semaphore(threadCount);
        
        taskQueue = new LinkedList();
        // A null order falls back to LIFO.
        taskOrder = queueOrder == null ? QueueOrder.LIFO : queueOrder;
    }
    
    private synchronized void addTask(Runnable runnable)
    {
        // Wait until the loop thread has created its handler
        try
        {
            // The single permit is consumed and not given back. Later calls skip the wait because
            // loopHandler is already set by then.
            if (loopHandler == null) loopReadySemaphore.acquire();
        }
        catch (InterruptedException e)
        {
        }
        taskQueue.add(runnable);
        // One message per added task, sent after the add, so each message handled by the loop
        // thread finds at least one task. The what value is not inspected by the loop handler.
        loopHandler.sendEmptyMessage(0x110);
    }
    
    /**
     * LIFO takes the newest request first, so the most recently displayed views load ahead of
     * older ones. Any other order returns null.
     */
    final synchronized Runnable takeTask()
    {
        if (taskOrder == QueueOrder.FIFO) return (Runnable) taskQueue.removeFirst();
        else if (taskOrder == QueueOrder.LIFO) return (Runnable) taskQueue.removeLast();
        return null;
    }
    
    public Bitmap getBitmapFromMemCache(String key)
    {
        return (Bitmap) memoryCache.get(key);
    }
    
    public void addBitmapToMemCache(String key, Bitmap bitmap)
    {
        // Keeps the first bitmap stored for a key and ignores null bitmaps, so a later load never
        // replaces an existing entry.
        if (getBitmapFromMemCache(key) == null && bitmap != null) memoryCache.put(key, bitmap);
    }
    
    public void displayImage(String path, ImageView imageView)
    {
        // The tag is set before any lookup so ImageLoaderResultHandler can drop results meant for
        // an earlier path of the same view.
        imageView.setTag(path);
        if (resultHandler == null) resultHandler = new ImageLoaderResultHandler(this);
        
        Bitmap bitmap = getBitmapFromMemCache(path);
        // Even a cache hit goes through resultHandler rather than setting the bitmap directly, so
        // every bitmap is applied on that handler's thread.
        if (bitmap != null)
        {
            ImageDisplayInfo info = new ImageDisplayInfo(this);
            info.bitmap = bitmap;
            info.imageView = imageView;
            info.uri = path;
            
            Message message = Message.obtain();
            message.obj = info;
            resultHandler.sendMessage(message);
        }
        else addTask(new ImageLoadTask(this, imageView, path));
    }
    
}
