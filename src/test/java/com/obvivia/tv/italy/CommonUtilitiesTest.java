/*
 * Robolectric checks of the static helpers in CommonUtilities: share, custom-tab and web-view
 * intents, yesterday/tomorrow checks, dp conversion, the random code range, the version name,
 * cache trimming, and theme choice from the night-mode preference. A bare Activity built per test
 * instance serves as context. Started intents are read back through its shadow in the order they
 * were started.
 */
package com.obvivia.tv.italy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.obvivia.tv.italy.plugin.CommonUtilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Date;

public class CommonUtilitiesTest extends AppTest {

    /**
     * Set up fully so it can start activities. Each test gets a fresh one.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void intentsForSharingTabsAndWebPages() {
        // Share starts a chooser, and the chooser's EXTRA_INTENT holds the plain-text intent. That
        // text is the message, a blank line, then the store invitation and link.
        CommonUtilities.Share(activity, "Tg5", "TV Guide");
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Tg5 \n\nShare dan download aplikasi TV Guide di playstore\nhttp://play.google.com/store/apps/details?id=com.obvivia.tv.italy", share.getStringExtra(Intent.EXTRA_TEXT));

        // A custom tab shows up as an ACTION_VIEW intent with the URL as its data.
        CommonUtilities.openCustomTabs(activity, "http://www.la7.it/");
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://www.la7.it/", tab.getDataString());

        CommonUtilities.openWebViewActivity(activity, "http://www.rai.it/", "Rai");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.rai.it/", web.getStringExtra("url"));
        assertEquals("Rai", web.getStringExtra("title"));
    }

    @Test
    public void yesterdayAndTomorrowFollowTheLocalDay() {
        // Shifting now by exactly one day lands on the adjacent local day. Two days ahead is not
        // tomorrow, and now itself is not yesterday.
        long day = 86400000L;
        Date now = new Date();
        assertTrue(CommonUtilities.isYesterday(new Date(now.getTime() - day)));
        assertFalse(CommonUtilities.isYesterday(now));
        assertTrue(CommonUtilities.isTomorrow(new Date(now.getTime() + day)));
        assertFalse(CommonUtilities.isTomorrow(new Date(now.getTime() + 2 * day)));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void numbersVersionAndCache() throws Exception {
        assertEquals(32, CommonUtilities.dpToPx(activity, 16));
        // Two hundred draws probe the bounds: each code must lie in 12..1222 inclusive.
        for (int i = 0; i < 200; i++) {
            int code = CommonUtilities.RANDOM_INT();
            assertTrue(code >= 12 && code <= 1222);
        }
        assertEquals("1.0", CommonUtilities.getCurrentAppVersionName(activity));

        // A file inside two nested folders means trimCache must delete recursively. The proof is
        // that the outer "images" folder is gone.
        File nested = new File(activity.getCacheDir(), "images/logos");
        assertTrue(nested.mkdirs());
        assertTrue(new File(nested, "rai1.png").createNewFile());
        CommonUtilities.trimCache(activity);
        assertFalse(nested.getParentFile().exists());
    }

    @Test
    public void themesFollowNightMode() {
        // commit() writes synchronously, so the preference is set before the theme helpers read
        // it. Each helper call replaces the theme picked by the previous one.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(R.string.pref_key_night_mode), true).commit();
        // Built without setup, so the theme id read back is the one the helper set, not one
        // applied during creation.
        Activity night = Robolectric.buildActivity(Activity.class).get();
        CommonUtilities.setThemeNoActionBar(night);
        assertEquals(R.style.AppTheme_Night, (int) shadowOf(night).callGetThemeResId());
        CommonUtilities.setThemeActionBar(night);
        assertEquals(R.style.AppTheme_AB_Night, (int) shadowOf(night).callGetThemeResId());
        CommonUtilities.setThemeDialog(night);
        assertEquals(R.style.AppTheme_Dialog_Dark, (int) shadowOf(night).callGetThemeResId());

        // With the preference cleared, night mode reads as off and the light theme is chosen.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        Activity light = Robolectric.buildActivity(Activity.class).get();
        CommonUtilities.setThemeNoActionBar(light);
        assertEquals(R.style.AppTheme_Light, (int) shadowOf(light).callGetThemeResId());
    }
}
