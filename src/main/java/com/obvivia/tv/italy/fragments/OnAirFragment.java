/*
 * Lists the programmes on air now, either for all channels or for the channel ids passed in as
 * ch_id. onCreate reads the argument and builds the API service, and onCreateView wires a
 * RecyclerView to an adapter over the shared data list and calls load. load shows a blocking
 * progress dialog, picks the endpoint and the header text, and enqueues the request. A good reply
 * refills data in place, while an error status or a failed call shows an indefinite Snackbar whose
 * RETRY runs load again. Every path through the callback dismisses the dialog.
 */
package com.obvivia.tv.italy.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.adapter.ProgrammeAdapter;
import com.obvivia.tv.italy.api.ApiClient;
import com.obvivia.tv.italy.api.ApiList;
import com.obvivia.tv.italy.api.Server;
import com.obvivia.tv.italy.api.response.RProgramme;
import com.obvivia.tv.italy.entities.AbstractData;
import com.obvivia.tv.italy.entities.DataType;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.Programme;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnAirFragment extends Fragment {
    private static final String CH_ID = "ch_id";

    /**
     * An empty string selects the general list, and any other value is sent as is to the favorites
     * endpoint. It stays null if no arguments were set, and load calls equals on it, so the
     * fragment must be made through newInstance.
     */
    private String ch_id;

    public static OnAirFragment newInstance(String ch_id) {
        OnAirFragment fragment = new OnAirFragment();
        Bundle args = new Bundle();
        args.putString(CH_ID, ch_id);
        fragment.setArguments(args);
        return fragment;
    }

    DatabaseHelper db;
    View main;
    Activity activity;
    Context context;
    ProgrammeAdapter pAdapter;
    RecyclerView recyclerView;
    List<Programme> programme;
    ProgressDialog pd;
    Call<RProgramme> call;
    TextView indicatorTitle;
    /**
     * Raw list of AbstractData rows given to the adapter. It is created once per fragment instance
     * and so outlives a destroyed view, which is why load clears it before refilling.
     */
    ArrayList data=new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ch_id = getArguments().getString(CH_ID);
        }
        activity=getActivity();
        context=getActivity().getApplicationContext();
        // The service is made once per fragment here, before onCreateView can call load.
        api=ApiClient.getClient(activity).create(ApiList.class);
        db=new DatabaseHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main=inflater.inflate(R.layout.fragment_on_air, container, false);
        indicatorTitle=(TextView) main.findViewById(R.id.indicatorTitle);
        recyclerView = (RecyclerView) main.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts over the empty list, and the network callback fills that same list
        // later.
        pAdapter = new ProgrammeAdapter(activity,context,data);
        recyclerView.setAdapter(pAdapter);
        load();
        return main;
    }

    ApiList api;
    void load(){
        // A new dialog is made on each call, including each RETRY, and the user cannot dismiss it,
        // so the callback dismisses it on every outcome.
        pd = new ProgressDialog(activity, R.style.AlertDialogCustom);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setTitle("Loading");
        pd.setMessage("Loading");
        pd.show();

        // For example, ch_id "" asks for the whole on-air list under the title Freeview, and any
        // non-empty value asks for the favorites list with ch_id as a parameter.
        if(ch_id.equals("")){
            call=api.onair(Server.server_key());
            indicatorTitle.setText("Freeview");
        }else{
            call=api.onairFavorites(Server.server_key(), ch_id);
            indicatorTitle.setText("Favorites");
        }

        call.enqueue(new Callback<RProgramme>() {
            @Override
            public void onResponse(Call<RProgramme> call, Response<RProgramme> response) {
                if(response.code()==200){
                    programme=response.body().getData();
                    // The list may hold an earlier load's rows, as when the view is made again.
                    data.clear();
                    int position=0;
                    for(Programme p : programme){
                        AbstractData ad=new AbstractData();
                        ad.data_type= DataType.ABSTRACT_TYPE.PROGRAMME;
                        ad.programme=p;
                        // Positions run from 0 in reply order, so the third programme gets
                        // position 2.
                        ad.position=position;
                        position++;
                        data.add(ad);
                    }
                    pAdapter.notifyDataSetChanged();
                }else{
                    // A status other than 200 leaves the rows already shown untouched and offers a
                    // retry that repeats the whole load, dialog included.
                    Snackbar.make(main,"Error loading data", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            load();
                        }
                    }).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<RProgramme> call, Throwable t) {

                // Network errors and replies that cannot be read land here; the dialog is closed
                // first, then the same kind of retry Snackbar as for a bad status is shown.
                pd.dismiss();
                Snackbar.make(main,"Server unreaachable", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        load();
                    }
                }).show();
            }
        });
    }
}
