/*
 * Fills the about screen with the app name resource and "Version " plus the installed version
 * name, under an action bar whose up arrow acts as back.
 */
package com.obvivia.tv.italy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.obvivia.tv.italy.plugin.CommonUtilities;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, so the views created afterwards take it.
        CommonUtilities.setThemeActionBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setTitle("About");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.txtAppName)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.txtVersion)).setText("Version " + CommonUtilities.getCurrentAppVersionName(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
