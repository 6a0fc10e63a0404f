/*
 * Holds a programme-list row's on-air, start-time, title and category text views, each looked up
 * once by id alongside SuperHolder's container.
 */
package com.obvivia.tv.italy.holder;

import android.view.View;
import android.widget.TextView;

import com.obvivia.tv.italy.R;

public class ProgrammeListHolder extends SuperHolder {
    public TextView txtOnAir,txtProgrammeStart, txtTitle, txtCategory;
    public ProgrammeListHolder(View menu){
        super(menu);
        txtOnAir = (TextView) menu.findViewById(R.id.txtOnAir);
        txtProgrammeStart = (TextView) menu.findViewById(R.id.txtProgrammeStart);
        txtTitle = (TextView) menu.findViewById(R.id.txtTitle);
        txtCategory = (TextView) menu.findViewById(R.id.txtCategory);
    }
}
