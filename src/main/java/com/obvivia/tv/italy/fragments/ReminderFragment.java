/*
 * Lists the saved programme reminders from the local reminder table and lets the user delete them.
 * onCreate opens the database and the table. onCreateView reads all reminders, wraps each as an
 * AbstractData row with a position from 0 and binds them to the adapter. The adapter reports a
 * delete through the listener, which cancels the pending alarm for that programme, removes its row
 * from the table and from the list, and refreshes the view.
 */
package com.obvivia.tv.italy.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.adapter.ReminderAdapter;
import com.obvivia.tv.italy.entities.AbstractData;
import com.obvivia.tv.italy.entities.DataType;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.tb_programmes_reminder;
import com.obvivia.tv.italy.listener.rvAdapterListenerInterface;
import com.obvivia.tv.italy.services.NotifService;

import java.util.ArrayList;
import java.util.List;

public class ReminderFragment extends Fragment {
    public ReminderFragment() {
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    DatabaseHelper db;

    public static ReminderFragment newInstance(String param1, String param2) {
        ReminderFragment fragment = new ReminderFragment();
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
        db=new DatabaseHelper(context);
        tb_programmes_reminder=new tb_programmes_reminder(context,db);
    }

    Activity activity;
    Context context;
    List<Programme> programme;
    RecyclerView recyclerView;
    ReminderAdapter pAdapter;
    /**
     * Raw list of AbstractData rows shared with the adapter; it is owned by the fragment and
     * outlives a destroyed view.
     */
    ArrayList data = new ArrayList();
    tb_programmes_reminder tb_programmes_reminder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main= inflater.inflate(R.layout.fragment_reminder, container, false);
        recyclerView = (RecyclerView) main.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        pAdapter = new ReminderAdapter(activity, context, data, tb_programmes_reminder, new rvAdapterListenerInterface() {
            @Override
            public void delete(View v, int position, Programme p) {
                // The Intent and request code are rebuilt to match the ones the alarm was set
                // with. AlarmManager.cancel finds the alarm by an equal PendingIntent, where the
                // request code and the target service count but the extras do not.
                AlarmManager am = (AlarmManager) activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(activity.getApplicationContext(), NotifService.class);
                intent.putExtra("title", "ON AIR NOW!");
                intent.putExtra("programme_id", p.getProgramme_id());
                intent.putExtra("bigdescription", "Watch Now\n" + p.getProgramme_title() + " playing at " + p.getChannel_name() + "\n" + p.getTimeStart());
                // The request code is the channel id parsed as an int, so the channel id must be
                // numeric. FLAG_UPDATE_CURRENT reuses a matching PendingIntent and only swaps its
                // extras.
                PendingIntent pi = PendingIntent.getService(activity.getApplicationContext(), Integer.valueOf(p.getChannel_id()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(pi);
                // The table row is found by programme id, but the list row is removed by adapter
                // position, so position must be the index of p in data.
                tb_programmes_reminder.delete(p.getProgramme_id());
                data.remove(position);
                pAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(pAdapter);
        int position=0;
        // Read synchronously each time the view is created.
        programme=tb_programmes_reminder.getProgrammesAll();
        // The list may hold the rows of an earlier view of this fragment.
        data.clear();
        for(Programme p : programme){
            AbstractData ad=new AbstractData();
            ad.data_type= DataType.ABSTRACT_TYPE.PROGRAMME;
            ad.programme=p;
            ad.position=position;
            position++;
            data.add(ad);
        }
        // The adapter already holds data, so a refresh after filling it is enough.
        pAdapter.notifyDataSetChanged();


        return main;
    }
}
