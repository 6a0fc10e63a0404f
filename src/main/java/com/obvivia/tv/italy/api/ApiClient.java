/*
 * Builds three Retrofit clients on first use and caches them: one for TV data, one for app and ad
 * data, and one for IP location. All three share one Gson setup with a custom Request adapter and
 * the date format yyyy-MM-dd HH:mm:ss. Each getter builds its client on its first call and returns
 * the same instance after that.
 */
package com.obvivia.tv.italy.api;

import android.app.Activity;

import com.obvivia.tv.italy.entities.Request;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The cache is static, so the app id read when the TV or apps client is first built stays in
     * that client's base URL for every later caller.
     */
    private static Retrofit retrofit_tv = null;
    private static Retrofit retrofit_apps = null;
    private static Retrofit retrofit_location = null;

    public static Retrofit getClient(Activity activity) {

        if (retrofit_tv==null) {
            // The trailing "/" lets Retrofit accept the base URL and makes ApiList's relative
            // paths append after the app id, so channels becomes .../tv/<id>/channels.
            retrofit_tv = new Retrofit.Builder().baseUrl(Server.address("http://api.tvguide.example/tv/") + Server.getAppsId(activity) + "/")
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapter(Request.class, new Request())
                            .setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                    .build();
        }
        return retrofit_tv;
    }

    public static Retrofit getAppsClient(Activity activity) {

        if (retrofit_apps==null) {
            retrofit_apps = new Retrofit.Builder().baseUrl(Server.address("http://api.tvguide.example/apps/") + Server.getAppsId(activity) + "/")
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapter(Request.class, new Request())
                            .setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                    .build();
        }

        return retrofit_apps;
    }


    /**
     * Needs no activity, since this base URL has no app id part.
     */
    public static Retrofit getLocation() {

        if(retrofit_location==null) {
            retrofit_location = new Retrofit.Builder().baseUrl(Server.address("http://ip-api.com"))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapter(Request.class, new Request())
                            .setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                    .build();
        }
        return retrofit_location;
    }
}
