/*
 * Renders programmes as a vertical timeline in a RecyclerView. TimelineView picks each row's view
 * type from its position and the list size, so each row can draw its line ends to suit its place
 * in the list. Each row shows title, formatted start and channel image. Rows respond to taps only
 * when the adapter was built for search results; a tap then opens DetailActivity with the channel
 * name, a search flag and the position.
 */
package com.obvivia.tv.italy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.obvivia.tv.italy.DetailActivity;
import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.entities.AbstractData;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.holder.TimelineViewHolder;
import com.obvivia.tv.italy.plugin.CommonUtilities;
import com.github.vipulasri.timelineview.TimelineView;

import java.util.ArrayList;

public class TimelineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Passed in Activity
    Activity activity;
    // Passed in data
    ArrayList data;
    // Variable that will hold the Context
    Context context;
    boolean from_search;

    public TimelineListAdapter(Activity activity, Context context, ArrayList data, boolean from_search) {
        this.activity = activity;
        this.context = context;
        this.data = data;
        this.from_search = from_search;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends on getItemCount, so the type of the last row changes whenever the list grows or
        // shrinks.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, and the viewType is handed to the holder so it can set up the
        // timeline marker for that type.
        View view = View.inflate(parent.getContext(), R.layout.list_programme_timeline, null);
        return new TimelineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Every entry is treated as a programme; this adapter has no branch for ads.
        final Programme p = ((AbstractData) data.get(position)).programme;

        final TimelineViewHolder h = (TimelineViewHolder) holder;
        h.text_timeline_title.setText(p.getProgramme_title());
        h.text_timeline_date.setText(p.getProgrammeStartF1());
        Glide.with(context).load(p.getChannel_image()).into(h.imgChannel);

        // from_search is fixed for the adapter's lifetime, so either every row gets a listener or
        // none does, and recycled holders cannot mix the two.
        if (from_search) {
            h.list_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtilities.VariableCollections.pages++;
                    final Intent detail = new Intent(activity, DetailActivity.class);
                    detail.putExtra("channel_name", p.getChannel_name());
                    detail.putExtra("search", true);
                    detail.putExtra("position", position);
                    activity.startActivity(detail);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
