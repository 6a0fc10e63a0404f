/*
 * Base recycler-view holder that looks up a row's list container once, so that the subclasses only
 * add their own views.
 */
package com.obvivia.tv.italy.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvivia.tv.italy.R;

public class SuperHolder extends RecyclerView.ViewHolder {
    public RelativeLayout list_container;
    public SuperHolder(View menu){
        super(menu);
        list_container= (RelativeLayout) menu.findViewById(R.id.list_container);
    }
}
