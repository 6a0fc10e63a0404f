/*
 * Handles clicks from a set of buttons, each for the single programme given to the constructor,
 * and picks the action by the clicked view's id. Three buttons open a web search for the
 * URL-encoded title; one sets a wake-up alarm that starts NotifService at the programme's start
 * and records the reminder in a local table; one opens the system's calendar-insert screen; one
 * shares a text summary. An id matched by no case does nothing. The database helper and the
 * reminder table are created anew on each reminder click.
 */
package com.obvivia.tv.italy.listener;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.entities.DatabaseHelper;
import com.obvivia.tv.italy.entities.Programme;
import com.obvivia.tv.italy.entities.tb_programmes_reminder;
import com.obvivia.tv.italy.plugin.CommonUtilities;
import com.obvivia.tv.italy.services.NotifService;

import java.util.Calendar;

public class ContentMenuClickListener implements View.OnClickListener {
    Programme programme;
    Activity activity;
    DatabaseHelper db;
    tb_programmes_reminder tb_programmes_reminder;
    public ContentMenuClickListener(Programme programme, Activity activity) {
        this.programme = programme;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.fabIMDB:{
                // Uri.encode keeps the title from breaking the query string; for example, "Tom &
                // Jerry" becomes "Tom%20%26%20Jerry".
                CommonUtilities.openWebViewActivity(activity, "http://www.imdb.com/search/title?title="+Uri.encode(programme.getProgramme_title()), "IMDB Search");
                break;
            }
            case R.id.fabWikipedia:{
                CommonUtilities.openWebViewActivity(activity, "https://en.wikipedia.org/w/index.php?search="+Uri.encode(programme.getProgramme_title())+"&title=Special:Search&go=Go", "Wikipedia Search");
                break;
            }
            case R.id.fabGoogle:{
                CommonUtilities.openWebViewActivity(activity, "https://www.google.com/search?q="+Uri.encode(programme.getProgramme_title()), "Google Search");
                break;
            }
            case R.id.fabReminder:{
                // The random number serves as the PendingIntent request code. Different codes keep
                // one reminder's alarm apart from another's, while FLAG_UPDATE_CURRENT lets a
                // repeated code replace the existing intent's extras.
                int rand = CommonUtilities.RANDOM_INT();
                AlarmManager am = (AlarmManager) activity.getApplicationContext().getSystemService(activity.ALARM_SERVICE);
                Intent intent = new Intent(activity.getApplicationContext(), NotifService.class);
                intent.putExtra("title", "ON AIR NOW!" );
                intent.putExtra("programme_id", programme.getProgramme_id());
                intent.putExtra("bigdescription",
                        "Watch Now\n"+programme.getProgramme_title()+
                                " playing at " + programme.getChannel_name()+"\n"+programme.getTimeStart());
                PendingIntent pi = PendingIntent.getService(activity.getApplicationContext(), rand,
                                intent, PendingIntent.FLAG_UPDATE_CURRENT);
                //Schedule the notification at the programme start
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(programme.DateTimeStart().getMillis());
                // RTC_WAKEUP counts wall-clock milliseconds and wakes the device. If the
                // programme's start has already passed, AlarmManager fires the alarm right away.
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                db = new DatabaseHelper(activity.getApplicationContext());
                tb_programmes_reminder = new tb_programmes_reminder(activity.getApplicationContext(), db);
                // the stored channel id carries the alarm request code
                programme.setChannel_id(String.valueOf(rand));
                tb_programmes_reminder.insert(programme);
                Toast.makeText(activity.getApplicationContext(), "Notification Set", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.fabCalendar:{
                // Calendar apps handle this insert action with the event MIME type; the title,
                // description and start and end times prefill the form.
                Intent ii = new Intent(Intent.ACTION_INSERT);
                ii.setType("vnd.android.cursor.item/event");
                ii.putExtra(CalendarContract.Events.TITLE, programme.getProgramme_title());
                ii.putExtra(CalendarContract.Events.DESCRIPTION, programme.getProgramme_desc());
                ii.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, programme.getProgramme_start().getTime());
                ii.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, programme.getProgramme_stop().getTime());
                activity.startActivity(ii);
                break;
            }
            case R.id.fabShare:{
                Intent sIntent = new Intent();
                sIntent.setAction(Intent.ACTION_SEND);
                // The Play Store link is built from the app's own package name and is added to the
                // text as a string.
                sIntent.putExtra(Intent.EXTRA_TEXT,
                        "Watch it!\n"+programme.getProgramme_title()+
                                " from "+programme.getChannel_name()+"\n"+
                                "Playing at "+programme.getTimeStart()+" to "+programme.getTimeStop()+"\n"+
                                "More films available at "+ activity.getString(R.string.app_name)+", Download at Play Store and get more guides\n"+
                                Uri.parse("http://play.google.com/store/apps/details?id="+ activity.getApplicationContext().getPackageName()));
                sIntent.setType("text/plain");
                // A chooser is used so the user picks which app receives the plain-text share.
                activity.startActivity(Intent.createChooser(sIntent, "Share this Content"));
                break;
            }
        }
    }
}
