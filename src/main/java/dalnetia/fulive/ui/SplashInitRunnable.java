/*
 * Performs the splash screen's startup work in order: it initializes the database, prepares the
 * data directory at TextFileStore.baseDir from the "initdata" assets, and records the app version
 * in the "guide_activity_pref" preferences. It then waits until at least two seconds have passed
 * since it began. Finally it posts message 1000 to the activity's handler, which starts the main
 * screen.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.support.AssetCopier;
import dalnetia.fulive.comm.support.DatabaseInitializer;
import dalnetia.fulive.comm.support.TextFileStore;

import java.io.File;

class SplashInitRunnable implements Runnable {
    final SplashActivity activity;

    SplashInitRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    private void initSplashData() {
        // A reset wipes an existing data directory, recopies it and marks the guide as done; with
        // no directory it copies and marks the guide as done.
        if (this.activity.needResetData) {
            if (this.fileExists(TextFileStore.baseDir)) {
                this.deleteFileOrDir(TextFileStore.baseDir);
                this.copyInitData();
                this.saveGuideDone();
            } else {
                this.copyInitData();
                this.saveGuideDone();
            }
        } else if (this.fileExists(TextFileStore.baseDir)) {
            AssetCopier copier = new AssetCopier(this.activity);
            copier.copyAssetsDir("initdata", TextFileStore.baseDir);
            if (this.activity.isVersionChanged()) {
                copier.mergeDefaultApps(AppConstants.DATA_DIR, "/pin-app.data");
            }
        } else {
            // With no directory and no reset, the assets are copied and the guide flag is not
            // written.
            this.copyInitData();
        }

        try {
            // The version name is written on every branch; a NameNotFoundException while reading
            // it is only printed.
            this.saveVersionPref();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private boolean fileExists(String path) {
        return (new File(path)).exists();
    }

    private void saveVersionPref() throws PackageManager.NameNotFoundException {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("guide_activity_pref", Context.MODE_PRIVATE).edit();
        editor.putString("version", this.activity.getAppVersionName());
        editor.commit();
    }

    private void deleteFileOrDir(String path) {
        File file = new File(path);
        if (file.exists()) {
            this.deleteRecursively(path);
        }

    }

    private void copyInitData() {
        (new AssetCopier(this.activity)).copyAssetsDir("initdata", TextFileStore.baseDir);
    }

    /**
     * Deletes a plain file directly. For a directory, it deletes each child, recursing into
     * subdirectories, and then the directory itself. If listing returns null, nothing in that
     * directory is removed.
     */
    private void deleteRecursively(String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            file.delete();
        } else if (file.isDirectory()) {
            String[] names = file.list();
            if (names != null) {
                int index = 0;

                // The outer loop runs once, because the break follows the pass over the children;
                // the directory is deleted only after them.
                while (true) {
                    while (index < names.length) {
                        File child = new File(path + "/" + names[index]);
                        if (!child.isDirectory()) {
                            child.delete();
                        } else if (child.isDirectory()) {
                            this.deleteRecursively(path + "/" + names[index]);
                        }

                        ++index;
                    }

                    file.delete();
                    break;
                }
            }
        }

    }

    private void saveGuideDone() {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("guide_activity_pref", Context.MODE_PRIVATE).edit();
        editor.putString("guide_activity", "false");
        editor.commit();
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        (new DatabaseInitializer()).initialize(this.activity);
        this.initSplashData();
        long endTime = System.currentTimeMillis();
        // keep the splash screen visible for at least two seconds
        if (endTime - startTime < 2000L) {
            try {
                // Example: if startup took 500 ms this sleeps 1500 ms, and if it took 2500 ms
                // there is no sleep. An interrupt ends the wait early.
                Thread.sleep(2000L - (endTime - startTime));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Message 1000 goes to the activity's handler, which starts the main screen unless
        // launching is skipped.
        this.activity.handler.sendEmptyMessageDelayed(1000, 0L);
    }
}
