/*
 * Gson fills the private fields from the JSON keys named in the SerializedName annotations.
 * Nothing else sets them, so a key that is missing from the reply reads back as null.
 */
package com.obvivia.tv.italy.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The location lookup's answer for the caller's address.
 */
public class Location {

    @SerializedName("city")
    private String city;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("region")
    private String region;

    @SerializedName("query")
    private String query;

    @SerializedName("country")
    private String country;

    @SerializedName("regionName")
    private String regionName;

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegion() {
        return region;
    }

    public String getQuery() {
        return query;
    }

    public String getCountry() {
        return country;
    }

    public String getRegionName() {
        return regionName;
    }
}
