/*
 * Robolectric tests of the channel list, its one-day cache, the schedule pages a logo opens, how
 * server errors surface, and the favorites picker. Each test starts the app against the local
 * GuideServer and then checks the SQLite tables the app writes. Checks go through fresh
 * tb_channels_all or tb_channels objects over the shared DatabaseHelper, so they see the same rows
 * as the UI. The created_date column of tb_channels_all decides cache freshness, and two tests
 * backdate it to force a refetch.
 */
package com.obvivia.tv.italy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvivia.tv.italy.entities.Channel;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.tb_channels;
import com.obvivia.tv.italy.entities.tb_channels_all;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import tvserver.GuideServer;
import tvserver.StartApp;

public class ChannelsTest extends AppTest {

    /**
     * One helper over the application context, so table objects built here read and write the same
     * database file the activities use.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void allChannelsAreCachedForADayAndALogoOpensItsSchedule() throws Exception {
        // Starting the app fills the cache from the guide server, which serves four channels.
        MainActivity main = startApp();
        tb_channels_all cache = new tb_channels_all(main, db);
        assertEquals(4, cache.getChannels().size());
        assertTrue(cache.isTableReady());

        // Within the day the list comes from the cache, server or not.
        GuideServer.stop();
        try {
            showSection(main, R.id.nav_channels);
            idleUntil(() -> texts(main, "txtChannel").size() == 4);
        } finally {
            GuideServer.restart();
        }

        // Index 2 is the third logo in server order, Canale 5. Its click must start
        // ProgrammeActivity with both the display name and the id as extras.
        views(main.getWindow().getDecorView(), R.id.imgChannel).get(2).performClick();
        Intent schedule = next(main);
        assertEquals(ProgrammeActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("Canale 5", schedule.getStringExtra("channel_name"));
        assertEquals("canale5", schedule.getStringExtra("channel_id"));
    }

    @Test
    public void aStaleCacheIsFetchedAgain() throws Exception {
        tb_channels_all cache = new tb_channels_all(RuntimeEnvironment.getApplication(), db);
        Channel gone = channel("99", "Gone TV");
        cache.insert(gone);
        // Backdating every row by two days makes the cache older than a day, so isTableReady turns
        // false even though rows exist.
        db.getWritableDatabase().execSQL("UPDATE tb_channels_all SET created_date = datetime('now', 'localtime', '-2 days')");
        assertFalse(cache.isTableReady());

        // The stale cache forces a fetch at startup. "Gone TV" disappearing and the count being 4
        // rather than 5 show old rows are replaced, not merged with the new list.
        MainActivity main = startApp();
        assertFalse(texts(main, "txtChannel").contains("Gone TV"));
        assertTrue(cache.isTableReady());
        assertEquals(4, cache.getChannels().size());
    }

    @Test
    public void scheduleShowsADayAPageOpensOnTodayAndARowOpensItsDetails() throws Exception {
        ProgrammeActivity schedule = openSchedule(startApp(), 0);
        ViewPager vp = schedule.findViewById(R.id.vp);

        // Pages after Tomorrow are labelled with an English weekday abbreviation, a two-digit day
        // and a month abbreviation.
        SimpleDateFormat label = new SimpleDateFormat("E dd/MMM", Locale.ENGLISH);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < vp.getAdapter().getCount(); i++)
            titles.add(vp.getAdapter().getPageTitle(i).toString());
        // The fourth title is the day after tomorrow: now plus 2 × 86400000 ms. The first three
        // pages carry fixed names instead of dates.
        assertEquals(Arrays.asList("Yesterday", "Today", "Tomorrow", label.format(new Date(System.currentTimeMillis() + 2 * 86400000L))), titles.subList(0, 4));
        // Position 1 means the pager opens on Today, with Yesterday to its left at 0.
        assertEquals(1, vp.getCurrentItem());

        // Today's page: the on-air row has its own layout, and the list starts there.
        RecyclerView rows = pageList(schedule, 1);
        // Rows are bound asynchronously, so the test waits until the list has children before
        // reading the on-air marks.
        idleUntil(() -> rows.getChildCount() > 0);
        List<String> marks = new ArrayList<>();
        for (View mark : views(rows, R.id.txtOnAir))
            marks.add(((TextView) mark).getText().toString());
        assertTrue(marks.contains("ON AIR"));

        // The clicked row's position, the page label and a yyyy-MM-dd date of today travel as
        // extras. dateQuery is the key DetailActivity uses to load the same day.
        row(rows, 2).performClick();
        Intent details = next(schedule);
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("position", -1));
        assertEquals("Today", details.getStringExtra("date"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()), details.getStringExtra("dateQuery"));

        // Paged away and back, today's page lists its programmes once.
        int count = rows.getAdapter().getItemCount();
        vp.setCurrentItem(3, false);
        vp.setCurrentItem(1, false);
        idle();
        assertEquals(count, pageList(schedule, 1).getAdapter().getItemCount());

        // Recreated by the system, as on rotation, the pages are made again from their arguments.
        ProgrammeActivity again = Robolectric.buildActivity(ProgrammeActivity.class, schedule.getIntent()).setup().recreate().get();
        idleUntil(() -> ((ViewPager) again.findViewById(R.id.vp)).getAdapter() != null);
        assertEquals(count, pageList(again, 1).getAdapter().getItemCount());
    }

    @Test
    public void errorStatusesOfChannelsFavoritesAndScheduleAreShownAsFailures() throws Exception {
        MainActivity main = startApp();
        // Stale cache, so opening the channels section must go to the server, which now answers
        // 500.
        db.getWritableDatabase().execSQL("UPDATE tb_channels_all SET created_date = datetime('now', 'localtime', '-2 days')");
        // A latch already at zero does not hold the failing answers back. Closing the resource
        // ends the failing mode before the last assertion.
        try (AutoCloseable failing = serverAnswering(500, new CountDownLatch(0))) {
            showSection(main, R.id.nav_channels);
            // The failure shows a RETRY button, and any progress dialog must be gone rather than
            // left open.
            idleUntil(() -> button(main, "RETRY") != null);
            assertNoDialogShowing();

            // Snackbars already shown are captured first, so nextSnackbar picks out only the one
            // the favorites section raises.
            List<View> shown = snackbars(main);
            showSection(main, R.id.nav_favorites);
            assertEquals("Server unreachable", nextSnackbar(main, shown));

            // Opening a schedule directly with extras hits the same failing server. Its failure
            // shows as an "error" toast.
            Robolectric.buildActivity(ProgrammeActivity.class, new Intent().putExtra("channel_name", "Rai 1").putExtra("channel_id", "rai1")).setup();
            idleUntil(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
            assertNoDialogShowing();
        }
        // The failed refreshes left the backdated cached rows in place, so four channels are still
        // stored.
        assertEquals(4, new tb_channels_all(main, db).getChannels().size());
    }

    /**
     * The shadow keeps every dialog shown during the test, so each one is checked to be no longer
     * showing.
     */
    private static void assertNoDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
    }

    @Test
    public void selectedFavoritesAreStoredAndListed() throws Exception {
        tb_channels favorites = new tb_channels(RuntimeEnvironment.getApplication(), db);
        // Rai 2 is stored first so its box starts ticked. The clicks on boxes 3, 0 and 1 tick La7
        // and Rai 1 and untick Rai 2, which leaves ids "1,7".
        favorites.insert(channel("2", "Rai 2"));
        MainActivity main = startApp();
        showSection(main, R.id.nav_favorites);
        idleUntil(() -> views(main.getWindow().getDecorView(), R.id.ch_fav).size() == 4);
        List<View> boxes = views(main.getWindow().getDecorView(), R.id.ch_fav);

        boxes.get(3).performClick();
        boxes.get(0).performClick();
        boxes.get(1).performClick();
        assertEquals("1,7", favorites.getChannelsIDS());

        // The toolbar's Favorites opens the channels on their Favorites tab, listing just those.
        showSection(main, R.id.nav_channels);
        // The toolbar Favorites item must switch the pager to tab 1 and list only the stored
        // favorites.
        selectOption(main, R.id.favorites);
        idleUntil(() -> texts(main, "txtChannel").size() >= 2);
        Fragment channels = main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        ViewPager vp = channels.getView().findViewById(R.id.vp);
        assertEquals(1, vp.getCurrentItem());
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 1 finds the Favorites tab fragment.
        Fragment favoritesTab = channels.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1");
        idleUntil(() -> channelNames(favoritesTab).size() == 2);
        assertEquals(Arrays.asList("Rai 1", "La7"), channelNames(favoritesTab));
    }

    private static List<String> channelNames(Fragment fragment) {
        return StartApp.texts(fragment.getView(), "txtChannel");
    }
}
