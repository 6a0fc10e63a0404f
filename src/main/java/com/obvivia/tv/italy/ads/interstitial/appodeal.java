/*
 * Shows an Appodeal interstitial. Callbacks registered just before the show dismiss the caller's
 * progress dialog once the ad is shown or fails to load. On failure it falls back to launching
 * InterstitialMAGAds with the MAG ad from the shared config, building the same extras as mag.show.
 */
package com.obvivia.tv.italy.ads.interstitial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.obvivia.tv.italy.ads.InterstitialMAGAds;
import com.obvivia.tv.italy.api.Server;
import com.obvivia.tv.italy.plugin.CommonUtilities;

public class appodeal {

    Activity activity;
    ProgressDialog progressDialog;

    public appodeal(Activity activity, ProgressDialog progressDialog){
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void show(){

        // The callbacks are registered through a static SDK call before show, so they are in place
        // when the load result comes back.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {
            }
            @Override
            public void onInterstitialFailedToLoad() {
                // Fall back to the MAG interstitial when one is configured.
                if(CommonUtilities.VariableCollections.config.getMag_interstitial()!=null){
                    Intent ads_intent = new Intent(activity, InterstitialMAGAds.class);
                    ads_intent.putExtra("ads_name", CommonUtilities.VariableCollections.config.getMag_interstitial().getMag_ads_name());
                    ads_intent.putExtra("ads_link", CommonUtilities.VariableCollections.config.getMag_interstitial().getMag_ads_link());
                    ads_intent.putExtra("mag_ads_id", CommonUtilities.VariableCollections.config.getMag_interstitial().getMag_ads_id());
                    ads_intent.putExtra("apps_id", Server.getAppsId(activity));
                    activity.startActivity(ads_intent);
                }
                // The dialog is dismissed whether or not the fallback started, so a failed load
                // never leaves the caller waiting.
                progressDialog.dismiss();
            }
            @Override
            public void onInterstitialShown() {
                progressDialog.dismiss();
            }
            @Override
            public void onInterstitialClicked() {
            }
            @Override
            public void onInterstitialClosed() {
            }
        });

        // Only onInterstitialShown and onInterstitialFailedToLoad dismiss the dialog, so it stays
        // open until one of them runs.
        Appodeal.show(activity, Appodeal.INTERSTITIAL);
    }
}
