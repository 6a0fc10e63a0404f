/*
 * Retrofit interface that describes the HTTP endpoints the app calls. Paths are relative, so each
 * one resolves against whichever ApiClient client creates the implementation. Most calls pass an
 * API key in the Authorization header. GET calls fill path segments, while the insert calls POST
 * form-encoded fields. Each method returns a Call that the caller runs, as InterstitialMAGAds does
 * with enqueue for impressions and clicks.
 */
package com.obvivia.tv.italy.api;

import com.obvivia.tv.italy.api.response.ApiResponse;
import com.obvivia.tv.italy.api.response.RChannel;
import com.obvivia.tv.italy.api.response.RConfig;
import com.obvivia.tv.italy.api.response.RProgramme;
import com.obvivia.tv.italy.api.response.RSearch;
import com.obvivia.tv.italy.api.response.RToday;
import com.obvivia.tv.italy.entities.Location;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiList {

    /**
     * Read calls map JSON through the shared Gson into response types: RChannel for channel lists,
     * RProgramme for programme lists, and RToday and RSearch for their views.
     */
    @GET("channels")
    Call<RChannel> getChannels(
            @Header("Authorization") String apiKey
    );

    /**
     * The ids string fills one path segment, and Retrofit URL-encodes it because encoded is left
     * false.
     */
    @GET("favorites/{ids}")
    Call<RChannel> getFavorites(
            @Header("Authorization") String apiKey,
            @Path("ids") String channelIds
    );

    /**
     * The channel id comes first here, so with channel 5 the path appended to the base URL is
     * 5/programmes.
     */
    @GET("{ch_id}/programmes")
    Call<RProgramme> getProgrammes(
            @Header("Authorization") String apiKey,
            @Path("ch_id") String channelId
    );

    @GET("{ch_id}/programmes_all")
    Call<RProgramme> getProgrammesAll(
            @Header("Authorization") String apiKey,
            @Path("ch_id") String channelId
    );

    @GET("today")
    Call<RToday> today(
            @Header("Authorization") String apiKey
    );

    @GET("onair")
    Call<RProgramme> onair(
            @Header("Authorization") String apiKey
    );

    @GET("primetime")
    Call<RProgramme> primetime(
            @Header("Authorization") String apiKey
    );

    /**
     * The favorites variants put the channel id after the view name, the reverse of getProgrammes,
     * so with channel 5 this is today/5.
     */
    @GET("today/{ch_id}")
    Call<RToday> todayFavorites(
            @Header("Authorization") String apiKey,
            @Path("ch_id") String channelId
    );

    @GET("onair/{ch_id}")
    Call<RProgramme> onairFavorites(
            @Header("Authorization") String apiKey,
            @Path("ch_id") String channelId
    );

    @GET("primetime/{ch_id}")
    Call<RProgramme> primetimeFavorites(
            @Header("Authorization") String apiKey,
            @Path("ch_id") String channelId
    );

    /**
     * The raw search text becomes a path segment, so Retrofit percent-encodes characters such as
     * spaces.
     */
    @GET("search/{query}")
    Call<RSearch> search(
            @Header("Authorization") String apiKey,
            @Path("query") String query
    );

    @GET("{c_id}/channels")
    Call<RChannel> getChannelsByCategory(
            @Header("Authorization") String apiKey,
            @Path("c_id") String categoryId
    );




    //MAG
    @GET("ads-config")
    Call<RConfig> getConfig(
        @Header("Authorization") String apiKey
    );

    /**
     * This is the only call with no Authorization header and no parameters, so it depends only on
     * its client's base URL.
     */
    @GET("json")
    Call<Location> userLocation();

    /**
     * FormUrlEncoded is required for Field parameters, which Retrofit sends as a form body and
     * skips when an argument is null.
     */
    @FormUrlEncoded
    @POST("insert/user")
    Call<ApiResponse> insertUser(
            @Header("Authorization") String apiKey,
            @Field("city_name") String cityName,
            @Field("country_code") String countryCode,
            @Field("region_code") String regionCode,
            @Field("user_email") String userEmail,
            @Field("apps_id") String appsId,
            @Field("device_id") String deviceId,
            @Field("ip_address") String ipAddress,
            @Field("token") String token,
            @Field("country") String country,
            @Field("region") String region
    );

    /**
     * InterstitialMAGAds calls this once per onCreate with the app id, the ad id and a fixed email
     * string.
     */
    @FormUrlEncoded
    @POST("insert/ads-impression")
    Call<ApiResponse> insertMagImpression(
            @Header("Authorization") String apiKey,
            @Field("apps_id") String appsId,
            @Field("mag_ads_id") String mag_ads_id,
            @Field("ads_impression_email") String adsImpressionEmail
    );

    /**
     * Called when the ad image is tapped, before the browser opens; its fields match the
     * impression call except for the name of the email key.
     */
    @FormUrlEncoded
    @POST("insert/ads-click")
    Call<ApiResponse> insertMagClick(
            @Header("Authorization") String apiKey,
            @Field("apps_id") String appsId,
            @Field("mag_ads_id") String mag_ads_id,
            @Field("ads_click_email") String adsClickEmail
    );

}
