package com.obvivia.tv.italy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvivia.tv.italy.entities.Channel;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.plugin.CommonUtilities;
import com.sun.net.httpserver.HttpServer;

import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import dalvik.system.CloseGuard;
import tvserver.GuideServer;
import tvserver.StartApp;

/**
 * Runs the app as its users do: from the launcher, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The controller of the MainActivity that startApp opened last. */
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        CloseGuard.setEnabled(false);
        // Each test is a new start of the app's process.
        CommonUtilities.VariableCollections.pages = 1;
        CommonUtilities.VariableCollections.adsDisplayed = false;
        CommonUtilities.VariableCollections.isAppodealReady = false;
        // The device is in Italy, where the guide's times are. Joda-time keeps the zone it met
        // first (from user.timezone, which the host sets to the machine's), so it is told too.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Rome"));
        StartApp.setClock();
        GuideServer.start();
    }

    /** Starts the launcher and returns the MainActivity it opens, once its channels are listed. */
    protected MainActivity startApp() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        mainController = Robolectric.buildActivity(MainActivity.class, next(splash)).setup();
        MainActivity main = mainController.get();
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

    /** The views under root, root first, in layout order. */
    protected static List<View> views(View root) {
        List<View> list = new ArrayList<>();
        list.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                list.addAll(views(((ViewGroup) root).getChildAt(i)));
        return list;
    }

    /** The views under root with the given id, in layout order. */
    protected static List<View> views(View root, int id) {
        List<View> list = new ArrayList<>();
        for (View v : views(root))
            if (v.getId() == id)
                list.add(v);
        return list;
    }

    /** The newest button under the activity's window with the given text, or null. */
    protected static Button button(Activity activity, String text) {
        Button found = null;
        for (View v : views(activity.getWindow().getDecorView()))
            if (v instanceof Button && text.contentEquals(((Button) v).getText()))
                found = (Button) v;
        return found;
    }

    protected static MenuItem navItem(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    /** Selects the drawer's item with the given id, and waits for the section it shows. */
    protected static void showSection(MainActivity main, int id) throws InterruptedException {
        Fragment before = section(main);
        main.onNavigationItemSelected(navItem(main, id));
        idleUntil(() -> section(main) != before && section(main).getView() != null);
    }

    /** Selects the toolbar's options menu item with the given id, and waits for the new section. */
    protected static void selectOption(MainActivity main, int id) throws InterruptedException {
        Fragment before = section(main);
        main.onOptionsItemSelected(new RoboMenuItem(id));
        idleUntil(() -> section(main) != before && section(main).getView() != null);
    }

    protected static Fragment section(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    protected static Channel channel(String id, String name) {
        Channel channel = new Channel();
        channel.setChannel_id(id);
        channel.setChannel_name(name);
        channel.setChannel_nameid(name.toLowerCase().replace(" ", ""));
        return channel;
    }

    /** Taps the logo of the main screen's channel at index and opens the schedule it starts. */
    protected static ProgrammeActivity openSchedule(MainActivity main, int index) throws Exception {
        views(main.getWindow().getDecorView(), R.id.imgChannel).get(index).performClick();
        ProgrammeActivity schedule = open(next(main));
        idleUntil(() -> ((ViewPager) schedule.findViewById(R.id.vp)).getAdapter() != null);
        return schedule;
    }

    /** The list of the pager page at index. */
    protected static RecyclerView pageList(FragmentActivity activity, int index) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + index);
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** The row at position of the list, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        idleUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** From the schedule of the main screen's first channel, today's row at position tapped. */
    protected DetailActivity openDetails(int position) throws Exception {
        ProgrammeActivity schedule = openSchedule(startApp(), 0);
        row(pageList(schedule, 1), position).performClick();
        return open(next(schedule, DetailActivity.class));
    }

    /** The first intent the activity started for the class, those before it taken off too. */
    protected static Intent next(Activity activity, Class<?> started) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(started.getName()))
                return intent;
        throw new AssertionError("no " + started.getSimpleName() + " started");
    }

    /** How many rows the current section's list holds. */
    protected static int rowCount(MainActivity main) {
        RecyclerView rows = section(main).getView().findViewById(R.id.recycler_view);
        return rows.getAdapter().getItemCount();
    }

    /** The text of the view with the given id in each row of the current section's list. */
    protected static List<String> column(MainActivity main, int id) throws InterruptedException {
        RecyclerView rows = section(main).getView().findViewById(R.id.recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            texts.add(((TextView) row(rows, i).findViewById(id)).getText().toString());
        return texts;
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fields of the server's latest insert of kind. */
    protected static Map<String, String> lastRecorded(String kind) {
        List<Map<String, String>> list = GuideServer.recorded(kind);
        return list.get(list.size() - 1);
    }

    /** What the current On Air or Primetime section says it lists: Freeview or Favorites. */
    protected static String indicator(MainActivity main) {
        return ((TextView) section(main).getView().findViewById(R.id.indicatorTitle)).getText().toString();
    }

    /** The snackbar texts under the main screen's window. */
    protected static List<View> snackbars(MainActivity main) {
        return views(main.getWindow().getDecorView(), R.id.snackbar_text);
    }

    /** The text of a snackbar shown since those already shown. */
    protected static String nextSnackbar(MainActivity main, List<View> shown) throws InterruptedException {
        idleUntil(() -> !shown.containsAll(snackbars(main)));
        List<View> now = snackbars(main);
        now.removeAll(shown);
        return ((TextView) now.get(0)).getText().toString();
    }

    /** A programme of 17 December 2026, 10:00 to 13:30 on Rai 1, on air or not. */
    protected static Programme programme(int onAir) {
        Programme p = new Programme();
        p.setProgramme_id("7" + onAir);
        p.setProgramme_title("Storie italiane");
        p.setDateTimeStartFromString("2026-12-17 10:00:00");
        p.setDateTimeStopFromString("2026-12-17 13:30:00");
        p.setChannel_nameid("rai1");
        p.setChannel_id("5");
        p.setIsonair(onAir);
        return p;
    }

    /**
     * Stops the server and answers every call on its address with status and no body, each once
     * answer is counted down. Closing it lets all calls be answered and serves the server again.
     */
    protected static AutoCloseable serverAnswering(int status, CountDownLatch answer) throws IOException {
        GuideServer.stop();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), GuideServer.port()), 0);
        http.createContext("/", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return () -> {
            answer.countDown();
            http.stop(0);
            GuideServer.restart();
        };
    }
}
