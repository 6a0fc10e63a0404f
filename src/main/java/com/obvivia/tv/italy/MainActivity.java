/*
 * Main screen: a navigation drawer swaps fragments in flContent, and segment is the single
 * dispatcher that builds them. The view_by preference decides whether fragments receive the
 * favorite channel ids or an empty string. current_segment remembers the last content section so
 * it can be rebuilt. The static from_search flag is set when Settings is opened, so onResume
 * rereads the preference and rebuilds that section. Back goes through DialogActivity for a result,
 * and an interstitial is shown on create unless a from_crash flag is set.
 */
package com.obvivia.tv.italy;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.obvivia.tv.italy.ads.Interstitial;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.tb_channels;
import com.obvivia.tv.italy.fragments.ChannelFragment;
import com.obvivia.tv.italy.fragments.FavoritesFragment;
import com.obvivia.tv.italy.fragments.OnAirFragment;
import com.obvivia.tv.italy.fragments.PrimetimeFragment;
import com.obvivia.tv.italy.fragments.ReminderFragment;
import com.obvivia.tv.italy.fragments.TimeTableFragment;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    //Views
    Toolbar toolbar;
    FrameLayout flContent;

    //Fragments
    Fragment fragment;

    //DataSource
    DatabaseHelper db;
    tb_channels tb_channels;

    //Dialogs
    AlertDialog.Builder builder;

    //SharedPreferences
    SharedPreferences sharedPref;

    //Variables
    String view_by;
    /**
     * True for any view_by other than "0", including the empty default; example: no saved
     * preference gives favorites mode.
     */
    boolean free_or_fav = false;
    /**
     * Drawer item id of the last content section, starting at nav_channels; activity-launching
     * items never overwrite it.
     */
    int current_segment;
    /**
     * Static, so it is shared by every instance; set by segment when Settings opens and cleared by
     * onResume after the rebuild.
     */
    public static boolean from_search = false;

    //Constants
    static final int DIALOG_CODE_REQUEST = 987;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        CommonUtilities.setThemeNoActionBar(this);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Fabric.with(this, new Crashlytics());

        // A separate "tvguide" preference file, not the default one read for view_by.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("tvguide", Context.MODE_PRIVATE);
        boolean from_crash = sp.getBoolean("from_crash", false);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        db = new DatabaseHelper(getApplicationContext());
        tb_channels = new tb_channels(getApplicationContext(), db);


        //Views
        flContent = (FrameLayout) findViewById(R.id.flContent);

        //Shared Preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        view_by = sharedPref.getString(getString(R.string.pref_key_view_by), "");

        if (view_by.equals("0"))
            free_or_fav = false;
        else
            free_or_fav = true;

        //Default
        current_segment = R.id.nav_channels;
        // Stays empty in freeview mode; when favorites mode finds no ids it also stays empty and
        // the snackbar says freeview channels are shown.
        String ch_id = "";

        if (free_or_fav) {
            ch_id = tb_channels.getChannelsIDS();
            if (ch_id.equals(""))
                Snackbar.make(flContent, "No favorites, showing freeview channels", Snackbar.LENGTH_SHORT).show();
        }

        // Same result as segment for nav_channels, but the title is set through the action bar.
        fragment = ChannelFragment.newInstance(ch_id);
        changeFragment();
        getSupportActionBar().setTitle("Channels");



        int interstitial_type = CommonUtilities.VariableCollections.config.getAds(CommonUtilities.VariableCollections.pages).getInterstitial();

        // When from_crash is set, the interstitial is skipped and the flag cleared, so only one
        // launch skips it; example: true on this launch, false on the next.
        if (!from_crash) {
            ProgressDialog pd = new ProgressDialog(this, R.style.AlertDialogCustom);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setTitle("Loading");
            pd.setMessage("Loading");
            pd.show();

            new Interstitial(this, pd, interstitial_type).show();
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("from_crash", false);
            editor.apply();
        }


    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // With the drawer open, back only closes it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // The activity itself closes only when the dialog returns RESULT_OK.
            Intent dialog = new Intent(this, DialogActivity.class);
            startActivityForResult(dialog, DIALOG_CODE_REQUEST);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == DIALOG_CODE_REQUEST) {
            if (resultCode == RESULT_OK)
                super.onBackPressed();
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Settings, about, rate and privacy policy leave current_segment as it is, so a later
        // rebuild returns to the last section shown.
        if (id != R.id.nav_settings && id != R.id.nav_about && id != R.id.nav_rate && id != R.id.nav_pp) {
            current_segment = id;
        }

        // Uses the saved mode from free_or_fav, not a choice made from the options menu.
        segment(id, free_or_fav);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // from_search is only set when Settings is opened, so this rebuild runs on return from
        // there, with the possibly changed view_by.
        if (from_search){

            sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            view_by = sharedPref.getString(getString(R.string.pref_key_view_by), "");

            if (view_by.equals("0"))
                free_or_fav = false;
            else
                free_or_fav = true;


            segment(current_segment,free_or_fav);
            // Cleared so later resumes do not rebuild again.
            from_search = false;

        }

    }

    /**
     * Replaces whatever is in flContent with the fragment field, so callers must assign fragment
     * first.
     */
    void changeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit();
    }

    void changeTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Connects the search action view to this activity's searchable configuration from
        // SearchManager.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    /**
     * Loads favorite ids when fav is true, then builds a fragment for content ids or starts an
     * activity for settings, about and privacy policy; rate calls CommonUtilities.Rate. An
     * unmatched id does nothing beyond the id lookup.
     */
    void segment(int id, boolean fav) {
        String ch_id = "";

        if (fav) {
            ch_id = tb_channels.getChannelsIDS();
            if (ch_id.equals(""))
                Snackbar.make(flContent, "No favorites, showing freeview channels", Snackbar.LENGTH_SHORT).show();
        }

        if (id == R.id.nav_onair) {
            fragment = OnAirFragment.newInstance(ch_id);
            changeFragment();
            changeTitle("On Air");
        } else if (id == R.id.nav_channels) {
            fragment = ChannelFragment.newInstance(ch_id);
            changeFragment();
            changeTitle("Channels");
        } else if (id == R.id.nav_primetime) {
            fragment = PrimetimeFragment.newInstance(ch_id);
            changeFragment();
            changeTitle("Primetime");
        } else if (id == R.id.nav_timeline) {
            fragment = TimeTableFragment.newInstance(ch_id);
            changeFragment();
            changeTitle("Table Guide");
        } else if (id == R.id.nav_favorites) {
            // Favorites and reminders receive fixed strings, not ch_id, so the view mode does not
            // change them.
            fragment = FavoritesFragment.newInstance("string 1", "string 2");
            changeFragment();
            changeTitle("Select Favorites");
        } else if (id == R.id.nav_reminder) {
            fragment = ReminderFragment.newInstance("string 1", "string 2");
            changeFragment();
            changeTitle(getString(R.string.app_name));
        } else if (id == R.id.nav_settings) {
            Intent setting = new Intent(this, SettingsActivity.class);
            startActivity(setting);
            // Makes onResume rebuild the current section after returning from Settings.
            from_search = true;
        } else if (id == R.id.nav_rate) {
            CommonUtilities.Rate(this, getApplicationContext());
        } else if (id == R.id.nav_about) {
            Intent about = new Intent(this, AboutActivity.class);
            startActivity(about);
        } else if (id == R.id.nav_pp) {
            Intent pp = new Intent(this, PrivacyPolicyActivity.class);
            pp.putExtra("title", "Privacy Policy");
            pp.putExtra("url", CommonUtilities.VariableCollections.config.getPp_link());
            startActivity(pp);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Freeview and favorites rebuild the current section in that mode without changing
        // free_or_fav or the preference, so the next drawer choice returns to the saved mode.
        boolean isSuccess = true;

        if (item.getItemId() == R.id.freeview) {
            segment(current_segment, false);
        } else if (item.getItemId() == R.id.favorites) {
            segment(current_segment, true);
        } else
            isSuccess = super.onOptionsItemSelected(item);

        return isSuccess;
    }
}
