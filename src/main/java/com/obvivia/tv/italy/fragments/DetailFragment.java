/*
 * Fills a detail layout from one Programme: title, category, start and stop times and description.
 * When the programme is on air, a bar shows the minutes elapsed; six action buttons share one
 * ContentMenuClickListener; and tapping the image opens TimelineActivity with the title. The host
 * activity stored by set_param is used for the timezone string, the listener and starting the
 * timeline, so set_param must run before the view is built.
 */
package com.obvivia.tv.italy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.TimelineActivity;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.tb_programmes;
import com.obvivia.tv.italy.epg.misc.EPGUtil;
import com.obvivia.tv.italy.listener.ContentMenuClickListener;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Shows one programme's details with progress and action buttons. Create it with newInstance: its
 * fields are set through set_param, and the programme is kept in the fragment arguments too, for a
 * fragment that the system recreates.
 */
public class DetailFragment extends Fragment {
    tb_programmes tb_programmes;

    Activity activity;
    Context context;
    Programme programme;

    public static DetailFragment newInstance(Activity act, Context con, Programme programme, tb_programmes tbp) {
        DetailFragment fragment = new DetailFragment();
        fragment.set_param(act, con, programme, tbp);
        Bundle args = new Bundle();
        args.putSerializable("programme", programme);
        fragment.setArguments(args);
        return fragment;
    }

    public void set_param(Activity act, Context con, Programme pg, tb_programmes tbp){
        programme = pg;
        activity = act;
        context = con;
        tb_programmes = tbp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system, the fragment has only its arguments.
        if (programme == null)
            set_param(getActivity(), getActivity().getApplicationContext(), (Programme) getArguments().getSerializable("programme"), null);
        View main = inflater.inflate(R.layout.fragment_detail, container, false);

        /*declaration*/
        ImageView imgSeries = (ImageView)main.findViewById(R.id.imgSeries);
        TextView txtTitle = (TextView)main.findViewById(R.id.txtTitle);
        TextView txtCategory = (TextView)main.findViewById(R.id.txtCategory);
        TextView txtStart = (TextView)main.findViewById(R.id.txtStart);
        TextView txtEnd = (TextView)main.findViewById(R.id.txtEnd);
        TextView txtDate = (TextView)main.findViewById(R.id.txtDate);
        TextView txtDescription = (TextView)main.findViewById(R.id.txtDescription);
        ProgressBar pbTime = (ProgressBar)main.findViewById(R.id.pbTime);

        /*assign data */
        txtTitle.setText(programme.getProgramme_title());
        txtTitle.setText(programme.getProgramme_title());
        txtTitle.setText(programme.getProgramme_title());
        txtCategory.setText(programme.getProgramme_category());
        txtStart.setText(programme.getTimeStart());
        txtEnd.setText(programme.getTimeStop());
        // The date label is the fixed text Today, whatever the programme's start day.
        txtDate.setText("Today");
        txtDescription.setText(programme.getProgramme_desc());

        /*check if it is on air or not*/
        if(programme.isonair()){
            // now is taken in the timezone named by the timezone string resource.
            DateTime now = EPGUtil.getNow(activity.getString(R.string.timezone));
            DateTime start = programme.DateTimeStart();
            DateTime stop = programme.DateTimeStop();
            Duration total = new Duration(start, stop);
            Duration to_now = new Duration(start, now);
            // The bar's maximum is the whole length in minutes and its progress is the elapsed
            // minutes, both truncated to whole minutes, so percent holds minutes. For example, a
            // 90-minute programme that started 45 minutes ago gives max 90 and progress 45, so the
            // bar is half full.
            int t = total.toStandardMinutes().getMinutes();
            int percent = to_now.toStandardMinutes().getMinutes();
            pbTime.setMax(t);
            pbTime.setProgress(percent);
        }else{
            // GONE also frees the bar's space in the layout.
            pbTime.setVisibility(View.GONE);
        }

        // One listener, built with this programme and the activity, serves all six buttons.
        ContentMenuClickListener cmc = new ContentMenuClickListener(programme, activity);
        FloatingActionButton fabIMDB = (FloatingActionButton)main.findViewById(R.id.fabIMDB);
        FloatingActionButton fabWikipedia = (FloatingActionButton)main.findViewById(R.id.fabWikipedia);
        FloatingActionButton fabGoogle = (FloatingActionButton)main.findViewById(R.id.fabGoogle);
        FloatingActionButton fabReminder = (FloatingActionButton)main.findViewById(R.id.fabReminder);
        FloatingActionButton fabCalendar = (FloatingActionButton)main.findViewById(R.id.fabCalendar);
        FloatingActionButton fabShare = (FloatingActionButton)main.findViewById(R.id.fabShare);

        /*action*/
        fabIMDB.setOnClickListener(cmc);
        fabWikipedia.setOnClickListener(cmc);
        fabGoogle.setOnClickListener(cmc);
        fabReminder.setOnClickListener(cmc);
        fabCalendar.setOnClickListener(cmc);
        fabShare.setOnClickListener(cmc);

        imgSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the title as the programme_title extra and starts the activity from the
                // stored activity field.
                Intent k = new Intent(activity, TimelineActivity.class);
                k.putExtra("programme_title", programme.getProgramme_title());
                activity.startActivity(k);
            }
        });

        return main;
    }
}
