/*
 * Shows one day's programmes from the local programme table, read synchronously in onCreateView
 * with dateQuery as the key. A fragment recreated by the system rebuilds the table object and its
 * fields from the arguments. The rows are wrapped as AbstractData with positions from 0 and handed
 * to the adapter along with date and dateQuery. The list is then scrolled either to a requested
 * position or to the programme on air.
 */
package com.obvivia.tv.italy.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.adapter.ProgrammeListAdapter;
import com.obvivia.tv.italy.entities.AbstractData;
import com.obvivia.tv.italy.entities.DataType;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.tb_programmes;

import java.util.ArrayList;
import java.util.List;

public class ProgrammeListFragment extends Fragment {
    /**
     * Row to scroll to once the list is built; 0 means scroll to the on-air programme instead.
     */
    int positionProgramme;

    private String date;
    private String dateQuery;
    tb_programmes tp;
    ProgrammeListAdapter pAdapter;
    RecyclerView recyclerView;
    List<Programme> programme;

    /**
     * Raw list of AbstractData rows given to the adapter; it belongs to the fragment and lives
     * across views.
     */
    ArrayList data = new ArrayList();

    /**
     * Parameters are kept in plain fields through set_param, and in the arguments for a fragment
     * that the system recreates. newInstance takes dateQuery before date, while set_param takes
     * date before dateQuery.
     */
    public static ProgrammeListFragment newInstance(tb_programmes tp, String dateQuery, String date, int position) {
        ProgrammeListFragment fragment = new ProgrammeListFragment();
        fragment.set_param(tp, date, dateQuery, position);
        Bundle args = new Bundle();
        args.putString("date", date);
        args.putString("dateQuery", dateQuery);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public void set_param(tb_programmes tp, String date, String dateQuery, int position) {
        this.date = date;
        this.dateQuery = dateQuery;
        this.tp = tp;
        this.positionProgramme=position;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system, the fragment has only its arguments.
        if (tp == null)
            set_param(new tb_programmes(getActivity().getApplicationContext(), new DatabaseHelper(getActivity().getApplicationContext())),
                    getArguments().getString("date"), getArguments().getString("dateQuery"), getArguments().getInt("position"));
        View main = inflater.inflate(R.layout.fragment_programme, container, false);
        recyclerView = (RecyclerView) main.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        pAdapter = new ProgrammeListAdapter(getActivity(),getActivity().getApplicationContext(),data,date,dateQuery);
        recyclerView.setAdapter(pAdapter);
        int position = 0;
        // Stays 0 when no programme is on air, so the list then opens at the top.
        int onair_position=0;
        // Read on the main thread each time the view is created.
        programme = tp.getProgrammes(dateQuery);
        // The list may hold the rows of an earlier view, as when the pager brings the page back.
        data.clear();
        for (Programme p : programme) {
            AbstractData ad = new AbstractData();
            ad.data_type = DataType.ABSTRACT_TYPE.PROGRAMME;
            ad.programme = p;
            ad.position = position;
            // There is no break, so if more than one programme reports being on air, the last of
            // them wins.
            if(p.isonair())onair_position=position;
            position++;
            data.add(ad);
        }
        pAdapter.notifyDataSetChanged();
        // For example, position 0 with the on-air programme at row 7 scrolls to 7, while position
        // 12 scrolls to 12 whatever is on air. A request for row 0 therefore cannot be told apart
        // from no request.
        if(positionProgramme==0){
            recyclerView.scrollToPosition(onair_position);
        }else{
            recyclerView.scrollToPosition(positionProgramme);
        }

        return main;
    }
}
