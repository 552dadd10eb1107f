// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not the vendor's library, holding only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends nothing anywhere: each call is printed as one line and kept in a list (recorded()).
 */
public class MobclickAgent {

    private static final List<String> RECORDED = new ArrayList<String>();

    private MobclickAgent() {
    }

    private static synchronized void record(String line) {
        RECORDED.add(line);
        System.out.println("Umeng: " + line);
    }

    /** What this stand-in received so far, oldest first. */
    public static synchronized List<String> recorded() {
        return new ArrayList<String>(RECORDED);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode " + debug);
    }

    public static void openActivityDurationTrack(boolean track) {
        record("openActivityDurationTrack " + track);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent " + eventId);
    }
}
