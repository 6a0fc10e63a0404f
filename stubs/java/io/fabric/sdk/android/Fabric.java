/*
 * Stand-in for the Fabric crash-reporting host, which is not rebuilt here. with() only records
 * that reporting was started with its kits.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    public static Fabric with(Context context, Object... kits) {
        singleton = new Fabric();
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
