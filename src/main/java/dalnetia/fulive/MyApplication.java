/*
 * Tracks live activities so the app can close them in bulk, clears stored login preferences, and
 * sets up the shared image loader at startup. registerActivity keeps one activity per class name
 * in activityMap. When a second instance of the same class registers, the older one moves into the
 * activities list, and unregisterActivity later finishes it and drops it from there. exitApp and
 * logout finish everything in both collections, and logout first clears the login flag. onCreate
 * stores the framework-created object as the singleton before anything else runs, then configures
 * the image loader.
 */
package dalnetia.fulive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

public class MyApplication extends Application {
    /**
     * Latest registered activity per class name; a newer instance of the same class replaces the
     * older value under the same key.
     */
    private Map activityMap = new HashMap();
    /**
     * Older instances pushed out of activityMap, kept here so they can still be finished; never
     * holds the same object twice.
     */
    private LinkedList activities = new LinkedList();
    private Map namedActivities = new HashMap();
    private LinkedList activityQueue = new LinkedList();
    /**
     * Filled by onCreate through setInstance; getInstance only constructs an object itself when
     * called before that.
     */
    private static MyApplication instance = null;
    private Handler mainHandler = null;
    private Handler workHandler = null;
    private boolean initialized = false;

    /**
     * Returns the stored instance, creating a plain object on the first call if onCreate has not
     * yet stored the framework one.
     */
    public static synchronized MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public static void setInstance(MyApplication instance) {
        MyApplication.instance = instance;
    }

    /**
     * Ignores null and appends only when the same object, compared by identity rather than equals,
     * is not already in the list.
     */
    private synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        Activity act = null;

        ListIterator iterator = activities.listIterator();

        while (iterator.hasNext()) {
            act = (Activity) iterator.next();

            if (act == activity) {
                return;
            }
        }

        activities.add(activity);
    }

    /**
     * Ignores null and stops after the first identity match; an activity that is not in the list
     * leaves the list unchanged.
     */
    private synchronized void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        Activity act = null;

        ListIterator iterator = activities.listIterator();

        while (iterator.hasNext()) {
            act = (Activity) iterator.next();

            // the matching entry is finished unless already finishing, then dropped
            if (act == activity) {
                if (!act.isFinishing()) {
                    act.finish();
                }
                iterator.remove();
                break;
            }
        }

    }

    /**
     * Reused by both preference-clearing methods; each call overwrites them, so they carry no
     * state from one call to the next.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Removes only the autoLogin key from userinfo_pre and keeps its other entries, then wipes
     * every key in equipment_info; commit writes each change before returning.
     */
    public void clearAutoLoginInfo(Context context){
        preferences = context.getSharedPreferences("userinfo_pre", MODE_PRIVATE);
        if(preferences != null){
            editor = preferences.edit();
            editor.remove("autoLogin");
            editor.commit();

            preferences = context.getSharedPreferences("equipment_info",MODE_PRIVATE);
            editor = preferences.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Sends the close broadcast first, then finishes the activities in activityMap; displaced
     * instances in the activities list are left running.
     */
    public void closeLockScreen(Context context){
        Intent intent = new Intent();
        intent.setAction("com.popocloud.account.lock_screen.close");
        context.sendBroadcast(intent);

        finishRegisteredActivities();
    }

    /**
     * Same pattern as clearAutoLoginInfo, but it removes loginFlag and clears the
     * MY_PREF_equipment_1 file instead.
     */
    public void clearLoginFlag(Context context) {
        preferences = context.getSharedPreferences("userinfo_pre",MODE_PRIVATE);
        if(preferences != null){
            editor = preferences.edit();
            editor.remove("loginFlag");
            editor.commit();

            preferences = context.getSharedPreferences("MY_PREF_equipment_1",MODE_PRIVATE);
            editor = preferences.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Finishes the per-class map first, then the displaced instances, which leaves both
     * collections empty.
     */
    public void exitApp() {
        finishRegisteredActivities();
        finishAllActivities();
    }

    /**
     * The login flag is cleared before any activity closes, so the stored state is already reset
     * when screens begin finishing.
     */
    public void logout(Context context){
        clearLoginFlag(context);
        finishRegisteredActivities();
        finishAllActivities();
    }

    /**
     * Iterates a snapshot so the live list is untouched during the loop and can be emptied once
     * afterwards; activities already finishing are skipped.
     */
    public synchronized void finishAllActivities() {
        // close activity
        LinkedList list = new LinkedList(activities);
        ListIterator iterator = list.listIterator();

        Activity activity = null;
        while (iterator.hasNext()) {
            activity = (Activity) iterator.next();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        activities.clear();
    }

    /**
     * Example: registering instance B of a class whose instance A is stored pushes A into the
     * activities list and stores B under the class name. Registering A again while A is stored
     * changes nothing.
     */
    public void registerActivity(Activity activity) {

        Activity oldActivity = (Activity) activityMap.get(activity.getClass().getName());
        if(oldActivity != null && oldActivity != activity){
            addActivity(oldActivity);
        }
        activityMap.put(activity.getClass().getName(), activity);
    }

    /**
     * Drops the map key only when the stored value is this very object, so a newer instance of the
     * same class stays registered.
     */
    public void unregisterActivity(Activity activity) {

        Activity oldActivity = (Activity) activityMap.get(activity.getClass().getName());

        if (oldActivity != null && oldActivity == activity) {
            activityMap.remove(activity.getClass().getName());
        }
        else{
            //activity has been replaced
            removeActivity(activity);
        }
    }

    public void addNamedActivity(Activity activity){

        namedActivities.put(activity.getClass().getName(), activity);
    }

    /**
     * Finishes every non-null named activity from a copy of the map, then empties it; unlike
     * finishAllActivities, it does not check isFinishing first.
     */
    public void finishNamedActivities(){
        Iterator iterator = (new HashMap(namedActivities)).entrySet().iterator();
        Map.Entry  entry = null;
        while (iterator.hasNext()) {
            entry = (Map.Entry )iterator.next();
            Activity activity = (Activity)entry.getValue();
            if(activity != null){
                activity.finish();
            }
        }
        namedActivities.clear();
    }

    /**
     * Calls finish on each non-null value from a copy of activityMap, then clears the map; an
     * activity gets finish called even if it is already finishing.
     */
    public void finishRegisteredActivities(){
        Iterator iterator = (new HashMap(activityMap)).entrySet().iterator();
        Map.Entry entry = null;
        while (iterator.hasNext()) {
            entry = (Map.Entry<String, Activity>)iterator.next();
            Activity activity = (Activity)entry.getValue();
            if(activity != null){
                activity.finish();
            }
        }
        activityMap.clear();
    }

    @Override
    public void onCreate() {

        // The singleton is set before super.onCreate, so anything reaching getInstance during
        // startup gets this object rather than a newly constructed one.
        MyApplication.setInstance(this);
        super.onCreate();
        initImageLoader(getApplicationContext());
    }

    /**
     * Static, so it can be called with any context; it must run before ImageLoader is used for
     * display.
     */
    public static void  initImageLoader(Context context) {
        File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fulive/Icons/");
        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x1000 bitmap takes 2,000,000
        // bytes rather than 4,000,000; a failed load shows the fallback drawable.
        DisplayImageOptions options= new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_picture_loadfailed)
                .build();

        // Loader threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3, with three of them. The
        // memory cache holds 5 * 1024 * 1024 = 5,242,880 bytes and evicts the least frequently
        // used bitmap. Disk files are named by an MD5 of the image URI, and LIFO serves the most
        // recently queued request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(3)
                .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024)) // 5 Mb
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }
}
