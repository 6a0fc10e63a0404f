/*
 * Builds a two-page pager, All Channels and Favorites, under a title indicator, and opens it on
 * the page that the ch_id argument selects.
 */
package com.obvivia.tv.italy.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.adapter.vpChannelAdapter;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

public class ChannelFragment extends Fragment {
    private static final String CH_ID = "ch_id";
    private String ch_id;

    TitlePageIndicator vpTitles;
    vpChannelAdapter adapter;
    ViewPager vp;
    /**
     * The value goes into the fragment arguments, so onCreate can read it back even when the
     * system recreates the fragment.
     */
    public static ChannelFragment newInstance(String ch_id) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putString(CH_ID, ch_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ch_id = getArguments().getString(CH_ID);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View main = inflater.inflate(R.layout.fragment_channel, container, false);
        vp = (ViewPager) main.findViewById(R.id.vp);
        vpTitles = (TitlePageIndicator) main.findViewById(R.id.vpTitles);

        // This list order fixes the page indices, All Channels at 0 and Favorites at 1, and the
        // page choice below relies on it.
        ArrayList<String> al = new ArrayList<>();
        al.add("All Channels");
        al.add("Favorites");
        FragmentManager fm = getChildFragmentManager();

        adapter = new vpChannelAdapter(fm, al);
        vp.setAdapter(adapter);
        // The pager gets its adapter before the indicator is attached, so the indicator finds the
        // page titles.
        vpTitles.setViewPager(vp);
        // An empty ch_id opens page 0 (All Channels); any other value opens page 1 (Favorites).
        if(ch_id.equals("")) {
            vp.setCurrentItem(0);
        }else{
            vp.setCurrentItem(1);
        }
        return main;
    }
}
