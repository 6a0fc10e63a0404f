/*
 * Lists programmes in a RecyclerView, using a separate row layout for the programme currently on
 * air. Each row shows title, category and start time. Tapping a row opens DetailActivity with the
 * channel image and name, the two date strings this adapter was built with, and the row's
 * position.
 */
package com.obvivia.tv.italy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivia.tv.italy.DetailActivity;
import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.entities.AbstractData;
import com.obvivia.tv.italy.entities.DataType;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.holder.ProgrammeListHolder;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import java.util.ArrayList;

public class ProgrammeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Passed in Activity
    Activity activity;
    // Passed in data
    ArrayList data;
    // Variable that will hold the Context
    Context context;
    /**
     * Neither date string is interpreted here; both are only forwarded as extras.
     */
    String date;
    String dateQuery;

    public ProgrammeListAdapter(Activity activity, Context context, ArrayList data, String date, String dateQuery) {
        this.activity = activity;
        this.context = context;
        this.data = data;
        this.date = date;
        this.dateQuery = dateQuery;
    }

    @Override
    public int getItemViewType(int position) {
        AbstractData AD = (AbstractData) data.get(position);
        // Type 2 selects the on-air layout and 1 the regular one; both inflate into
        // ProgrammeListHolder, so binding is the same for either.
        return AD.programme.isonair() ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == 1) ? new ProgrammeListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_programme, parent, false))
                : new ProgrammeListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_programme_onair, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AbstractData AD = (AbstractData) data.get(position);

        // Entries of any other data type are left unbound.
        if (AD.data_type == DataType.ABSTRACT_TYPE.PROGRAMME) {

            ProgrammeListHolder h = (ProgrammeListHolder) holder;
            final Programme odata = AD.programme;

            h.txtTitle.setText(odata.getProgramme_title());
            h.txtCategory.setText(odata.getProgramme_category());
            h.txtProgrammeStart.setText(odata.getTimeStart());

            h.list_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtilities.VariableCollections.pages++;

                    final Intent detail = new Intent(activity, DetailActivity.class);
                    detail.putExtra("channel_image", odata.getChannel_image());
                    detail.putExtra("channel_name", odata.getChannel_name());
                    detail.putExtra("date", date);
                    detail.putExtra("dateQuery", dateQuery);
                    // The position is the one captured as final at bind time, not looked up again
                    // when the tap happens.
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
