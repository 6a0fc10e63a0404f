/*
 * Feeds a RecyclerView with a mixed list of AbstractData entries. Programme entries get a
 * programme row and every other data type gets a native-ads container row. Binding fills programme
 * rows with title, times, channel, category and channel image. For an on-air programme it also
 * shows a progress bar of elapsed minutes against total minutes, measured in the app's configured
 * timezone. Tapping a programme row opens ProgrammeActivity for its channel, while ad rows receive
 * no binding here.
 */
package com.obvivia.tv.italy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.obvivia.tv.italy.ProgrammeActivity;
import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.entities.AbstractData;
import com.obvivia.tv.italy.entities.DataType;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.epg.misc.EPGUtil;
import com.obvivia.tv.italy.holder.AdsHolder;
import com.obvivia.tv.italy.holder.ProgrammeHolder;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class ProgrammeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    Context context;
    /**
     * Raw list whose elements are each cast to AbstractData on access, so every entry must be one.
     */
    ArrayList data;

    public ProgrammeAdapter(Activity activity, Context context, ArrayList data) {
        this.activity = activity;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks a programme and 2 anything else; onCreateViewHolder picks the layout
        // from exactly these two values.
        AbstractData AD = (AbstractData) data.get(position);
        return (AD.data_type == DataType.ABSTRACT_TYPE.PROGRAMME) ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == 1) ? new ProgrammeHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_programme_1, parent, false))
                : new AdsHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ads_native_container, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Only programme entries are bound below; ad holders keep what their layout gives them.
        AbstractData AD = (AbstractData) data.get(position);

        if (AD.data_type == DataType.ABSTRACT_TYPE.PROGRAMME) {
            ProgrammeHolder h = (ProgrammeHolder) holder;
            final Programme odata = AD.programme;

            h.txtTitle.setText(odata.getProgramme_title());
            h.txtStart.setText(odata.getTimeStart());
            h.txtEnd.setText(odata.getTimeStop());
            h.txtChannel.setText(odata.getChannel_name());
            h.txtCategory.setText(odata.getProgramme_category());
            Glide.with(context).load(odata.getChannel_image()).into(h.imgChannel);
            if (odata.isonair()) {
                DateTime now = EPGUtil.getNow(activity.getString(R.string.timezone));
                DateTime start = odata.DateTimeStart();
                DateTime stop = odata.DateTimeStop();

                // Both durations are converted to whole minutes; for example, a show from 20:00 to
                // 21:30 viewed at 20:45 gives max 90 and progress 45, a half-full bar.
                Duration total = new Duration(start, stop);
                Duration to_now = new Duration(start, now);
                int t = total.toStandardMinutes().getMinutes();
                int percent = to_now.toStandardMinutes().getMinutes();

                h.pbTime.setMax(t);
                h.pbTime.setProgress(percent);
                // A recycled row may come from an off-air programme that hid the bar.
                h.pbTime.setVisibility(View.VISIBLE);
            } else {
                h.pbTime.setVisibility(View.GONE);
            }


            // The listener is replaced on each bind, so a recycled row opens the channel of the
            // programme it now shows.
            h.list_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent pr = new Intent(activity, ProgrammeActivity.class);
                    pr.putExtra("channel_name", odata.getChannel_name());
                    pr.putExtra("channel_id", odata.getChannel_nameid());
                    pr.putExtra("channel_image", odata.getChannel_image());
                    activity.startActivity(pr);
                    CommonUtilities.VariableCollections.pages++;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
