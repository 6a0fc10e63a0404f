/*
 * Checks the drawer entries beyond the guide lists: the view-by and night-mode settings, the
 * toolbar's favorites/freeview toggle and its fallback, and the rate, about and privacy-policy
 * screens. It also checks the exit dialog opened by back. Each test follows the intents
 * MainActivity starts and builds the target activity from them, to check what it shows and what
 * result it returns.
 */
package com.obvivia.tv.italy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.tb_channels;
import com.obvivia.tv.italy.fragments.OnAirFragment;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MenuTest extends AppTest {

    /**
     * Resolves colorPrimary through theme references; value.data then holds the colour int, which
     * tells the night theme from the day one.
     */
    private static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void settingsChangeTheViewAndTheTheme() throws Exception {
        // One favourite makes on-air open in favorites view with a single row, the state the
        // view-by setting must override.
        new tb_channels(RuntimeEnvironment.getApplication(), new DatabaseHelper(RuntimeEnvironment.getApplication())).insert(channel("5", "Canale 5"));
        MainActivity main = startApp();
        showSection(main, R.id.nav_onair);
        idleUntil(() -> rowCount(main) == 1);
        assertEquals("Favorites", indicator(main));

        main.onNavigationItemSelected(navItem(main, R.id.nav_settings));
        SettingsActivity settings = open(next(main, SettingsActivity.class));
        // The preferences live in a PreferenceFragment placed in android.R.id.content of
        // SettingsActivity.
        PreferenceFragment prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) prefs.findPreference(settings.getString(R.string.pref_key_view_by))).setValue("0");
        ((CheckBoxPreference) prefs.findPreference(settings.getString(R.string.pref_key_night_mode))).setChecked(true);

        // Back on the main screen the section shown is rebuilt with the chosen view.
        mainController.pause().resume();
        // The section's view may be null while it is rebuilt, so the wait checks it before
        // counting. View-by "0" must bring back the four freeview rows.
        idleUntil(() -> section(main).getView() != null && rowCount(main) == 4);
        assertTrue(section(main) instanceof OnAirFragment);
        assertEquals("Freeview", indicator(main));

        int night = ContextCompat.getColor(main, R.color.colorPrimaryNight);
        // Activities built after the change pick up the night theme, so their primary colour must
        // equal colorPrimaryNight.
        assertEquals(night, primaryColor(Robolectric.buildActivity(MainActivity.class).setup().get()));
        assertEquals(night, primaryColor(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
    }

    @Test
    public void toolbarTogglesAndNoFavoritesFallsBackToFreeview() throws Exception {
        MainActivity main = startApp();
        showSection(main, R.id.nav_onair);
        idleUntil(() -> rowCount(main) == 4);
        selectOption(main, R.id.favorites);
        // Having no favorites is not treated as an error: no RETRY, only a notice, and the list
        // falls back to the four freeview rows.
        assertTrue(button(main, "RETRY") == null);
        assertTrue(texts(main, "snackbar_text").contains("No favorites, showing freeview channels"));
        idleUntil(() -> rowCount(main) == 4);
        assertEquals("Freeview", indicator(main));
        // Selecting freeview again keeps the same four rows and indicator.
        selectOption(main, R.id.freeview);
        idleUntil(() -> rowCount(main) == 4);
        assertEquals("Freeview", indicator(main));
    }

    @Test
    public void rateAboutAndPrivacyPolicy() throws Exception {
        MainActivity main = startApp();
        main.onNavigationItemSelected(navItem(main, R.id.nav_rate));
        Intent rate = next(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate entry opens the store page for the app's own package id.
        assertEquals("market://details?id=com.obvivia.tv.italy", rate.getDataString());

        main.onNavigationItemSelected(navItem(main, R.id.nav_about));
        AboutActivity about = open(next(main, AboutActivity.class));
        assertEquals("TV Guide", ((TextView) about.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());

        // On-air is shown before the privacy page, so the later check knows which section must
        // come back.
        showSection(main, R.id.nav_onair);
        main.onNavigationItemSelected(navItem(main, R.id.nav_pp));
        Intent pp = next(main, PrivacyPolicyActivity.class);
        WebViewActivity page = open(pp);
        assertEquals("Privacy Policy", page.getSupportActionBar().getTitle());
        // The page loads the privacy link held in the config loaded at start.
        assertEquals(CommonUtilities.VariableCollections.config.getPp_link(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // A later rebuild shows the section that was on screen, not the privacy page again.
        selectOption(main, R.id.freeview);
        assertTrue(section(main) instanceof OnAirFragment);
        // Null means nothing was started after the privacy intent was read, so the rebuild did not
        // reopen that page.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backOpensTheExitDialog() throws Exception {
        MainActivity main = startApp();
        // Back on the main screen does not finish it at once; it starts DialogActivity, whose
        // result decides.
        main.onBackPressed();
        Intent ask = next(main, DialogActivity.class);

        ActivityController<DialogActivity> stay = Robolectric.buildActivity(DialogActivity.class, ask).setup();
        // With the config as loaded, the dialog shows its ad view. The second dialog, built after
        // exit_type is set to "0", hides it.
        assertEquals(View.VISIBLE, stay.get().findViewById(R.id.appodealMrecView).getVisibility());
        stay.get().findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=com.obvivia.tv.italy", next(stay.get()).getDataString());
        stay.get().onBackPressed();
        // Backing out of the dialog returns RESULT_CANCELED, and handing that result to
        // MainActivity must leave it running.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stay.get()).getResultCode());
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());

        // Changes the shared config for the rest of this test; the same ask intent builds a second
        // dialog.
        CommonUtilities.VariableCollections.config.setExit_type("0");
        DialogActivity exit = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.appodealMrecView).getVisibility());
        exit.findViewById(R.id.btnExit).performClick();
        // The exit button returns RESULT_OK and finishes the dialog, and MainActivity must finish
        // on receiving that result.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
    }
}
