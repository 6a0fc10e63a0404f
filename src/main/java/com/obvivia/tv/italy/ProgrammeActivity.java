/*
 * Shows one channel's full schedule, paged by date. All programmes for channel_id are fetched from
 * the server with Retrofit asynchronously, while dialog PP blocks the screen. On a 200 response
 * the local tb_programmes rows are replaced, grouped by date, and shown through
 * vpProgrammeAdapter, opening on today's page, followed by an interstitial and a banner. On
 * failure PP is dismissed and a toast shown. onDestroy decrements the shared page counter.
 */
package com.obvivia.tv.italy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.obvivia.tv.italy.adapter.vpProgrammeAdapter;
import com.obvivia.tv.italy.ads.Banner;
import com.obvivia.tv.italy.ads.Interstitial;
import com.obvivia.tv.italy.api.ApiClient;
import com.obvivia.tv.italy.api.ApiList;
import com.obvivia.tv.italy.api.Server;
import com.obvivia.tv.italy.api.response.RProgramme;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.tb_programmes;
import com.obvivia.tv.italy.plugin.CommonUtilities;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProgrammeActivity extends AppCompatActivity {

    //DataSource
    vpProgrammeAdapter adapter;

    //Connectors
    ApiList api;
    DatabaseHelper db;

    //EntityClass
    tb_programmes tb_programmes;

    //intentData
    String channel_name;
    String channel_id;
    String channel_image;
    /**
     * Passed to the adapter; it does not choose the starting page, which is today's date.
     */
    int positionProgramme;

    //Views
    Toolbar toolbar;
    ViewPager vp;
    TitlePageIndicator vpTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtilities.setThemeNoActionBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programme);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        channel_name = getIntent().getStringExtra("channel_name");
        channel_id = getIntent().getStringExtra("channel_id");
        channel_image = getIntent().getStringExtra("channel_image");
        positionProgramme = getIntent().getIntExtra("position", 0);

        getSupportActionBar().setTitle(channel_name);


        vp = (ViewPager) findViewById(R.id.vp);
        vpTitles = (TitlePageIndicator) findViewById(R.id.vpTitles);

        // Final so both callbacks can dismiss it; it stays up for the whole request.
        final ProgressDialog PP = new ProgressDialog(this, R.style.AlertDialogCustom);
        PP.setCancelable(false);
        PP.setCanceledOnTouchOutside(false);
        PP.setTitle("Loading");
        PP.setMessage("Loading");
        PP.show();

        db = new DatabaseHelper(getApplicationContext());
        tb_programmes = new tb_programmes(getApplicationContext(), db);


        api = ApiClient.getClient(this).create(ApiList.class);
        // Requests every programme of the channel, sending the server key with it.
        Call<RProgramme> pCall = api.getProgrammesAll(Server.server_key(), channel_id);

        // enqueue does not block; Retrofit on Android delivers these callbacks on the main thread,
        // so views can be touched in them.
        pCall.enqueue(new Callback<RProgramme>() {
            @Override
            public void onResponse(Call<RProgramme> call, Response<RProgramme> response) {
                // An error status brings no body: it is handled as a failure, the table kept.
                if (response.code() != 200) {
                    onFailure(call, new HttpException(response));
                    return;
                }

               // Cleared before the inserts so the table holds only this channel's programmes;
               // DetailActivity reads the same table through tb_programmes.
               tb_programmes.deleteAll();

                for(Programme p : response.body().getData()){
                    tb_programmes.insert(p);
                }

                int position = 0, p = 0;
                // A raw list whose items are cast to Date below, one per page.
                ArrayList al = tb_programmes.getGroupOfDate();

                // open the page of today's date
                for (Object l : al) {
                    Date d = (Date) l;
                    // The last matching index wins, and p stays 0 when no date is today; example:
                    // yesterday, today, tomorrow gives p = 1.
                    if (DateUtils.isToday(d.getTime()))
                        p = position;
                    position++;
                }

                FragmentManager fm = getSupportFragmentManager();
                adapter = new vpProgrammeAdapter(fm, al, tb_programmes, positionProgramme);
                vp.setAdapter(adapter);
                vpTitles.setViewPager(vp);
                vp.setCurrentItem(p);

                // PP is dismissed only after the pager is built; a second dialog then covers the
                // interstitial.
                PP.dismiss();

                ProgressDialog pd = new ProgressDialog(ProgrammeActivity.this, R.style.AlertDialogCustom);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setTitle("Loading");
                pd.setMessage("Loading");
                pd.show();


                new Interstitial(ProgrammeActivity.this, pd, CommonUtilities.VariableCollections.config.getAds(CommonUtilities.VariableCollections.pages).getInterstitial()).show();
                new Banner(ProgrammeActivity.this, CommonUtilities.VariableCollections.config.getAds(CommonUtilities.VariableCollections.pages).getBanner()).showVP(vp);
            }

            @Override
            public void onFailure(Call<RProgramme> call, Throwable t) {
                // The pager is left without an adapter, and the stored programmes stay unchanged.
                PP.dismiss();
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        });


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
        // Decremented after super.onDestroy; this counter chooses which ad config getAds returns.
        CommonUtilities.VariableCollections.pages--;
    }


}
