/*
 * Loads today's TV schedule from the server and shows it in an EPG grid. onCreate reads the
 * channel-id argument and builds the API service. onCreateView inflates the layout, wires the
 * grid's click listener and calls load. load shows a blocking progress dialog and enqueues one
 * request; a successful response rebuilds result and channels and hands result to the grid, while
 * a failure shows a retry snackbar that calls load again. The click handlers and the callbacks
 * share the fields below, and onDestroyView cancels the pending call so its callbacks stop
 * touching the view.
 */
package com.obvivia.tv.italy.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivia.tv.italy.ProgrammeActivity;
import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.api.ApiClient;
import com.obvivia.tv.italy.api.ApiList;
import com.obvivia.tv.italy.api.Server;
import com.obvivia.tv.italy.api.response.RToday;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.Today;
import com.obvivia.tv.italy.epg.EPG;
import com.obvivia.tv.italy.epg.EPGClickListener;
import com.obvivia.tv.italy.epg.domain.EPGChannel;
import com.obvivia.tv.italy.epg.domain.EPGEvent;
import com.obvivia.tv.italy.epg.misc.EPGDataImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TimeTableFragment extends Fragment {
    /**
     * Channel-to-events map passed to the grid; each successful response replaces it with a new
     * map.
     */
    HashMap<EPGChannel, List<EPGEvent>> result;
    /**
     * Filled in the same loop as result and in the same order. onEventClicked looks up a channel
     * here by the grid's channelPosition.
     */
    List<EPGChannel> channels;
    EPG epg ;
    android.app.Activity activity;
    Context context;
    ApiList api;
    ProgressDialog pd;
    Call<RToday> call;
    /**
     * The inflated root view; the failure snackbar is anchored to it.
     */
    View main;
    List<Today> today;
    /**
     * Bundle key under which newInstance stores the channel id and onCreate reads it back.
     */
    private static final String CH_ID = "ch_id";
    private String ch_id;

    // Required empty public constructor
    public TimeTableFragment() {}

    /**
     * Creating the fragment through this method puts the id in the arguments, which the system
     * keeps when it recreates the fragment.
     */
    public static TimeTableFragment newInstance(String ch_id) {
        TimeTableFragment fragment = new TimeTableFragment();
        Bundle args = new Bundle();
        args.putString(CH_ID, ch_id);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ch_id = getArguments().getString(CH_ID);
        }
        this.activity = getActivity();
        // The application context is kept rather than the activity, while the activity is still
        // used to build the API client.
        this.context = getActivity().getApplicationContext();
        this.api = ApiClient.getClient(activity).create(ApiList.class);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.fragment_time_table, container, false);
        epg = (EPG)main.findViewById(R.id.epg);
        epg.setEPGClickListener(new EPGClickListener() {
            @Override
            public void onChannelClicked(int channelPosition, EPGChannel epgChannel) {
                // The channel's name, id and image come straight from the clicked channel, under
                // the extra keys that ProgrammeActivity receives.
                Intent pr = new Intent(activity, ProgrammeActivity.class);
                pr.putExtra("channel_name", epgChannel.getName());
                pr.putExtra("channel_id", epgChannel.getChannelID());
                pr.putExtra("channel_image", epgChannel.getImageURL());
                activity.startActivity(pr);
            }

            @Override
            public void onEventClicked(int channelPosition, int programPosition, EPGEvent epgEvent) {
                // The channel comes from channels by position, not from the event. The event's
                // place in its row is sent as "position", and no event data is passed.
                Intent pr = new Intent(activity, ProgrammeActivity.class);
                pr.putExtra("channel_name", channels.get(channelPosition).getName());
                pr.putExtra("channel_id", channels.get(channelPosition).getChannelID());
                pr.putExtra("channel_image", channels.get(channelPosition).getImageURL());
                pr.putExtra("position", programPosition);
                activity.startActivity(pr);
            }

            @Override
            public void onResetButtonClicked() {
                // The reset button only redraws the grid with the data it already holds; it does
                // not fetch again.
                epg.recalculateAndRedraw(true);
            }
        });

        load();
        return main;
    }

    /**
     * Shows a dialog that cannot be cancelled until the call succeeds or fails, or the view goes.
     * Each retry calls this again and creates a new dialog.
     */
    void load(){
        pd = new ProgressDialog(this.activity, R.style.AlertDialogCustom);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setTitle("Loading");
        pd.setMessage("Loading");
        pd.show();

        // An empty ch_id selects the request for all channels; any other value is passed to
        // todayFavorites along with the server key.
        if (ch_id.equals("")){
            call = api.today(Server.server_key());
        }else{
            call = api.todayFavorites(Server.server_key(), ch_id);
        }
        // The request runs in the background, and Retrofit on Android delivers these callbacks on
        // the main thread, so they can update the views.
        call.enqueue(new Callback<RToday>() {
            @Override
            public void onResponse(Call<RToday> call, final Response<RToday> response) {
                // An error status brings no body: it is handled as a failure.
                if (response.code() != 200) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // New collections on each success mean a retry replaces the earlier data instead
                // of adding to it. The linked map keeps the channels in the order the server sent
                // them.
                result = Maps.newLinkedHashMap();
                channels = Lists.newArrayList();
                for (Today today : response.body().getData()){
                    EPGChannel channel = new EPGChannel(today.getChannel_image(), today.getChannel_name(), today.getChannel_nameid());
                    channels.add(channel);
                    List<EPGEvent> events = Lists.newArrayList();
                    for (Programme p : today.getProgrammes()){
                        // Each programme becomes one event from its start and stop getTime()
                        // values and its title; other programme fields are dropped.
                        EPGEvent event = new EPGEvent(p.getProgramme_start().getTime(), p.getProgramme_stop().getTime(),p.getProgramme_title());
                        events.add(event);
                    }
                    result.put(channel, events);
                }

                epg.setEPGData(new EPGDataImpl(result));
                // The grid is given its new data first and then redrawn; the dialog closes only
                // after that.
                epg.recalculateAndRedraw(true);
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<RToday> call, Throwable t) {
                // A call cancelled in onDestroyView has no view left to show a message on.
                if (call.isCanceled())
                    return;
                // The dialog is closed before the snackbar appears. The snackbar stays until its
                // action is pressed, and each retry opens a new dialog through load.
                pd.dismiss();
                Snackbar.make(main, "Server unreaachable", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                load();
                            }
                        }).show();
            }
        });
    }

    /**
     * The request and its dialog end with the view; onCreateView loads again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        call.cancel();
        pd.dismiss();
    }
}
