/*
 * Hosts a PreferenceFragment built from the preferences XML as the whole content of a themed
 * screen, whose up arrow acts as back; the fragment writes the changes itself, so the activity
 * keeps no state.
 */
package com.obvivia.tv.italy;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

import com.obvivia.tv.italy.plugin.CommonUtilities;

/**
 * "View by" and night mode, kept in the default shared preferences. MainActivity reads them again
 * when it comes back to the front.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtilities.setThemeActionBar(this);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on a first create: after a restore the fragment manager brings the fragment back,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
