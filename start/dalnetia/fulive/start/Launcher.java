package dalnetia.fulive.start;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalnetia.fulive.server.ReplacementServer;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start, no app logic: it does what Android does for a launcher tap. It starts the
 * launcher activity (SplashActivity, in MyApplication), lets its start-up work finish, follows the intent it
 * starts into the main screen and prints what that screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        ReplacementServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) throw new IllegalStateException("the launcher activity started no screen");
        System.out.println("started: " + next.getComponent().getClassName());
        BrowserApp main = Robolectric.buildActivity(BrowserApp.class, next).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(main.getWindow().getDecorView(), main.getResources(), "");
    }

    /** Prints each visible view that has an id or a text: its id name, its class and its text. */
    static void print(View v, Resources res, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = res.getResourceEntryName(v.getId()); } catch (Resources.NotFoundException e) { id = "#" + v.getId(); }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty())
            System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " @" + id) + (text.isEmpty() ? "" : " \"" + text + "\""));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), res, indent + "  ");
    }
}
