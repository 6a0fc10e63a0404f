/*
 * Builds one ProgrammeListFragment per day in the date list for a view pager. Each day gets a
 * label: Today, Yesterday or Tomorrow when it matches, otherwise an English short weekday and
 * day/month such as Mon 05/Mar. getItem passes that label, the date formatted as yyyy-MM-dd and
 * the stored programme position to the fragment. getPageTitle returns the same label for the tab.
 */
package com.obvivia.tv.italy.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.format.DateUtils;

import com.obvivia.tv.italy.entities.tb_programmes;
import com.obvivia.tv.italy.fragments.ProgrammeListFragment;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter pour le viewpager de chaque fragment de la liste de programmes
 */
public class vpProgrammeAdapter extends FragmentPagerAdapter {

    /**
     * Filled from the untyped constructor list, so every element must be a java.util.Date.
     */
    private ArrayList<Date> data;
    private tb_programmes programmesTable;
    /**
     * The same position goes to every page; each fragment receives it unchanged.
     */
    int positionProgramme;

    public vpProgrammeAdapter(FragmentManager fm, ArrayList data, tb_programmes programmesTable, int position) {
        super(fm);
        this.data = data;
        this.programmesTable = programmesTable;
        positionProgramme = position;
    }

    @Override
    public Fragment getItem(int row) {
        String dateQuery;

        // The checks run in this order, so a date matching today never reaches the yesterday or
        // tomorrow tests.
        if (DateUtils.isToday(data.get(row).getTime())) {
            dateQuery = "Today";
        } else if (CommonUtilities.isYesterday(data.get(row))) {
            dateQuery = "Yesterday";
        } else if (CommonUtilities.isTomorrow(data.get(row))) {
            dateQuery = "Tomorrow";
        } else {
            final SimpleDateFormat dt = new SimpleDateFormat("E dd/MMM", Locale.ENGLISH);
            dateQuery = dt.format(data.get(row));
        }

        // The yyyy-MM-dd date is formatted separately from the label, so the label can change
        // without changing the date passed to the fragment.
        final SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return ProgrammeListFragment.newInstance(programmesTable, dt.format(data.get(row)), dateQuery, positionProgramme);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Repeats the label logic of getItem; the two must stay in step so tab titles match the
        // dateQuery each fragment receives.
        String dateQuery;

        if (DateUtils.isToday(data.get(position).getTime())) {
            dateQuery = "Today";
        } else if (CommonUtilities.isYesterday(data.get(position))) {
            dateQuery = "Yesterday";
        } else if (CommonUtilities.isTomorrow(data.get(position))) {
            dateQuery = "Tomorrow";
        } else {
            final SimpleDateFormat dt = new SimpleDateFormat("E dd/MMM", Locale.ENGLISH);
            dateQuery = dt.format(data.get(position));
        }
        return dateQuery;
    }
}
