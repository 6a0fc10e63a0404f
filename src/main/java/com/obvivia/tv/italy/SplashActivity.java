/*
 * Starts the app by fetching the config through Retrofit and storing it in
 * CommonUtilities.VariableCollections.config. It then prepares the ads pages, calls
 * insertUserToMAG and hands over to MainActivity. A non-200 status or a network failure shows an
 * indefinite snackbar whose RETRY calls load again, so the splash stays until a config arrives.
 */
package com.obvivia.tv.italy;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obvivia.tv.italy.api.ApiClient;
import com.obvivia.tv.italy.api.ApiList;
import com.obvivia.tv.italy.api.Server;
import com.obvivia.tv.italy.api.response.RConfig;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's start. It reads the ads config from the apps server, registers the user, then opens
 * MainActivity and finishes. When the config can't be had it offers RETRY.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and reused by every load, retries included.
     */
    ApiList apiApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtilities.setThemeNoActionBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Reminder notifications are posted on this channel; Android 8 and later drop them
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(getString(R.string.channel_id), "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }

        apiApps = ApiClient.getAppsClient(this).create(ApiList.class);
        load();
    }

    /**
     * Asynchronous: onCreate returns at once, and the result comes later through onResponse or
     * onFailure.
     */
    void load() {
        apiApps.getConfig(Server.server_key()).enqueue(new Callback<RConfig>() {
            @Override
            public void onResponse(Call<RConfig> call, Response<RConfig> response) {
                if (response.code() == 200) {
                    // The process-wide config is stored, and init_ads_page run on it, before
                    // MainActivity starts, so it is in place when that screen runs.
                    CommonUtilities.VariableCollections.config = response.body().getData();
                    CommonUtilities.VariableCollections.config.init_ads_page();
                    CommonUtilities.insertUserToMAG(ApiClient.getLocation().create(ApiList.class), apiApps, SplashActivity.this);
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // finish takes the splash off the back stack, so back from MainActivity leaves
                    // the app instead of returning here.
                    finish();
                } else {
                    retry("Error loading data");
                }
            }

            @Override
            public void onFailure(Call<RConfig> call, Throwable t) {
                retry("Server unreachable");
            }
        });
    }

    /**
     * The snackbar stays until RETRY is tapped, which sends a fresh request.
     */
    void retry(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        }).show();
    }
}
