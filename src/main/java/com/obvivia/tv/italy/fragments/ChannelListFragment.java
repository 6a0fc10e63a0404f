/*
 * Shows channels in an asymmetric grid, either the favourites from tb_channels or the full list.
 * The full list is read from tb_channels_all when that table is ready and is otherwise fetched
 * from the server and saved to that table. onCreate builds the database helpers, onCreateView
 * sizes the grid for the orientation and calls loadData, and onConfigurationChanged resizes the
 * grid and reloads. loadData shows a blocking progress dialog that each path dismisses, and a
 * failed fetch offers a retry that runs loadData again.
 */
package com.obvivia.tv.italy.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.adapter.AGVAdapter;
import com.obvivia.tv.italy.api.ApiClient;
import com.obvivia.tv.italy.api.ApiList;
import com.obvivia.tv.italy.api.Server;
import com.obvivia.tv.italy.api.response.RChannel;
import com.obvivia.tv.italy.entities.AGVItem;
import com.obvivia.tv.italy.entities.Channel;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.tb_channels;
import com.obvivia.tv.italy.entities.tb_channels_all;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ChannelListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChannelListFragment extends Fragment {
    /**
     * Argument key; only the exact value "true" selects favourites.
     */
    private static final String FAVORITES = "fav";
    DatabaseHelper db;
    Context context;
    Activity activity;
    tb_channels tb_channels;
    tb_channels_all tb_channels_all;
    /**
     * Compared with "true" in loadData; any other string loads all channels.
     */
    private String is_favorites;

    AGVAdapter adapter;
    public static ChannelListFragment newInstance(String param1) {
        ChannelListFragment fragment = new ChannelListFragment();
        Bundle args = new Bundle();
        args.putString(FAVORITES, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            is_favorites = getArguments().getString(FAVORITES);
        }
        activity    = getActivity();
        context     = this.getActivity().getApplicationContext();
        // One DatabaseHelper serves as the connection for both table objects.
        db          = new DatabaseHelper(context);
        tb_channels     = new tb_channels(context, db);
        tb_channels_all = new tb_channels_all(context, db);
    }
    AsymmetricGridView listView;
    ApiList api;
    View main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        api = ApiClient.getClient(getActivity()).create(ApiList.class);
        main = inflater.inflate(R.layout.fragment_channel_list, container, false);
        listView = (AsymmetricGridView)main.findViewById(R.id.listView);
        /*detect landscape or portrait*/
        int currentOrientation = getActivity().getResources().getConfiguration().orientation;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, which gets 6 columns; any other
        // orientation gets 3.
        if (currentOrientation == 2){
            listView.setRequestedColumnCount(6);
        }else{
            listView.setRequestedColumnCount(3);
        }

        loadData();
        // Item clicks are caught here but do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        return main;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int currentOrientation = newConfig.orientation;
        if (currentOrientation == 2){
            listView.setRequestedColumnCount(6);
        }else{
            listView.setRequestedColumnCount(3);
        }
        // determineColumns applies the new count before loadData rebuilds the adapter, so the
        // rebuilt grid uses the new width.
        listView.determineColumns();
        loadData();
        super.onConfigurationChanged(newConfig);
    }

    public void loadData() {
        // Each load's callback dismisses its own dialog, even when a later load has begun.
        final ProgressDialog pd = new ProgressDialog(activity, R.style.AlertDialogCustom);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setTitle("Loading");
        pd.setMessage("Loading");
        pd.show();

        /*if is_favorites true then load favorite from local db*/
        if(is_favorites.equals("true")){
            // i counts from 0 here and is passed as the third AGVItem argument, one per channel in
            // list order.
            int i = 0;
            List<AGVItem> items = new ArrayList<>();
            List<Channel> lc = tb_channels.getChannels();
            for (Channel cd : lc) {
                AGVItem item = new AGVItem(1, 1, i, cd);
                items.add(item);
                i = i + 1;
            }
            adapter = new AGVAdapter(
                    getActivity(),
                    getActivity(),
                    items);
            // The AGVAdapter is wrapped in the library's AsymmetricGridViewAdapter, which lays the
            // items out in the grid.
            listView.setAdapter(new AsymmetricGridViewAdapter(getActivity(), listView, adapter));
            listView.deferNotifyDataSetChanged();
            pd.dismiss();
        }else{
            // When the stored table is ready, the grid comes from its rows and no network call is
            // made.
            if(tb_channels_all.isTableReady()){
                int i = 0;
                List<AGVItem> items = new ArrayList<>();
                List<Channel> lc = tb_channels_all.getChannels();
                for (Channel cd : lc) {
                    AGVItem item = new AGVItem(1, 1, i, cd);
                    items.add(item);
                    i = i + 1;
                }
                adapter = new AGVAdapter(
                        getActivity(),
                        getActivity(),
                        items);
                listView.setAdapter(new AsymmetricGridViewAdapter(getActivity(), listView, adapter));
                listView.deferNotifyDataSetChanged();
                pd.dismiss();
            }else {
                /*call channels data*/
                Call<RChannel> channelCall = api.getChannels(Server.server_key());
                // enqueue runs the request in the background. Retrofit on Android calls back on
                // the main thread, so the callbacks may touch views, and the dialog stays up until
                // one of them runs.
                channelCall.enqueue(new Callback<RChannel>() {
                    @Override
                    public void onResponse(Call<RChannel> call, Response<RChannel> response) {
                        // An error status brings no body: it is handled as a failure.
                        if (response.code() != 200) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // Here i starts at 1, unlike the local paths, which start at 0.
                        int i = 1;
                        List<AGVItem> items = new ArrayList<>();
                        // Stale rows go first: their ids would refuse the fresh inserts.
                        tb_channels_all.deleteAll();
                        // Each channel is saved and turned into a grid item in the same pass, so
                        // the table and the grid hold the same list. For example, a reply of 3
                        // channels gives 3 rows and items numbered 1 to 3.
                        for (Channel cd : response.body().getData()) {
                            tb_channels_all.insert(cd);
                            AGVItem item = new AGVItem(1, 1, i, cd);
                            items.add(item);
                            i = i + 1;
                        }
                        adapter = new AGVAdapter(
                                getActivity(),
                                getActivity(),
                                items);
                        listView.setAdapter(new AsymmetricGridViewAdapter(getActivity(), listView, adapter));
                        listView.deferNotifyDataSetChanged();
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(Call<RChannel> call, Throwable t) {
                        // The dialog is dismissed before the snackbar appears. RETRY runs
                        // loadData, which shows a new dialog and tries again. An indefinite
                        // snackbar stays until it is acted on or dismissed.
                        pd.dismiss();
                        Snackbar.make(main, "Server unreaachable", Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadData();
                                    }
                                }).show();
                    }
                });

            }

        }

    }
}
