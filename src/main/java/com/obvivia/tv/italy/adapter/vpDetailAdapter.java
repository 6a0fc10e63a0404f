/*
 * Pages through a list of programmes, creating one DetailFragment per programme and passing along
 * the activity, the context and the shared programmes table. Each page is titled with that
 * programme's start time string.
 */
package com.obvivia.tv.italy.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.tb_programmes;
import com.obvivia.tv.italy.fragments.DetailFragment;

import java.util.List;

public class vpDetailAdapter extends FragmentPagerAdapter {
    private List<Programme> data;
    private tb_programmes programmesTable;
    private Activity activity;
    private Context context;

    public vpDetailAdapter(Activity activity, Context context, FragmentManager fm, List<Programme> data, tb_programmes programmesTable) {
        super(fm);
        this.data = data;
        this.programmesTable = programmesTable;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public Fragment getItem(int row) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the row yet, so each
        // page's fragment is built once and reused after that.
        return DetailFragment.newInstance(activity, context, data.get(row), programmesTable);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getTimeStart();
    }

}
