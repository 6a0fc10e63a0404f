package com.obvivia.tv.italy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import dalvik.system.CloseGuard;
import tvserver.GuideServer;
import tvserver.StartApp;

/**
 * Runs the app as its users do: from the launcher, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        CloseGuard.setEnabled(false);
        // The device is in Italy, where the guide's times are.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        GuideServer.start();
    }

    /** Starts the launcher and returns the MainActivity it opens, once its channels are listed. */
    protected MainActivity startApp() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();
        idleUntil(() -> !texts(main, "txtChannel").isEmpty());
        return main;
    }

    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        StartApp.idleUntil(done);
    }

    protected static List<String> texts(Activity activity, String idName) {
        return StartApp.texts(activity.getWindow().getDecorView(), idName);
    }

    /** The intent the activity started last, taken off its list. */
    protected static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    protected static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
