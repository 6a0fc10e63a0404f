/*
 * Shows programme details in a swipeable pager, picking the list to load from boolean intent
 * extras checked in this order: reminder, on air, primetime, search, and otherwise one channel's
 * day given by dateQuery. Each branch opens its own DatabaseHelper and tb_programmes. The chosen
 * list and that table go to vpDetailAdapter, and the pager opens at the "position" extra. A
 * loading dialog is then handed to an Interstitial. The native ad slot is either collapsed or
 * filled by Appodeal, as set in the ad config for the current value of
 * CommonUtilities.VariableCollections.pages, which onDestroy decrements.
 */
package com.obvivia.tv.italy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.appodeal.ads.Appodeal;
import com.obvivia.tv.italy.adapter.vpDetailAdapter;
import com.obvivia.tv.italy.ads.Interstitial;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.tb_programmes;
import com.obvivia.tv.italy.entities.tb_programmes_reminder;
import com.obvivia.tv.italy.plugin.CommonUtilities;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.List;

public class DetailActivity extends AppCompatActivity {

    //dataSource
    vpDetailAdapter adapter;
    DatabaseHelper db;
    tb_programmes tb_programmes;
    tb_programmes_reminder tb_programmes_reminder;
    /**
     * The list the pager shows; in search mode it is also indexed by page number to set the title,
     * so its order must match the adapter's pages.
     */
    List<Programme> programmes;

    //Views
    Toolbar toolbar;
    ViewPager vp;
    TitlePageIndicator vpTitles;

    //Variables
    int position = 0;
    /**
     * Only the first true flag in the order from_reminder, onair, primetime, search decides which
     * branch loads programmes; all false means the per-channel day view.
     */
    boolean from_reminder, onair,primetime,search;
    String programme_id;
    String channel_image;
    String channel_name;
    String date;
    /**
     * The key passed to tb_programmes.getProgrammes; date is only shown as the toolbar subtitle.
     */
    String dateQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views take it.
        CommonUtilities.setThemeNoActionBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        //ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Defaults to 0; in search mode it must index programmes, since it is read with get after
        // the pager is set up.
        position = getIntent().getIntExtra("position", 0);
        from_reminder = getIntent().getBooleanExtra("from_reminder", false);
        onair = getIntent().getBooleanExtra("onair",false);
        primetime = getIntent().getBooleanExtra("primetime",false);
        search = getIntent().getBooleanExtra("search",false);

        // Opening from a reminder uses up the reminder. tb_programmes is cleared and refilled with
        // only the first programme found for programme_id, and then that reminder row is deleted.
        // The adapter then works on a table holding just that one programme. A reminder already
        // used up, as when the screen is recreated, is read back from tb_programmes.
        if (from_reminder) {
            programme_id = getIntent().getStringExtra("programme_id");
            getSupportActionBar().setTitle("Reminder");
            db = new DatabaseHelper(getApplicationContext());
            tb_programmes_reminder = new tb_programmes_reminder(getApplicationContext(), db);
            tb_programmes = new tb_programmes(getApplicationContext(), db);
            // The returned list is added to in place by the fallback below, so it has to be
            // modifiable.
            programmes = tb_programmes_reminder.getProgrammesById(programme_id);
            if (programmes.isEmpty()) {
                // The fallback adds every stored programme with a matching id, so it can yield
                // more than one page.
                for (Programme p : tb_programmes.getProgrammesAll())
                    if (p.getProgramme_id().equals(programme_id))
                        programmes.add(p);
            } else {
                tb_programmes.deleteAll();
                tb_programmes.insert(programmes.get(0));
                tb_programmes_reminder.delete(programme_id);
            }
        }
        else if (onair){
            getSupportActionBar().setTitle("On Air");
            db = new DatabaseHelper(getApplicationContext());
            tb_programmes = new tb_programmes(getApplicationContext(), db);
            // On air and primetime both read the whole table, so they show whatever tb_programmes
            // held when this screen opened; only the title differs.
            programmes = tb_programmes.getProgrammesAll();
        }
        else if (primetime){
            getSupportActionBar().setTitle("Primetime");
            db = new DatabaseHelper(getApplicationContext());
            tb_programmes = new tb_programmes(getApplicationContext(), db);
            programmes = tb_programmes.getProgrammesAll();
        }
        else if (search){
            db = new DatabaseHelper(getApplicationContext());
            tb_programmes = new tb_programmes(getApplicationContext(), db);
            // Search sets no title here; it is taken from the channel of the programme at position
            // once the pager exists.
            programmes = tb_programmes.getProgrammesAllOrderASC();
        }
        else {

            channel_image = getIntent().getStringExtra("channel_image");
            channel_name = getIntent().getStringExtra("channel_name");
            date = getIntent().getStringExtra("date");
            dateQuery = getIntent().getStringExtra("dateQuery");

            getSupportActionBar().setTitle(channel_name);
            getSupportActionBar().setSubtitle(date);

            db = new DatabaseHelper(getApplicationContext());
            tb_programmes = new tb_programmes(getApplicationContext(), db);
            // Example: dateQuery from the caller selects that day's rows, while date is only the
            // label shown above them.
            programmes = tb_programmes.getProgrammes(dateQuery);
        }

        vp = (ViewPager) findViewById(R.id.vp);
        vpTitles = (TitlePageIndicator) findViewById(R.id.vpTitles);

        FragmentManager fm = getSupportFragmentManager();
        adapter = new vpDetailAdapter(this, getApplicationContext(), fm, programmes, tb_programmes);
        vp.setAdapter(adapter);
        vpTitles.setViewPager(vp);
        // Set after setAdapter and setViewPager, since before the adapter there are no pages to
        // select.
        vp.setCurrentItem(position);

        if (search)
        {
            channel_name = programmes.get(position).getChannel_name();
            getSupportActionBar().setTitle(channel_name);
            // setOnPageChangeListener keeps a single listener, replacing any already set on the
            // pager, which is why onPageSelected passes the page on to vpTitles itself.
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    vpTitles.setCurrentItem(position);

                    // The callback's position is the newly selected page and shadows the field, so
                    // the title follows each swipe.
                    channel_name = programmes.get(position).getChannel_name();
                    getSupportActionBar().setTitle(channel_name);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // Not cancelable by back or outside touch; it is shown and passed to Interstitial instead
        // of being dismissed here.
        ProgressDialog pd = new ProgressDialog(this, R.style.AlertDialogCustom);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setTitle("Loading");
        pd.setMessage("Loading");
        pd.show();

        new Interstitial(this, pd, CommonUtilities.VariableCollections.config.getAds(CommonUtilities.VariableCollections.pages).getInterstitial()).show();

        // A value of 0 means no native ads: the pager's margins are cleared so it fills the space
        // kept for the ad view. The cast requires the pager's parent to be a RelativeLayout.
        if (CommonUtilities.VariableCollections.config.getAds(CommonUtilities.VariableCollections.pages).getNative_ads() == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vp.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            vp.setLayoutParams(params);
        } else {
            Appodeal.setMrecViewId(R.id.appodealMrecView);
            // Appodeal is initialized only once per process; the shared flag is set afterwards so
            // later screens go straight to show.
            if (CommonUtilities.VariableCollections.isAppodealReady) {
                Appodeal.show(this, 256);
            } else {
                Appodeal.initialize(this, CommonUtilities.VariableCollections.config.getAppodeal_key(this), 775);
                Appodeal.show(this, 256);
                CommonUtilities.VariableCollections.isAppodealReady = true;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuccess = false;

        // The toolbar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            isSuccess = true;
        } else
            isSuccess = super.onOptionsItemSelected(item);

        return isSuccess;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Decremented after super.onDestroy; this counter chooses which ad config getAds returns
        // for the next screens.
        CommonUtilities.VariableCollections.pages--;
    }
}
