/*
 * Checks search end to end. ACTION_SEARCH reaches TimelineActivity, which lists and stores the
 * server's matching programmes, and a row opens DetailActivity at that position. The detail title
 * follows each page's channel. A failed search offers RETRY. The helper delivers a query the way
 * the system would, so a test can run several searches without the search UI.
 */
package com.obvivia.tv.italy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.tb_programmes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tvserver.GuideServer;

public class SearchTest extends AppTest {

    /** The query as the system hands it to the searchable activity. */
    private static TimelineActivity search(String query) {
        // The class is set directly, so the intent reaches TimelineActivity without relying on the
        // manifest; the manifest is checked separately in the first test.
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setClass(RuntimeEnvironment.getApplication(), TimelineActivity.class);
        intent.putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
    }

    @Test
    public void searchListsMatchesInStartOrderAndARowOpensThem() throws Exception {
        MainActivity main = startApp();
        // The main screen's searches go to TimelineActivity, the app's handler of ACTION_SEARCH.
        assertEquals(".TimelineActivity", main.getPackageManager().getActivityInfo(main.getComponentName(), PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
        // The manifest must make TimelineActivity the first activity of the package that handles
        // ACTION_SEARCH.
        assertEquals(TimelineActivity.class.getName(), main.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEARCH).setPackage(main.getPackageName()), 0).get(0).activityInfo.name);
        TimelineActivity results = search("tg5");
        RecyclerView rows = results.findViewById(R.id.recycler_view);
        // The adapter is set once the results arrive, so its presence marks the end of the load.
        idleUntil(() -> rows.getAdapter() != null);

        // The stored programmes are read back in ascending start order, and the lower-case query
        // still matched titles beginning with "Tg5", so matching ignores case.
        List<Programme> stored = new tb_programmes(RuntimeEnvironment.getApplication(), new DatabaseHelper(RuntimeEnvironment.getApplication())).getProgrammesAllOrderASC();
        // Tg5 twice a day and Tg5 Notte once, yesterday to two days ahead.
        assertEquals(12, rows.getAdapter().getItemCount());
        assertEquals(12, stored.size());
        for (int i = 1; i < stored.size(); i++)
            assertTrue(!stored.get(i).getProgramme_start().before(stored.get(i - 1).getProgramme_start()));
        for (int i = 0; i < stored.size(); i++)
            assertTrue(stored.get(i).getProgramme_title().startsWith("Tg5"));
        // Row 5 shows stored programme 5's title, so the list and the table share one order.
        assertEquals(stored.get(5).getProgramme_title(), ((TextView) row(rows, 5).findViewById(R.id.text_timeline_title)).getText().toString());

        row(rows, 5).performClick();
        Intent open = next(results);
        // The click marks the opening as coming from search and passes the row's index, and the
        // pager must open on that same page.
        assertTrue(open.getBooleanExtra("search", false));
        assertEquals(5, open.getIntExtra("position", -1));
        DetailActivity details = open(open);
        ViewPager vp = details.findViewById(R.id.vp);
        assertEquals(5, vp.getCurrentItem());
        assertEquals("Canale 5", details.getSupportActionBar().getTitle());

        // A query that matches nothing lists nothing.
        TimelineActivity none = search("no such programme");
        RecyclerView empty = none.findViewById(R.id.recycler_view);
        idleUntil(() -> empty.getAdapter() != null);
        assertEquals(0, empty.getAdapter().getItemCount());
    }

    @Test
    public void titleFollowsEachPagesChannel() throws Exception {
        startApp();
        TimelineActivity results = search("film");
        RecyclerView rows = results.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getAdapter() != null);
        row(rows, 0).performClick();
        DetailActivity details = open(next(results));
        ViewPager vp = details.findViewById(R.id.vp);
        List<Programme> stored = new tb_programmes(RuntimeEnvironment.getApplication(), new DatabaseHelper(RuntimeEnvironment.getApplication())).getProgrammesAllOrderASC();
        // Each of the first three pages must title the action bar with its own programme's
        // channel.
        for (int i = 0; i < 3; i++) {
            vp.setCurrentItem(i);
            assertEquals(stored.get(i).getChannel_name(), details.getSupportActionBar().getTitle());
        }
        // The first two pages' channels differ, so a title that never updated after the first page
        // would fail the loop.
        assertTrue(!stored.get(0).getChannel_name().equals(stored.get(1).getChannel_name()));
    }

    @Test
    public void unreachableServerOffersRetry() throws Exception {
        startApp();
        GuideServer.stop();
        TimelineActivity results;
        try {
            results = search("tg5");
            // With the server down, the search offers RETRY; the restart in finally brings the
            // server back even if this wait fails.
            idleUntil(() -> button(results, "RETRY") != null);
        } finally {
            GuideServer.restart();
        }
        button(results, "RETRY").performClick();
        RecyclerView rows = results.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getAdapter() != null);
        // After the retry the list holds the same 12 matches as a search made with the server up.
        assertEquals(12, rows.getAdapter().getItemCount());
    }
}
