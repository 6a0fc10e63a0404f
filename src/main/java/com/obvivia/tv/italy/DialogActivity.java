/*
 * Exit confirmation shown in a dialog theme and started for a result: Exit returns RESULT_OK, back
 * returns RESULT_CANCELED, and Rate calls CommonUtilities.Rate. An Appodeal MREC view is shown
 * unless the config's exit_type is "0", in which case the view is hidden.
 */
package com.obvivia.tv.italy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.appodeal.ads.Appodeal;
import com.obvivia.tv.italy.plugin.CommonUtilities;

public class DialogActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtilities.setThemeDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // Touching outside does not close it, so only the buttons or back end the dialog.
        this.setFinishOnTouchOutside(false);

        if (!CommonUtilities.VariableCollections.config.getExit_type().equals("0")) {

            Appodeal.setMrecViewId(R.id.appodealMrecView);

            if (CommonUtilities.VariableCollections.isAppodealReady) {
                Appodeal.show(this, 256);
            } else {
                Appodeal.initialize(this, CommonUtilities.VariableCollections.config.getAppodeal_key(this), 775);
                Appodeal.show(this, 256);

            }
        } else {
            // GONE rather than INVISIBLE, so the empty ad slot takes no room.
            findViewById(R.id.appodealMrecView).setVisibility(View.GONE);
        }

        Button btnRate = (Button) findViewById(R.id.btnRate);
        Button btnExit = (Button) findViewById(R.id.btnExit);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtilities.Rate(DialogActivity.this, getApplicationContext());
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is what tells the caller to go ahead and close.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The caller treats this result as staying open.
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }
}
