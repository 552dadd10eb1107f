/*
 * Keeps one ThreadPoolExecutor for the process and runs submitted Runnable tasks on it.
 * getInstance() is synchronized and builds a new wrapper, with a fresh executor, when none exists
 * or the old one was shut down. Callers should call getInstance() again after shutdown() instead
 * of keeping an old reference.
 */
package dalnetia.fulive.comm.http;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolWarp {

    private static String TAG = ThreadPoolWarp.class.getSimpleName();
    private static ThreadPoolWarp mInstance;
    
    private static final int POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 6;
    private static final int KEEP_ALIVE_TIME = 3;
    private ThreadPoolExecutor mExecutor = null;

    @SuppressLint("NewApi")
    private ThreadPoolWarp() {
        if(null == mExecutor)
        {
            Log.d(TAG, "=>new HttpThreadPool()");
            BlockingQueue<Runnable> taskQueue = new LinkedBlockingDeque<Runnable>();
            // With an unbounded queue the executor never grows past the four core threads, so
            // MAX_POOL_SIZE and the keep-alive time have no effect.
            mExecutor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, taskQueue);   
        }

    }
    
    public synchronized static ThreadPoolWarp getInstance()
    {
        if(null == mInstance || mInstance.mExecutor.isShutdown())
        {
            mInstance = new ThreadPoolWarp();
        }

        return mInstance;
    }
    
    public void execute(Runnable task)
    {
        Log.d(TAG, "=>execute");
        mExecutor.execute(task);
    }
    
    public void shutdown()
    {
        Log.d(TAG, "=>shutdown");
        mExecutor.shutdown();
    }
}
