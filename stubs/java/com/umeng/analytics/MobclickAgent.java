// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not the vendor's library, holding only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sends nothing anywhere: each call is printed as one line, and each call that carries a context
 * is also appended to files/umeng-events.txt of the app.
 */
public class MobclickAgent {

    static final String EVENTS_FILE = "umeng-events.txt";

    private MobclickAgent() {
    }

    private static synchronized void record(Context context, String line) {
        System.out.println("Umeng: " + line);
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File file = new File(app.getFilesDir(), EVENTS_FILE);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setDebugMode(boolean debug) {
        record(null, "setDebugMode " + debug);
    }

    public static void openActivityDurationTrack(boolean track) {
        record(null, "openActivityDurationTrack " + track);
    }

    public static void onResume(Context context) {
        record(context, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record(context, "onPause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        record(context, "onEvent " + eventId);
    }
}
