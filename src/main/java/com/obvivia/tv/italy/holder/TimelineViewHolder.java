package com.obvivia.tv.italy.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivia.tv.italy.R;
import com.github.vipulasri.timelineview.TimelineView;

/**
 * Holder for a timeline row. Its marker is drawn for the row's viewType (first, middle, last or
 * only row). list_container comes from SuperHolder.
 */
public class TimelineViewHolder extends SuperHolder {
    public TextView text_timeline_title, text_timeline_date;
    public ImageView imgChannel;
    public TimelineView time_marker;
    public TimelineViewHolder(View menu, int viewType){
        super(menu);
        text_timeline_title = (TextView) menu.findViewById(R.id.text_timeline_title);
        text_timeline_date = (TextView) menu.findViewById(R.id.text_timeline_date);
        imgChannel = (ImageView) menu.findViewById(R.id.imgChannel);
        time_marker = (TimelineView) menu.findViewById(R.id.time_marker);
        time_marker.initLine(viewType);
    }
}
