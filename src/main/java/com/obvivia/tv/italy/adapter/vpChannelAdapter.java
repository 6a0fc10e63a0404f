/*
 * Supplies one ChannelListFragment per tab title in the list, and the same title text is used as
 * the page title. A tab whose title string is exactly "Favorites" gets a fragment built with
 * "true"; every other tab gets one built with "false".
 */
package com.obvivia.tv.italy.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvivia.tv.italy.fragments.ChannelListFragment;

import java.util.ArrayList;

/**
 * Adapter pour le viewpager des listes de chaînes
 * L'onglet 'Favorites' affiche la liste des favoris
 */
public class vpChannelAdapter extends FragmentPagerAdapter {

    private ArrayList data;

    public vpChannelAdapter(FragmentManager fm, ArrayList data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int row) {
        // The comparison is case-sensitive on toString, so any other spelling of the title takes
        // the non-favourite branch.
        return data.get(row).toString().equals("Favorites") ? ChannelListFragment.newInstance("true") : ChannelListFragment.newInstance("false");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).toString();
    }

}
