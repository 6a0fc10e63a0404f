/*
 * Posts one notification per received intent, on IntentService's worker thread. The intent's title
 * and bigdescription extras become the notification text. Tapping it opens DetailActivity with the
 * programme_id and a from_reminder flag. Random ids from CommonUtilities.RANDOM_INT keep
 * successive notifications and their pending intents apart, though the ids can repeat.
 */
package com.obvivia.tv.italy.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obvivia.tv.italy.DetailActivity;
import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.plugin.CommonUtilities;

public class NotifService extends IntentService {
    public NotifService() {
        super("Notification Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(this, DetailActivity.class);
        resultIntent.putExtra("from_reminder", true);
        resultIntent.putExtra("programme_id", intent.getStringExtra("programme_id"));

        // FLAG_UPDATE_CURRENT overwrites the extras of any existing pending intent with the same
        // request code, so a repeated random code redirects the older notification's tap.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, CommonUtilities.RANDOM_INT(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.channel_id))
                .setSmallIcon(R.drawable.ic_onair)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("bigdescription"))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);
        mNotificationManager.notify(CommonUtilities.RANDOM_INT(), mBuilder.build());
    }
}
