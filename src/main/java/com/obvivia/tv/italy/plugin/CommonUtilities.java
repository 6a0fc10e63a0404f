/*
 * Static helpers shared by activities and services. They launch Custom Tabs, the in-app web view,
 * share and rating intents, and pick a light or night theme from a stored preference. They also
 * clear the app cache, convert dp to pixels and check dates against today. VariableCollections
 * holds mutable state for the whole process. insertUserToMAG chains two asynchronous Retrofit
 * calls: a location lookup, or fixed default values when it fails, feeds a user-registration
 * request whose outcome is only logged.
 */
package com.obvivia.tv.italy.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.customtabs.CustomTabsIntent;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;

import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.WebViewActivity;
import com.obvivia.tv.italy.api.ApiList;
import com.obvivia.tv.italy.api.Server;
import com.obvivia.tv.italy.api.response.ApiResponse;
import com.obvivia.tv.italy.entities.Config;
import com.obvivia.tv.italy.entities.Location;

import java.io.File;
import java.util.Date;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonUtilities {
    /**
     * Plain static fields with no synchronization, readable and writable by any caller in the
     * process.
     */
    public static class VariableCollections {
        public static Config config;
        public static boolean isAppodealReady = false;
        public static boolean adsDisplayed = false;
        public static int pages = 1;
    }
    /**
     * Opens the URL in a Custom Tab tinted with the app's primary and dark colours, with the page
     * title shown in the toolbar.
     */
    public static void openCustomTabs(Activity activity, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(activity.getResources().getColor(R.color.colorPrimary));
        builder.setSecondaryToolbarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        builder.setShowTitle(true);

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(activity, Uri.parse(url));
    }

    /**
     * WebViewActivity has to read the "url" and "title" extras under exactly these keys.
     */
    public static void openWebViewActivity(Activity activity, String url, String title) {
        Intent webview = new Intent(activity, WebViewActivity.class);
        webview.putExtra("url", url);
        webview.putExtra("title", title);
        activity.startActivity(webview);
    }
    /**
     * Returns a fresh random value in the inclusive range 12..1222: nextInt(1211) yields 0..1210,
     * then 12 is added, so values can repeat across calls.
     */
    public static int RANDOM_INT() {
        int min = 12;
        int max = 1222;
        return new Random().nextInt((max-min) + 1) + min;
    }
    /**
     * Shifts the date forward one day and asks whether that lands in today, e.g. 23:00 yesterday
     * plus 24h is 23:00 today, giving true.
     */
    public static boolean isYesterday(Date date) {
        return DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Mirror of isYesterday: shifting back one day must land within today.
     */
    public static boolean isTomorrow(Date date){
        return DateUtils.isToday(date.getTime() - DateUtils.DAY_IN_MILLIS);
    }
    /**
     * Builds plain text from the title, a fixed promotional line with the app name, and a store
     * page address made from the running package name, then offers it through a chooser.
     */
    public static void Share(Activity activity, String title, String appname) {
        Intent sIntent = new Intent();
        sIntent.setAction(Intent.ACTION_SEND);
        sIntent.putExtra(Intent.EXTRA_TEXT, title + " \n\nShare dan download aplikasi " + appname + " di playstore\n" + Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName()));
        sIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(sIntent, "Share this Content"));
    }
    /**
     * Uses the market: scheme; if no installed app handles it, startActivity throws
     * ActivityNotFoundException.
     */
    public static void Rate(Activity activity, Context context) {
        Uri uriUrl = Uri.parse("market://details?id=" + context.getPackageName());
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        activity.startActivity(launchBrowser);
    }
    /**
     * Returns the package's versionName. Falls back to "1.0" when the package lookup throws.
     */
    public static String getCurrentAppVersionName(Activity activity) {
        String versions = "1.0";
        PackageInfo pInfo = null;
        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versions = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versions;
    }
    /**
     * Removes the cache directory recursively, then the two WebView databases; any exception is
     * swallowed, so a partial cleanup is not reported.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                // deleteDir removes the cache directory itself as well as everything inside it.
                deleteDir(dir);
            }
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
        }
    }
    /**
     * Depth-first: each child is deleted before its parent, and the first failure stops the walk
     * and returns false, leaving the remaining entries in place. A plain file skips the loop and
     * is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }

        // Reached for a directory only after all its children are gone, since File.delete fails on
        // a non-empty directory.
        return dir.delete();
    }
    /**
     * setTheme only affects views created afterwards, so this must run before the activity
     * inflates its layout; a missing preference defaults to false and selects the light theme.
     */
    public static void setThemeNoActionBar(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean night_mode = prefs.getBoolean(activity.getString(R.string.pref_key_night_mode), false);
        if (night_mode) {
            activity.setTheme(R.style.AppTheme_Night);
        } else {
            activity.setTheme(R.style.AppTheme_Light);
        }
    }
    /**
     * Same night-mode check as setThemeNoActionBar, choosing between the dialog themes.
     */
    public static void setThemeDialog(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean night_mode = prefs.getBoolean(activity.getString(R.string.pref_key_night_mode), false);
        if (night_mode) {
            activity.setTheme(R.style.AppTheme_Dialog_Dark);
        } else {
            activity.setTheme(R.style.AppTheme_Dialog_Light);
        }
    }
    /**
     * Same night-mode check, choosing between the themes that keep an action bar.
     */
    public static void setThemeActionBar(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean night_mode = prefs.getBoolean(activity.getString(R.string.pref_key_night_mode), false);
        if (night_mode) {
            activity.setTheme(R.style.AppTheme_AB_Night);
        } else {
            activity.setTheme(R.style.AppTheme_AB_Light);
        }
    }
    /**
     * Scales by the screen density and rounds to the nearest int, e.g. 16dp at density 2.0 gives
     * 32.
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    // Registers the user with the location lookup result, or with a default location when the lookup fails.
    public static void insertUserToMAG(ApiList apiLocation, ApiList apiApps, Activity activity) {
        final Call<Location> call = apiLocation.userLocation();
        call.enqueue(new retrofit2.Callback<Location>() {
            @Override
            public void onResponse(Call<Location> call, retrofit2.Response<Location> response) {
                // Only status 200 uses the lookup body; any other status, like a transport failure
                // below, sends the fixed default location instead.
                if(response.code() == 200) {
                    Location user_location = response.body();

                    // The server key and app id come from Server; the email, device id and token
                    // fields are constant placeholder strings.
                    Call<ApiResponse> call_user = apiApps.insertUser(Server.server_key(), user_location.getCity(), user_location.getCountryCode(), user_location.getRegion(), "no email anymore", Server.getAppsId(activity), "no device id anymore", user_location.getQuery(), "not use token anymore", user_location.getCountry(), user_location.getRegionName());
                    call_user.enqueue(new retrofit2.Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call_user, retrofit2.Response<ApiResponse> response) {
                            // Logged for any HTTP response, whatever its status code.
                            Log.w("user", "user inserted");
                        }
                        @Override
                        public void onFailure(Call<ApiResponse> call_user, Throwable t) {
                            Log.w("user", "user insert fail");
                        }
                    });
                } else {
                    // The query field carries a marker string that records this non-200 path.
                    Call<ApiResponse> call_user = apiApps.insertUser(Server.server_key(), "Jakarta", "ID", "JK", "no email anymore", Server.getAppsId(activity), "no device id anymore", "ip-api-return-not-400", "not use token anymore", "Indonesia", "Daerah Khusus Ibukota Jakarta");
                    call_user.enqueue(new retrofit2.Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call_user, retrofit2.Response<ApiResponse> response) {
                            Log.w("user", "user inserted");
                        }
                        @Override
                        public void onFailure(Call<ApiResponse> call_user, Throwable t) {
                            Log.w("user", "user insert fail");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Location> call, Throwable t) {
                // Reached when the lookup itself fails, e.g. without network; its query marker
                // differs from the non-200 branch.
                Call<ApiResponse> call_user = apiApps.insertUser(Server.server_key(), "Jakarta", "ID", "JK", "no email anymore", Server.getAppsId(activity), "no device id anymore", "ip-api-fail", "not use token anymore", "Indonesia", "Daerah Khusus Ibukota Jakarta");
                call_user.enqueue(new retrofit2.Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call_user, retrofit2.Response<ApiResponse> response) {
                        Log.w("user", "user inserted");
                    }
                    @Override
                    public void onFailure(Call<ApiResponse> call_user, Throwable t) {
                        Log.w("user", "user insert fail");
                    }
                });
            }
        });
    }
}
