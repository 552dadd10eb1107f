// Stand-in for the com.cache.store cache library, not the vendor's library, holding only the members this app calls.
package com.cache.store;

import android.content.Context;

import java.io.File;

/**
 * The app's shared cache: files under cache/cache-store of the app. clear() removes them.
 */
public class CacheStore {

    private static CacheStore instance;

    private final File dir;

    private CacheStore(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        dir = new File(app.getCacheDir(), "cache-store");
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    public synchronized void clear() {
        delete(dir);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
