package com.obvivia.tv.italy.api;

import android.app.Activity;

/**
 * The values every call to the TV guide and apps servers carries.
 */
public class Server {

    private static final String SERVER_KEY = "tvguide-italy-2f6c1e";

    /**
     * Names the server that stands in for the fixed addresses, as scheme, host and port, e.g.
     * http://127.0.0.1:8080. Unset, the addresses stay as written.
     */
    public static final String ADDRESS_PROPERTY = "tvguide.server";

    public static String server_key() {
        return SERVER_KEY;
    }

    /**
     * The apps id that names this app in every base address: its package name.
     */
    public static String getAppsId(Activity activity) {
        return activity.getPackageName();
    }

    /**
     * Replaces the scheme and host of url with the address setting, when it is set.
     */
    public static String address(String url) {
        String server = System.getProperty(ADDRESS_PROPERTY);
        return (server == null || server.isEmpty()) ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
