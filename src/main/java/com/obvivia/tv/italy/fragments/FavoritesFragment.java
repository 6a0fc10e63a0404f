/*
 * Shows the channel list as a grid. onCreate opens the local database and the channel table, and
 * onCreateView builds the grid, sets its column count from the screen orientation and starts
 * loadData. loadData fetches the channels from the server asynchronously. On a 200 reply it turns
 * each channel into a grid item and installs a fresh adapter that also holds the channel table.
 * Any other status and any network error end in the same short Snackbar. The api field is set only
 * in onCreateView, so loadData and onConfigurationChanged need the view to exist first.
 */
package com.obvivia.tv.italy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.adapter.AGVAdapterFav;
import com.obvivia.tv.italy.api.ApiClient;
import com.obvivia.tv.italy.api.ApiList;
import com.obvivia.tv.italy.api.Server;
import com.obvivia.tv.italy.api.response.RChannel;
import com.obvivia.tv.italy.entities.AGVItem;
import com.obvivia.tv.italy.entities.Channel;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.tb_channels;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FavoritesFragment extends Fragment {
    public FavoritesFragment() {
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    DatabaseHelper db;

    public static FavoritesFragment newInstance(String param1, String param2) {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        activity = getActivity();
        context = getActivity().getApplicationContext();
        // Both are built on the application context, and the channel table is later handed to each
        // adapter that loadData creates.
        db=new DatabaseHelper(context);
        tb_channels=new tb_channels(context,db);
    }

    View main;
    ApiList api;
    Activity activity;
    Context context;
    AGVAdapterFav adapter;
    AsymmetricGridView listView;
    tb_channels tb_channels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadData reads this field, so it must be set before the first load below.
        api=ApiClient.getClient(getActivity()).create(ApiList.class);
        main= inflater.inflate(R.layout.fragment_channel_list, container, false);
        listView = (AsymmetricGridView) main.findViewById(R.id.listView);

        //AGV
        int currentOrientation = getActivity().getResources().getConfiguration().orientation;
        // Landscape gets six columns and portrait three, the same rule onConfigurationChanged
        // applies when the orientation changes later.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            listView.setRequestedColumnCount(6); // twice the columns on landscape
        } else {
            listView.setRequestedColumnCount(3);
        }
        //AGV
        loadData();
        return main;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //AGV
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listView.setRequestedColumnCount(6); // twice the columns on landscape
        } else {
            listView.setRequestedColumnCount(3);
        }
        // determineColumns is called so the grid takes the new count before the channels are
        // loaded into it again.
        listView.determineColumns();
        //AGV
        loadData();
        super.onConfigurationChanged(newConfig);
    }

    public void loadData(){
        Call<RChannel> channelCall=api.getChannels(Server.server_key());
        channelCall.enqueue(new Callback<RChannel>() {
            @Override
            public void onResponse(Call<RChannel> call, Response<RChannel> response) {
                // An error status brings no body: it is handled as a failure.
                if (response.code() != 200) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Every item gets the fixed values 1 and 1 for its first two arguments and a
                // running index that starts at 1, so three channels get indexes 1, 2 and 3.
                int column = 1;
                int i=1;
                List<AGVItem> items = new ArrayList<AGVItem>();
                for(Channel cd : response.body().getData()){
                    AGVItem item=new AGVItem(column, 1, i, cd);
                    items.add(item);
                    i = i + 1;
                }

                // A new adapter and wrapper replace the previous ones on each load, so a reload
                // never adds to the rows already shown.
                adapter = new AGVAdapterFav(getActivity(), items, tb_channels);
                listView.setAdapter(new AsymmetricGridViewAdapter(getActivity(), listView, adapter));
                listView.deferNotifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<RChannel> call, Throwable t) {
                // Reached directly on network errors and, through onResponse, on any status other
                // than 200, with the same message for both.
                Snackbar.make(main,"Server unreachable", Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
