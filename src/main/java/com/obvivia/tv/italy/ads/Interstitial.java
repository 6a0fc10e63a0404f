/*
 * Picks which interstitial to show from an ad type code and passes the shared progress dialog
 * along, so the chosen path dismisses it when it finishes.
 */
package com.obvivia.tv.italy.ads;

import android.app.Activity;
import android.app.ProgressDialog;

import com.obvivia.tv.italy.ads.interstitial.appodeal;
import com.obvivia.tv.italy.ads.interstitial.mag;

public class Interstitial {

    Activity activity;
    ProgressDialog progressDialog;
    int type = 1;

    public Interstitial(Activity activity, ProgressDialog progressDialog, int type){
        this.activity = activity;
        this.type = type;
        this.progressDialog = progressDialog;
    }

    public void show(){

        // 0 shows nothing and only dismisses the dialog, 3 uses the MAG interstitial, and every
        // other value, including 1, goes to Appodeal.
        switch(type){
            case 0 :
                progressDialog.dismiss();
                break;
            case 3 : //mag interstitial ads
                mag mag_ads = new mag(activity, progressDialog);
                mag_ads.show();
                break;

            default :
                appodeal ads = new appodeal(activity, progressDialog);
                ads.show();
                break;


        }

    }


}
