/*
 * Shows a bottom banner for an activity, or removes the room kept for one, depending on the ad
 * type it was given. Both show methods follow one rule. Type 0 zeroes the margins of the view so
 * content fills the banner slot. Any other type shows an Appodeal bottom banner, and first
 * initializes the SDK if the shared readiness flag in CommonUtilities is still false.
 */
package com.obvivia.tv.italy.ads;

import android.app.Activity;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.appodeal.ads.Appodeal;
import com.obvivia.tv.italy.plugin.CommonUtilities;

public class Banner {

    Activity activity;
    /**
     * 0 turns ads off, and every other value, including this initial 1, shows the banner; the
     * constructor always overwrites it.
     */
    int type = 1;

    LinearLayout.LayoutParams paramsVP;
    CoordinatorLayout.LayoutParams paramsRV;

    public Banner(Activity activity, int type){
        this.activity = activity;
        this.type = type;
    }

    public void showVP(ViewPager vp){
        // No ads: remove the space reserved for the banner.
        if(type==0) {
            // The cast needs the ViewPager's parent to be a LinearLayout, or it throws
            // ClassCastException.
            paramsVP = (LinearLayout.LayoutParams) vp.getLayoutParams();
            paramsVP.setMargins(0, 0, 0, 0);
            vp.setLayoutParams(paramsVP);
        } else {

            if(CommonUtilities.VariableCollections.isAppodealReady){
                Appodeal.show(activity, Appodeal.BANNER_BOTTOM);
            } else {
                // AppodealInitialization
                Appodeal.initialize(activity, CommonUtilities.VariableCollections.config.getAppodeal_key(activity), 775);
                Appodeal.show(activity, Appodeal.BANNER_BOTTOM);
                // The flag is set after initialize, so later calls from either show method skip
                // straight to showing the banner.
                CommonUtilities.VariableCollections.isAppodealReady = true;

            }
        }
    }

    public void showRV(RecyclerView rv){
        // No ads: remove the space reserved for the banner.
        if(type==0){
            // The cast needs the RecyclerView to sit directly inside a CoordinatorLayout, or it
            // throws ClassCastException.
            paramsRV = (CoordinatorLayout.LayoutParams) rv.getLayoutParams();
            paramsRV.setMargins(0,0,0,0);
            rv.setLayoutParams(paramsRV);
        } else {

            if(CommonUtilities.VariableCollections.isAppodealReady){
                Appodeal.show(activity, Appodeal.BANNER_BOTTOM);
            } else {
                // AppodealInitialization
                Appodeal.initialize(activity, CommonUtilities.VariableCollections.config.getAppodeal_key(activity), 775);
                Appodeal.show(activity, Appodeal.BANNER_BOTTOM);
                CommonUtilities.VariableCollections.isAppodealReady = true;

            }
        }
    }


}
