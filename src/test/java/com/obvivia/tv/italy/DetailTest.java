/*
 * Robolectric tests of DetailActivity: one pager page per programme of today, the action buttons
 * on a page, the reminder path, and cursor closing in reminder queries. openDetails(n) opens the
 * details on today's n-th programme, and the expected values are read back from tb_programmes for
 * the current date. On the reminder path, the button stores a row in tb_programmes_reminder and
 * schedules an alarm. The alarm's intent is run through NotifService, and the notification's tap
 * opens the details and uses the reminder up. The Reminders section's trash icon then deletes the
 * remaining one.
 */
package com.obvivia.tv.italy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.tb_programmes;
import com.obvivia.tv.italy.entities.tb_programmes_reminder;
import com.obvivia.tv.italy.services.NotifService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetailTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(app);

    /**
     * Uses the same yyyy-MM-dd key the schedule passes as dateQuery, so the list matches the pages
     * the activity built.
     */
    private List<Programme> today() {
        return new tb_programmes(app, db).getProgrammes(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
    }

    /**
     * Finds the current page's fragment by FragmentPagerAdapter's tag. Its view is null until the
     * page is created, hence the waits on page(...) != null.
     */
    private static View page(DetailActivity details) {
        ViewPager vp = details.findViewById(R.id.vp);
        Fragment page = details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + vp.getCurrentItem());
        return page.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowOneProgrammeAPageWithProgressOnlyOnAir() throws Exception {
        DetailActivity details = openDetails(3);
        ViewPager vp = details.findViewById(R.id.vp);
        List<Programme> today = today();
        // One page per programme of today. Page 3 is titled with its start time.
        assertEquals(today.size(), vp.getAdapter().getCount());
        assertEquals(3, vp.getCurrentItem());
        assertEquals("Rai 1", details.getSupportActionBar().getTitle());
        assertEquals("10:00", vp.getAdapter().getPageTitle(3));

        View page = page(details);
        assertEquals("Storie italiane", text(page, R.id.txtTitle));
        assertEquals("Talk show", text(page, R.id.txtCategory));
        assertEquals("10:00", text(page, R.id.txtStart));
        assertEquals("13:30", text(page, R.id.txtEnd));
        assertEquals("Stories from around the country.", text(page, R.id.txtDescription));
        // Whether programme 3 is on air depends on the clock, so the expected bar visibility is
        // read from isonair rather than fixed.
        boolean onAir = today.get(3).isonair();
        assertEquals(onAir ? View.VISIBLE : View.GONE, page.findViewById(R.id.pbTime).getVisibility());

        // Scans forward to the first programme on air now. The loop relies on today's list holding
        // one.
        int live = 0;
        while (!today.get(live).isonair())
            live++;
        vp.setCurrentItem(live);
        idleUntil(() -> page(details) != null);
        ProgressBar bar = page(details).findViewById(R.id.pbTime);
        assertEquals(View.VISIBLE, bar.getVisibility());
        Programme p = today.get(live);
        // The bar's maximum is the duration in minutes: a 10:00 to 13:30 programme gives (13:30 −
        // 10:00) / 60000 ms = 210.
        assertEquals((p.getProgramme_stop().getTime() - p.getProgramme_start().getTime()) / 60000, bar.getMax());
        assertTrue(bar.getProgress() >= 0 && bar.getProgress() <= bar.getMax());

        // Recreated by the system, as on rotation, the pages are made again from their arguments.
        DetailActivity again = Robolectric.buildActivity(DetailActivity.class, details.getIntent()).setup().recreate().get();
        idleUntil(() -> page(again) != null);
        assertEquals("Storie italiane", text(page(again), R.id.txtTitle));
    }

    @Test
    public void buttonsOpenTheWebPagesCalendarShareAndSameTitleTimeline() throws Exception {
        DetailActivity details = openDetails(3);
        View page = page(details);

        // Each search button opens WebViewActivity with the title URL-encoded, spaces as %20, e.g.
        // "Storie italiane" becomes "Storie%20italiane".
        page.findViewById(R.id.fabIMDB).performClick();
        Intent imdb = next(details, WebViewActivity.class);
        assertEquals("IMDB Search", imdb.getStringExtra("title"));
        WebViewActivity web = open(imdb);
        assertEquals("IMDB Search", web.getSupportActionBar().getTitle());
        assertEquals("http://www.imdb.com/search/title?title=Storie%20italiane", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.fabWikipedia).performClick();
        assertTrue(next(details, WebViewActivity.class).getStringExtra("url").startsWith("https://en.wikipedia.org/w/index.php?search=Storie%20italiane"));
        page.findViewById(R.id.fabGoogle).performClick();
        assertEquals("https://www.google.com/search?q=Storie%20italiane", next(details, WebViewActivity.class).getStringExtra("url"));

        // The calendar button starts an insert intent whose begin time is the programme's start in
        // milliseconds.
        page.findViewById(R.id.fabCalendar).performClick();
        Intent calendar = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Storie italiane", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(today().get(3).getProgramme_start().getTime(), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        // Sharing goes through a chooser, and the wrapped intent's text begins with the title,
        // channel and times.
        page.findViewById(R.id.fabShare).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Watch it!\nStorie italiane from Rai 1\nPlaying at 10:00 to 13:30"));

        // The image lists the programmes of that title in tb_programmes: one a day, rows inert.
        page.findViewById(R.id.imgSeries).performClick();
        Intent same = next(details, TimelineActivity.class);
        assertEquals("Storie italiane", same.getStringExtra("programme_title"));
        TimelineActivity timeline = open(same);
        RecyclerView rows = timeline.findViewById(R.id.recycler_view);
        assertEquals(new tb_programmes(app, db).getGroupOfDate().size() - 1, rows.getAdapter().getItemCount());
        View first = row(rows, 0);
        assertEquals("Storie italiane", ((TextView) first.findViewById(R.id.text_timeline_title)).getText().toString());
        assertFalse(first.hasOnClickListeners());
    }

    @Test
    public void remindersAreScheduledListedNotifiedAndDeleted() throws Exception {
        DetailActivity details = openDetails(3);
        ViewPager vp = details.findViewById(R.id.vp);
        // Reminders are set for programmes 3 and 4, so two alarms and two stored rows are
        // expected.
        page(details).findViewById(R.id.fabReminder).performClick();
        vp.setCurrentItem(4);
        idleUntil(() -> page(details) != null);
        page(details).findViewById(R.id.fabReminder).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        List<Programme> stored = new tb_programmes_reminder(app, db).getProgrammesAll();
        assertEquals(2, stored.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The first alarm fires exactly at programme 3's start, with no lead time.
        assertEquals(today().get(3).getProgramme_start().getTime(), alarm.getTriggerAtMs());

        // The alarm's intent posts the notification on the app's channel; its tap opens the
        // programme and uses the reminder up.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildIntentService(NotifService.class, fired).handleIntent();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // The notification must use the channel id from resources, and that channel must be
        // registered with the manager.
        assertEquals(app.getString(R.string.channel_id), notification.getChannelId());
        assertNotNull(nm.getNotificationChannel(notification.getChannelId()));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        String id = tap.getStringExtra("programme_id");
        // Tapping opens the details under the "Reminder" title and deletes that reminder by its
        // programme id.
        DetailActivity reminded = open(tap);
        assertEquals("Reminder", reminded.getSupportActionBar().getTitle());
        assertEquals(new tb_programmes(app, db).getProgrammesAll().get(0).getProgramme_title(), text(page(reminded), R.id.txtTitle));
        assertTrue(new tb_programmes_reminder(app, db).getProgrammesById(id).isEmpty());
        // Opened again, the reminder is used up but its programme still shows.
        DetailActivity again = open(tap);
        assertEquals(text(page(reminded), R.id.txtTitle), text(page(again), R.id.txtTitle));

        // Reminders: the trash icon cancels the alarm, deletes the row and drops it from the list.
        MainActivity main = startApp();
        showSection(main, R.id.nav_reminder);
        idleUntil(() -> !texts(main, "txtTitle").isEmpty());
        assertEquals(1, texts(main, "txtTitle").size());
        int before = alarms.getScheduledAlarms().size();
        views(main.getWindow().getDecorView(), R.id.imgTrash).get(0).performClick();
        idleUntil(() -> texts(main, "txtTitle").isEmpty());
        assertEquals(before - 1, alarms.getScheduledAlarms().size());
        assertTrue(new tb_programmes_reminder(app, db).getProgrammesAll().isEmpty());
    }

    @Test
    public void reminderQueriesCloseTheirCursors() {
        // The app's helper opens the file first, creating the schema. The recording helper, with
        // empty onCreate and onUpgrade, then opens that existing file.
        db.getWritableDatabase();
        List<Cursor> opened = new ArrayList<>();
        // The cursor factory records every cursor the reminder queries create, so each can be
        // checked as closed afterwards.
        SQLiteOpenHelper recording = new SQLiteOpenHelper(app, db.getDatabaseName(), (database, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            opened.add(cursor);
            return cursor;
        }, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int from, int to) {
            }
        };
        tb_programmes_reminder reminders = new tb_programmes_reminder(app, recording);
        // One stored programme makes each of the five queries below return one row, and so open
        // exactly five cursors.
        reminders.insert(programme(0));

        assertEquals(1, reminders.getProgrammesAll().size());
        assertEquals(1, reminders.getProgrammesById("70").size());
        assertEquals(1, reminders.getProgrammes("2026-12-17").size());
        assertEquals(1, reminders.getProgrammesByTitle("Storie").size());
        assertEquals(1, reminders.getGroupOfDate().size());
        assertEquals(5, opened.size());
        for (Cursor cursor : opened)
            assertTrue(cursor.isClosed());
    }
}
