/*
 * Checks how ads appear as the user goes from the main screen to a schedule and then to a
 * programme's details, using the test server's config. An interstitial shows up as the intent an
 * activity starts next. Banner or MREC space shows up as the bottom margin under the pager. The
 * last test drives InterstitialMAGAds directly and reads the impression and click reports that the
 * server recorded.
 */
package com.obvivia.tv.italy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.obvivia.tv.italy.ads.InterstitialMAGAds;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import tvserver.GuideServer;

/**
 * The server's ads config: page 1 (main screen) no interstitial, page 2 (a schedule) the ad
 * service's with a banner, page 3 (details) the MAG one with the MREC.
 */
public class AdsTest extends AppTest {

    /**
     * Above zero, the pager leaves room below it for an ad; at zero, it fills to the bottom.
     */
    private static int bottomMargin(ViewPager vp) {
        return ((ViewGroup.MarginLayoutParams) vp.getLayoutParams()).bottomMargin;
    }

    @Test
    public void eachPageShowsTheInterstitialItsTypeSays() throws Exception {
        MainActivity main = startApp();
        // Type 0: none.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The ad service never fills, so its interstitial falls back to the MAG one.
        ProgrammeActivity schedule = openSchedule(main, 0);
        Intent mag = shadowOf(schedule).getNextStartedActivity();
        assertEquals(InterstitialMAGAds.class.getName(), mag.getComponent().getClassName());
        assertEquals("7", mag.getStringExtra("mag_ads_id"));
        assertEquals("promo.png", mag.getStringExtra("ads_name"));
        assertEquals("http://mag.tvguide.example/promo", mag.getStringExtra("ads_link"));
        // Its banner keeps its space.
        assertTrue(bottomMargin((ViewPager) schedule.findViewById(R.id.vp)) > 0);
        // AppTest resets this flag to false before each test, so opening the schedule is what set
        // it.
        assertTrue(CommonUtilities.VariableCollections.isAppodealReady);

        // Type 3: the MAG interstitial; native ads on: the MREC keeps its space.
        row(pageList(schedule, 1), 0).performClick();
        DetailActivity details = open(next(schedule));
        assertEquals(InterstitialMAGAds.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bottomMargin((ViewPager) details.findViewById(R.id.vp)) > 0);
    }

    @Test
    public void withoutAdsTheSpaceGoesAndWithoutMagNothingShows() throws Exception {
        MainActivity main = startApp();
        // The shared config is changed after start-up and before any schedule opens, so both later
        // pages read these values.
        CommonUtilities.VariableCollections.config.setMag_interstitial(null);
        CommonUtilities.VariableCollections.config.setBanner_type("0");
        CommonUtilities.VariableCollections.config.setNative_type("0");

        ProgrammeActivity schedule = openSchedule(main, 0);
        assertEquals(null, shadowOf(schedule).getNextStartedActivity());
        assertEquals(0, bottomMargin((ViewPager) schedule.findViewById(R.id.vp)));

        row(pageList(schedule, 1), 0).performClick();
        DetailActivity details = open(next(schedule));
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        assertEquals(0, bottomMargin((ViewPager) details.findViewById(R.id.vp)));
    }

    @Test
    public void magInterstitialReportsImpressionAndClickAndCloses() throws Exception {
        MainActivity main = startApp();
        Intent mag = shadowOf(openSchedule(main, 0)).getNextStartedActivity();
        // Baselines are taken before the ad opens, because the server keeps reports from earlier
        // steps too.
        int impressions = GuideServer.recorded("ads-impression").size();
        int clicks = GuideServer.recorded("ads-click").size();

        // The ad opens with adsDisplayed set, so the later false checks show that closing cleared
        // it.
        CommonUtilities.VariableCollections.adsDisplayed = true;
        InterstitialMAGAds ad = Robolectric.buildActivity(InterstitialMAGAds.class, mag).setup().get();
        // Reports reach the server after setup returns, so the test waits for the count to rise.
        idleUntil(() -> GuideServer.recorded("ads-impression").size() == impressions + 1);
        assertEquals("7", lastRecorded("ads-impression").get("mag_ads_id"));
        assertEquals(clicks, GuideServer.recorded("ads-click").size());

        ad.findViewById(R.id.imgAds).performClick();
        idleUntil(() -> GuideServer.recorded("ads-click").size() == clicks + 1);
        assertEquals("7", lastRecorded("ads-click").get("mag_ads_id"));
        // A click adds no second impression: the count stays one above the baseline.
        assertEquals(impressions + 1, GuideServer.recorded("ads-impression").size());
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://mag.tvguide.example/promo", link.getDataString());
        // Tapping the image both opens the link and closes the ad.
        assertTrue(ad.isFinishing());

        // A fresh ad from the same intent, for the close-button case.
        InterstitialMAGAds closed = Robolectric.buildActivity(InterstitialMAGAds.class, mag).setup().get();
        closed.findViewById(R.id.imgClose).performClick();
        assertTrue(closed.isFinishing());
        assertFalse(CommonUtilities.VariableCollections.adsDisplayed);

        // Set again so the back-button case is not passed by the value the close button left
        // behind.
        CommonUtilities.VariableCollections.adsDisplayed = true;
        ActivityController<InterstitialMAGAds> back = Robolectric.buildActivity(InterstitialMAGAds.class, mag).setup();
        back.get().onBackPressed();
        assertTrue(back.get().isFinishing());
        assertFalse(CommonUtilities.VariableCollections.adsDisplayed);
    }
}
