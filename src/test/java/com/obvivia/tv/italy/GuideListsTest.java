/*
 * Drives the main screen's guide sections against the local guide server: on air, prime time,
 * reminders and the table guide. It checks their rows, titles and source indicator, the screens
 * their clicks start, and the error snackbars with RETRY. The tests switch a list from freeview to
 * favorites by filling the favorites table through the field and then selecting the favorites
 * option. The table guide test pins the joda-time clock, and the @After method puts it back on the
 * system clock. ProgrammeAdapter is also bound directly, to check that a reused row sets its
 * progress bar again.
 */
package com.obvivia.tv.italy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.obvivia.tv.italy.adapter.ProgrammeAdapter;
import com.obvivia.tv.italy.entities.AbstractData;
import com.obvivia.tv.italy.entities.DataType;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.tb_channels;
import com.obvivia.tv.italy.entities.tb_programmes_reminder;
import com.obvivia.tv.italy.epg.EPG;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import tvserver.GuideServer;

public class GuideListsTest extends AppTest {

    /**
     * Channels inserted here are the ones the favorites option lists afterwards, and deleting one
     * removes it from that list.
     */
    private final tb_channels favorites = new tb_channels(RuntimeEnvironment.getApplication(), new DatabaseHelper(RuntimeEnvironment.getApplication()));

    @Test
    public void onAirListsWhatIsOnNowAndARowOpensItsChannel() throws Exception {
        MainActivity main = startApp();
        showSection(main, R.id.nav_onair);
        // The section loads asynchronously, so every row read waits until the four freeview
        // channels are all listed.
        idleUntil(() -> rowCount(main) == 4);
        assertEquals("On Air", main.getSupportActionBar().getTitle());
        assertEquals("Freeview", indicator(main));
        assertEquals(Arrays.asList("Rai 1", "Rai 2", "Canale 5", "La7"), column(main, R.id.txtChannel));
        RecyclerView rows = section(main).getView().findViewById(R.id.recycler_view);
        // Every row of the on-air list is a programme running now, so each of the four must show
        // its time progress bar.
        for (int i = 0; i < 4; i++)
            assertEquals(View.VISIBLE, row(rows, i).findViewById(R.id.pbTime).getVisibility());

        // The second row is the second channel, so the started ProgrammeActivity must carry that
        // channel's id string as channel_id.
        row(rows, 1).performClick();
        Intent schedule = next(main);
        assertEquals(ProgrammeActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("rai2", schedule.getStringExtra("channel_id"));

        // Inserted in the reverse of the expected order, so the check below shows that rows follow
        // the guide's channel order, not the order of insertion.
        favorites.insert(channel("7", "La7"));
        favorites.insert(channel("1", "Rai 1"));
        selectOption(main, R.id.favorites);
        idleUntil(() -> rowCount(main) == 2);
        assertEquals("Favorites", indicator(main));
        assertEquals(Arrays.asList("Rai 1", "La7"), column(main, R.id.txtChannel));
    }

    @Test
    public void primetimeListsEachChannelsFirstProgrammeFromNine() throws Exception {
        MainActivity main = startApp();
        showSection(main, R.id.nav_primetime);
        idleUntil(() -> rowCount(main) == 4);
        assertEquals("Primetime", main.getSupportActionBar().getTitle());
        assertEquals("Freeview", indicator(main));
        // Each time is the channel's first programme at or after 21:00, so every value is 21:xx
        // and the rows keep channel order rather than time order.
        assertEquals(Arrays.asList("21:25", "21:00", "21:20", "21:15"), column(main, R.id.txtStart));

        // With a single favourite, the prime-time list shrinks to that one channel's row.
        favorites.insert(channel("5", "Canale 5"));
        selectOption(main, R.id.favorites);
        idleUntil(() -> rowCount(main) == 1);
        assertEquals("Favorites", indicator(main));
        assertEquals(Arrays.asList("Film in prima serata"), column(main, R.id.txtTitle));
    }

    @Test
    public void errorsOfOnAirAndPrimetimeOfferRetry() throws Exception {
        MainActivity main = startApp();
        // Both list sections share the same error path, so the loop runs identical steps for each,
        // starting from a loaded freeview list.
        for (int section : new int[]{R.id.nav_onair, R.id.nav_primetime}) {
            showSection(main, section);
            idleUntil(() -> rowCount(main) == 4);

            // Favourites the server doesn't know: a non-200 answer.
            favorites.insert(channel("99", "Gone TV"));
            // Snackbars are captured before the action, so nextSnackbar can pick out the one the
            // action adds.
            List<View> shown = snackbars(main);
            selectOption(main, R.id.favorites);
            assertEquals("Error loading data", nextSnackbar(main, shown));
            assertEquals(0, rowCount(main));
            // Removing the unknown channel leaves the favorites table as it was for the next pass
            // of the loop.
            favorites.delete("99");

            // With the server stopped, the freeview load fails at the connection, while a non-200
            // answer takes the other message.
            GuideServer.stop();
            try {
                shown = snackbars(main);
                selectOption(main, R.id.freeview);
                assertEquals("Server unreaachable", nextSnackbar(main, shown));
            } finally {
                // Restarting in finally keeps a failed assertion from leaving the server down for
                // later tests.
                GuideServer.restart();
            }
            // RETRY repeats the failed freeview load against the restarted server, which fills the
            // four rows again.
            button(main, "RETRY").performClick();
            idleUntil(() -> rowCount(main) == 4);
            assertEquals("Freeview", indicator(main));
        }
    }

    @Test
    public void listsMadeAgainShowTheirRowsOnce() throws Exception {
        // A stored reminder gives the reminder section at least one row, because the loop requires
        // rows > 0 for every section.
        new tb_programmes_reminder(RuntimeEnvironment.getApplication(), new DatabaseHelper(RuntimeEnvironment.getApplication())).insert(programme(0));
        MainActivity main = startApp();
        for (int id : new int[]{R.id.nav_onair, R.id.nav_primetime, R.id.nav_reminder}) {
            showSection(main, id);
            // Each section shows a loading dialog while it fetches, and its closing marks the list
            // as loaded.
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            int rows = rowCount(main);
            assertTrue(rows > 0);
            // The view is made again while the fragment stays, as on a return from the back stack.
            Fragment shown = section(main);
            // Detach then attach keeps the fragment but destroys and rebuilds its view. The count
            // must equal the first load's, so a second load must not add its rows to the rows
            // already held.
            main.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(rows, rowCount(main));
        }
    }

    @Test
    public void aRowReusedForAnOnAirProgrammeShowsItsBar() throws Exception {
        MainActivity main = startApp();
        ArrayList<AbstractData> data = new ArrayList<>();
        // The bar checks below expect programme(0) to be off air and programme(1) to be on air.
        for (int onAir = 0; onAir < 2; onAir++) {
            AbstractData row = new AbstractData();
            row.data_type = DataType.ABSTRACT_TYPE.PROGRAMME;
            row.programme = programme(onAir);
            data.add(row);
        }
        ProgrammeAdapter adapter = new ProgrammeAdapter(main, main, data);
        // One holder is bound twice. The second bind reuses a row whose bar the first bind hid, so
        // it must set the visibility again.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.pbTime).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.pbTime).getVisibility());
    }

    @Test
    public void tableGuideEndsItsRequestWithItsViewAndShowsAnErrorStatusAsAFailure() throws Exception {
        MainActivity main = startApp();
        // The server's answer is held until the latch opens and is then a 500, so the guide's
        // request is still pending while the section is left.
        CountDownLatch answer = new CountDownLatch(1);
        try (AutoCloseable failing = serverAnswering(500, answer)) {
            // Left before the server answers, the guide drops its request and its dialog.
            showSection(main, R.id.nav_timeline);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Leaving for reminders must close the loading dialog even though no answer has
            // arrived.
            showSection(main, R.id.nav_reminder);
            assertFalse(loading.isShowing());

            // Once released, the 500 must be handled as a failure: the same snackbar as an
            // unreachable server, and no loading dialog left open.
            answer.countDown();
            List<View> shown = snackbars(main);
            showSection(main, R.id.nav_timeline);
            assertEquals("Server unreaachable", nextSnackbar(main, shown));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @After
    public void restoreClock() {
        // Runs after every test, so the fixed clock set by the table guide test cannot leak into
        // other tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void tableGuideDrawsTodayAndOpensChannelsFromNamesAndEvents() throws Exception {
        // The grid scrolls to now, which it reads through joda-time: hold that clock still, so that
        // "Now" scrolls back to where the first layout did whatever the minute.
        DateTimeUtils.setCurrentMillisFixed(DateTimeUtils.currentTimeMillis());
        MainActivity main = startApp();
        showSection(main, R.id.nav_timeline);
        EPG epg = main.findViewById(R.id.epg);
        // The grid counts as drawn once a programme title appears among its views.
        idleUntil(() -> text(epg, "NCIS") != null);
        assertEquals("Table Guide", main.getSupportActionBar().getTitle());

        // A click on a channel name starts a screen carrying both the channel's id string and its
        // display name.
        text(epg, "Rai 2").performClick();
        Intent channel = next(main);
        assertEquals("rai2", channel.getStringExtra("channel_id"));
        assertEquals("Rai 2", channel.getStringExtra("channel_name"));

        // NCIS is Rai 2's eighth programme of the day, after the night's film.
        text(epg, "NCIS").performClick();
        Intent event = next(main);
        assertEquals("rai2", event.getStringExtra("channel_id"));
        // position is zero-based, so the eighth programme is index 7.
        assertEquals(7, event.getIntExtra("position", -1));

        // The last HorizontalScrollView found in the EPG's views is taken as the timeline, and
        // assertNotNull proves one was found.
        HorizontalScrollView timeline = null;
        for (View v : views(epg))
            if (v instanceof HorizontalScrollView)
                timeline = (HorizontalScrollView) v;
        assertNotNull(timeline);
        int now = timeline.getScrollX();
        timeline.scrollTo(now + 300, 0);
        // Guards against a scroll that was clamped and did not move, which would let the "Now"
        // check pass trivially.
        assertNotEquals(now, timeline.getScrollX());
        button(main, "Now").performClick();
        idle();
        assertEquals(now, timeline.getScrollX());

        favorites.insert(channel("2", "Rai 2"));
        selectOption(main, R.id.favorites);
        // The EPG is looked up again after the switch instead of reusing epg.
        EPG favored = main.findViewById(R.id.epg);
        idleUntil(() -> text(favored, "NCIS") != null);
        // Only Rai 2 is a favourite, so Rai 1's name must be missing from the favorites grid.
        assertEquals(null, text(favored, "Rai 1"));
    }

    /**
     * Returns the first TextView among root's views whose text equals text, or null. contentEquals
     * compares any CharSequence, styled text included. A null root gives null, so idleUntil can
     * poll before the EPG exists.
     */
    private static TextView text(View root, String text) {
        if (root == null)
            return null;
        for (View v : views(root))
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
                return (TextView) v;
        return null;
    }
}
