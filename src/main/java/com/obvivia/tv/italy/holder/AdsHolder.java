/*
 * Holds a recycler-view row that has a native container layout; unlike the other holders it does
 * not extend SuperHolder.
 */
package com.obvivia.tv.italy.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvivia.tv.italy.R;

public class AdsHolder extends RecyclerView.ViewHolder {
    public RelativeLayout nativecontainer;
    public AdsHolder(View menu){
        super(menu);
        nativecontainer= (RelativeLayout) menu.findViewById(R.id.nativecontainer);
    }
}
