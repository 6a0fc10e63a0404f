/*
 * The app's start as a user would see it, here: starts the server replacement, runs the launcher
 * activity under Robolectric (the app's host here) and prints what the screen it reaches shows.
 * Run it with the README's start command.
 */
package tvserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivia.tv.italy.MainActivity;

import dalvik.system.CloseGuard;
import com.obvivia.tv.italy.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app leaves its database cursors to the collector; keep those warnings off the screen.
        CloseGuard.setEnabled(false);
        setClock();
        GuideServer.start(Integer.getInteger("port", 0));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
        Intent next = shadowOf(splash).peekNextStartedActivity();
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idleUntil(() -> !texts(main.findViewById(android.R.id.content), "txtChannel").isEmpty());
        System.out.println("Screen: " + main.getSupportActionBar().getTitle());
        for (String channel : texts(main.findViewById(android.R.id.content), "txtChannel"))
            System.out.println("  " + channel);
    }

    /** Sets the host's clock, which starts at a fixed time, to the real time now. */
    public static void setClock() {
        SystemClock.setCurrentTimeMillis(new Date().getTime());
    }

    /** Runs the main looper until done says so, for at most twenty seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of the shown TextViews with the id named idName under view. */
    public static List<String> texts(View view, String idName) {
        List<String> found = new ArrayList<>();
        if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).equals(idName))
            found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(texts(((ViewGroup) view).getChildAt(i), idName));
        return found;
    }
}
