/*
 * Holds a reminder row's views: text for channel, title, category and start, plus channel, trash
 * and reminder images. Each is looked up once by id, in addition to SuperHolder's container.
 */
package com.obvivia.tv.italy.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivia.tv.italy.R;

public class ReminderHolder extends SuperHolder{
    public TextView txtChannel, txtTitle, txtCategory, txtStart;
    public ImageView imgChannel, imgTrash, imgReminder;
    public ReminderHolder(View menu){
        super(menu);
        txtChannel = (TextView) menu.findViewById(R.id.txtChannel);
        txtTitle = (TextView) menu.findViewById(R.id.txtTitle);
        txtCategory = (TextView) menu.findViewById(R.id.txtCategory);
        txtStart = (TextView) menu.findViewById(R.id.txtStart);
        imgChannel = (ImageView) menu.findViewById(R.id.imgChannel);
        imgTrash = (ImageView) menu.findViewById(R.id.imgTrash);
        imgReminder = (ImageView) menu.findViewById(R.id.imgReminder);
    }
}
