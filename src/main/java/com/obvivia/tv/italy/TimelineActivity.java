/*
 * Lists programmes as timeline rows in a RecyclerView. onCreate picks the source from the
 * launching intent: a search action sends the query to the server through search, and any other
 * intent reads tb_programmes by the title extra at once. Both paths end in show, which wraps each
 * Programme in an AbstractData and sets a new TimelineListAdapter. The boolean passed on tells the
 * adapter whether the rows came from a search. A failed search offers RETRY, which repeats the
 * same query.
 */
package com.obvivia.tv.italy;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvivia.tv.italy.adapter.TimelineListAdapter;
import com.obvivia.tv.italy.api.ApiClient;
import com.obvivia.tv.italy.api.ApiList;
import com.obvivia.tv.italy.api.Server;
import com.obvivia.tv.italy.api.response.RSearch;
import com.obvivia.tv.italy.entities.AbstractData;
import com.obvivia.tv.italy.entities.DataType;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.tb_programmes;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Programmes on a timeline. With the "programme_title" extra it lists the programmes in
 * tb_programmes whose title matches, rows not clickable. As the searchable activity it stores the
 * server's results for the query in tb_programmes and lists them in start order, each row opening
 * its details.
 */
public class TimelineActivity extends AppCompatActivity {

    DatabaseHelper db;
    tb_programmes tb_programmes;
    RecyclerView recyclerView;
    /**
     * The raw list given to the adapter; show clears and refills it on each call, so it holds only
     * the latest programmes.
     */
    ArrayList data = new ArrayList();
    /**
     * Left null unless the intent is a search; only the search path uses it.
     */
    ApiList api;
    /**
     * Set only for a search intent; search and each retry send this same text.
     */
    String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtilities.setThemeActionBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_programme);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        db = new DatabaseHelper(getApplicationContext());
        tb_programmes = new tb_programmes(getApplicationContext(), db);

        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            query = getIntent().getStringExtra(SearchManager.QUERY);
            getSupportActionBar().setTitle(query);
            api = ApiClient.getClient(this).create(ApiList.class);
            search();
        } else {
            String title = getIntent().getStringExtra("programme_title");
            getSupportActionBar().setTitle(title);
            // No network here: the rows come straight from the local table, and from_search false
            // goes to the adapter.
            show(tb_programmes.getProgrammesByTitle(title), false);
        }
    }

    void search() {
        api.search(Server.server_key(), query).enqueue(new Callback<RSearch>() {
            @Override
            public void onResponse(Call<RSearch> call, Response<RSearch> response) {
                if (response.code() == 200) {
                    // The results replace what tb_programmes held, so the details pager reads
                    // the same list in the same order.
                    tb_programmes.deleteAll();
                    for (Programme p : response.body().getData())
                        tb_programmes.insert(p);
                    // The rows are read back from the table rather than taken from the response,
                    // so they appear in the order getProgrammesAllOrderASC returns, not the
                    // server's order.
                    show(tb_programmes.getProgrammesAllOrderASC(), true);
                } else {
                    retry("Error loading data");
                }
            }

            @Override
            public void onFailure(Call<RSearch> call, Throwable t) {
                retry("Server unreachable");
            }
        });
    }

    void show(List<Programme> programmes, boolean from_search) {
        data.clear();
        for (Programme p : programmes) {
            AbstractData ad = new AbstractData();
            ad.data_type = DataType.ABSTRACT_TYPE.PROGRAMME;
            ad.programme = p;
            // position is each item's index in data; for example, three programmes get 0, 1 and 2.
            ad.position = data.size();
            data.add(ad);
        }
        // A new adapter replaces the previous one on each call.
        recyclerView.setAdapter(new TimelineListAdapter(this, getApplicationContext(), data, from_search));
    }

    void retry(String message) {
        Snackbar.make(recyclerView, message, Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        }).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
