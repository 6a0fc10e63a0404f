/*
 * Backs a list or grid of channels. Each row inflates a fresh agv_item view, shows the channel
 * name and loads the channel image with Glide. Tapping the image opens ProgrammeActivity for that
 * channel. Items live in the ArrayAdapter's own storage: appendItems adds to it, and setItems
 * clears it and then appends, so a single notifyDataSetChanged covers both steps.
 */
package com.obvivia.tv.italy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvivia.tv.italy.ProgrammeActivity;
import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.entities.AGVItem;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import java.util.List;

/**
 * Affiche la liste des chaînes de la tv
 */
public class AGVAdapter extends ArrayAdapter<AGVItem> implements iAGVAdapter {

    private final LayoutInflater layoutInflater;
    // Passed in Activity
    Activity activity;
    // variable that will hold the Context
    Context context;

    /**
     * Keeps the Activity, which starts ProgrammeActivity on a tap, and the Context, which Glide
     * loads images with; the list passed in becomes the adapter's backing store.
     */
    public AGVAdapter(Activity activity, Context context, List<AGVItem> items) {
        super(context, 0, items);
        this.context = context;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Starts with an empty backing list that is filled later through setItems or appendItems.
     */
    public AGVAdapter(Context context) {
        super(context, 0);
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View v = layoutInflater.inflate(R.layout.agv_item, parent, false);
        final AGVItem item = getItem(position);

        TextView textView = (TextView) v.findViewById(R.id.txtChannel);
        textView.setText(item.channel.getChannel_name());

        ImageView imgChannel = (ImageView) v.findViewById(R.id.imgChannel);
        Glide.with(context).load(item.channel.getChannel_image()).into(imgChannel);

        // The tap sends three extras under the keys channel_name, channel_id and channel_image,
        // then increments the shared page counter in CommonUtilities; note that channel_id carries
        // getChannel_nameid, not getChannel_id.
        imgChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pr = new Intent(activity, ProgrammeActivity.class);
                pr.putExtra("channel_name", item.channel.getChannel_name());
                pr.putExtra("channel_id", item.channel.getChannel_nameid());
                pr.putExtra("channel_image", item.channel.getChannel_image());
                activity.startActivity(pr);
                CommonUtilities.VariableCollections.pages++;
            }
        });
        return v;
    }

    @Override
    public void appendItems(List<AGVItem> newItems) {
        addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<AGVItem> moreItems) {
        // Clearing before appending means setItems with an empty list leaves the adapter empty but
        // still notifies its observers.
        clear();
        appendItems(moreItems);
    }

}
