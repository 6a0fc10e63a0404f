/*
 * Backs the favourites editor for channels. Each row shows a channel image and an animated check
 * box, checked when the channel's id is found in the tb_channels table. Toggling the box writes
 * straight to that table: it inserts the channel when checked and deletes it by id when unchecked.
 * The check box is driven from the table on every bind. Items are loaded through appendItems or
 * setItems, as in the plain channel adapter.
 */
package com.obvivia.tv.italy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.entities.AGVItem;
import com.obvivia.tv.italy.entities.Channel;
import com.obvivia.tv.italy.entities.tb_channels;
import com.hanks.library.AnimateCheckBox;

import java.util.List;

/**
 * Affiche la liste des chaînes de la tv avec une case pour les favoris
 */
public class AGVAdapterFav extends ArrayAdapter<AGVItem> implements iAGVAdapter {

    private final LayoutInflater layoutInflater;
    // variable that will hold the Context
    Context context;
    /**
     * Favourites store shared with the caller; it is read on every bind and written on every
     * toggle.
     */
    tb_channels tb_channels;

    public AGVAdapterFav(Context context, List<AGVItem> items, tb_channels tb_channels) {
        super(context, 0, items);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.tb_channels = tb_channels;
    }

    public AGVAdapterFav(Context context) {
        super(context, 0);
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View v = layoutInflater.inflate(R.layout.agv_fav_item, parent, false);
        final AGVItem item = getItem(position);

        ImageView imgChannel = (ImageView) v.findViewById(R.id.imgChannel);
        Glide.with(context).load(item.channel.getChannel_image()).into(imgChannel);


        // The checked state is set before the listener is attached, so this initial setChecked on
        // the new view does not trigger insertOrDeleteFav.
        AnimateCheckBox ch = (AnimateCheckBox) v.findViewById(R.id.ch_fav);
        boolean t = tb_channels.isInTable(item.channel.getChannel_id());
        if (t) {
            ch.setChecked(true);
        } else {
            ch.setChecked(false);
        }
        ch.setOnCheckedChangeListener(new AnimateCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View buttonView, boolean isChecked) {
                insertOrDeleteFav(item.channel, isChecked);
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
        clear();
        appendItems(moreItems);
    }

    /**
     * Inserts the whole Channel but deletes by its id only, the same id that isInTable checks in
     * getView.
     */
    private void insertOrDeleteFav(Channel channel, boolean isChecked) {
        if (isChecked) {
            tb_channels.insert(channel);
        } else {
            tb_channels.delete(channel.getChannel_id());
        }
    }
}
