/*
 * Shows saved programme reminders in a RecyclerView, mixing reminder rows with native-ads rows
 * chosen by each entry's data type. Reminder rows show title, formatted start, channel, category
 * and channel image. The trash and reminder icons are tinted white in night mode and black
 * otherwise. A trash tap does not touch the list itself; it passes the icon, position and
 * programme to rvAdapterListenerInterface and leaves removal to it.
 */
package com.obvivia.tv.italy.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.entities.AbstractData;
import com.obvivia.tv.italy.entities.DataType;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.tb_programmes_reminder;
import com.obvivia.tv.italy.holder.AdsHolder;
import com.obvivia.tv.italy.holder.ReminderHolder;
import com.obvivia.tv.italy.listener.rvAdapterListenerInterface;

import java.util.ArrayList;

public class ReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    rvAdapterListenerInterface listener;
    tb_programmes_reminder tb_programmes_reminder;
    Activity activity;
    Context context;
    ArrayList data;
    boolean night;

    public ReminderAdapter(Activity activity, Context context, ArrayList data, tb_programmes_reminder tpr, rvAdapterListenerInterface listener) {
        this.activity = activity;
        this.context = context;
        this.data = data;
        this.tb_programmes_reminder = tpr;
        this.listener = listener;
        // Night mode is read from the default shared preferences once, when the adapter is built,
        // so a preference change only shows after a new adapter is created.
        night = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.pref_key_night_mode), false);
    }

    @Override
    public int getItemViewType(int position) {
        AbstractData AD = (AbstractData) data.get(position);
        // View type 1 marks a programme and 2 anything else; onCreateViewHolder picks the reminder
        // or ads layout from these values.
        return (AD.data_type == DataType.ABSTRACT_TYPE.PROGRAMME) ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == 1) ? new ReminderHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_programme_reminder, parent, false))
                : new AdsHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ads_native_container, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final AbstractData AD = (AbstractData) data.get(position);

        // Only programme entries are bound; ad rows are left as inflated.
        if (AD.data_type == DataType.ABSTRACT_TYPE.PROGRAMME) {
            final ReminderHolder h = (ReminderHolder) holder;
            final Programme odata = AD.programme;

            h.txtTitle.setText(odata.getProgramme_title());
            h.txtStart.setText(odata.getProgrammeStartF1());
            h.txtChannel.setText(odata.getChannel_name());
            h.txtCategory.setText(odata.getProgramme_category());
            Glide.with(context).load(odata.getChannel_image()).into(h.imgChannel);

            // SRC_IN replaces the icon's colours with the solid colour while keeping its alpha
            // shape, so both icons become plain white or plain black.
            if (night) {
                h.imgTrash.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                h.imgReminder.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            } else {
                h.imgTrash.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);
                h.imgReminder.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);
            }

            h.imgTrash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the tapped trash view, the position captured at bind time
                    // and the programme.
                    listener.delete(h.imgTrash, position, odata);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
