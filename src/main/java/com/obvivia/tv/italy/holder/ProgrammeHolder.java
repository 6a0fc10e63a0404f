/*
 * Holds the views of a programme row: a time progress bar, text fields for channel, title,
 * category, start and end, and the channel image. Each is looked up once by id in the constructor,
 * on top of SuperHolder's container.
 */
package com.obvivia.tv.italy.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvivia.tv.italy.R;

public class ProgrammeHolder extends SuperHolder {
    public ProgressBar pbTime;
    public TextView txtChannel, txtTitle, txtCategory, txtStart, txtEnd;
    public ImageView imgChannel;
    public ProgrammeHolder(View menu){
        super(menu);
        pbTime = (ProgressBar) menu.findViewById(R.id.pbTime);
        txtChannel = (TextView) menu.findViewById(R.id.txtChannel);
        txtTitle = (TextView) menu.findViewById(R.id.txtTitle);
        txtCategory = (TextView) menu.findViewById(R.id.txtCategory);
        txtStart = (TextView) menu.findViewById(R.id.txtStart);
        txtEnd = (TextView) menu.findViewById(R.id.txtEnd);
        imgChannel = (ImageView) menu.findViewById(R.id.imgChannel);
    }
}
