/*
 * Stand-in for the Appodeal ad service, which is not rebuilt here. No ad is ever filled: an
 * interstitial request reports failed-to-load to the callbacks set, and banners and the MREC show
 * nothing.
 */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

    public static final int INTERSTITIAL = 1;
    public static final int BANNER_BOTTOM = 4;

    private static InterstitialCallbacks interstitialCallbacks;

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setMrecViewId(int viewId) {
    }

    /**
     * Returns whether an ad was shown: never.
     */
    public static boolean show(Activity activity, int adTypes) {
        if ((adTypes & INTERSTITIAL) != 0 && interstitialCallbacks != null)
            interstitialCallbacks.onInterstitialFailedToLoad();
        return false;
    }
}
