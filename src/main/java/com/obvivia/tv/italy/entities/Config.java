/*
 * Holds the app configuration that Gson deserializes: links, ad provider settings, in-house ad
 * entries and per-page ad rules. Call init_ads_page once after deserialization; it indexes
 * ads_page by page number into adsPageMap. getAds then reads that map and combines each page's
 * settings with the global banner, interstitial and native types. getAds returns the AdsPage
 * objects held in the map and may write into them, so the config and its callers share those
 * instances. getAppodeal_key takes an Activity only to reach a fallback string resource.
 */
package com.obvivia.tv.italy.entities;

import android.app.Activity;

import com.obvivia.tv.italy.R;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Config {

    @SerializedName("apps_id")
    private String apps_id;

    @SerializedName("pp_link")
    private String pp_link;

    @SerializedName("more_link")
    private String more_link;

    @SerializedName("mag_ads_banner")
    private String mag_ads_banner;

    @SerializedName("mag_ads_interstitial")
    private String mag_ads_interstitial;

    /**
     * banner_type, interstitial_type and native_type act as global defaults in getAds and also as
     * switches there, because a value of "0" overrides any page-specific value.
     */
    @SerializedName("banner_type")
    private String banner_type;

    @SerializedName("interstitial_type")
    private String interstitial_type;

    @SerializedName("native_type")
    private String native_type;

    @SerializedName("exit_type")
    private String exit_type;


    //ads
    @SerializedName("mag_banner")
    private MagAds mag_banner;

    @SerializedName("mag_interstitial")
    private MagAds mag_interstitial;

    /**
     * The raw page list from JSON; init_ads_page turns it into adsPageMap.
     */
    @SerializedName("ads_page")
    private List<AdsPage> ads_page;

    /**
     * Maps page number to AdsPage. It has no JSON key annotation and stays null until
     * init_ads_page runs, so getAds needs that call first.
     */
    private HashMap<Integer, AdsPage> adsPageMap;

    //appodeal
    @SerializedName("appodeal_key")
    private String appodeal_key;


    public Config() {

    }

    public String getApps_id() {
        return apps_id;
    }

    public void setApps_id(String apps_id) {
        this.apps_id = apps_id;
    }

    public String getPp_link() {
        return pp_link;
    }

    public void setPp_link(String pp_link) {
        this.pp_link = pp_link;
    }

    public String getMore_link() {
        return more_link;
    }

    public void setMore_link(String more_link) {
        this.more_link = more_link;
    }

    public String getMag_ads_banner() {
        return mag_ads_banner;
    }

    public void setMag_ads_banner(String mag_ads_banner) {
        this.mag_ads_banner = mag_ads_banner;
    }

    public String getMag_ads_interstitial() {
        return mag_ads_interstitial;
    }

    public void setMag_ads_interstitial(String mag_ads_interstitial) {
        this.mag_ads_interstitial = mag_ads_interstitial;
    }

    public String getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(String banner_type) {
        this.banner_type = banner_type;
    }

    public String getInterstitial_type() {
        return interstitial_type;
    }

    public void setInterstitial_type(String interstitial_type) {
        this.interstitial_type = interstitial_type;
    }

    public String getNative_type() {
        return native_type;
    }

    public void setNative_type(String native_type) {
        this.native_type = native_type;
    }

    public String getExit_type() {
        return exit_type;
    }

    public void setExit_type(String exit_type) {
        this.exit_type = exit_type;
    }

    public MagAds getMag_banner() {
        return mag_banner;
    }

    public void setMag_banner(MagAds mag_banner) {
        this.mag_banner = mag_banner;
    }

    public MagAds getMag_interstitial() {
        return mag_interstitial;
    }

    public void setMag_interstitial(MagAds mag_interstitial) {
        this.mag_interstitial = mag_interstitial;
    }

    public List<AdsPage> getAds_page() {
        return ads_page;
    }

    public void setAds_page(List<AdsPage> ads_page) {
        this.ads_page = ads_page;
    }

    /**
     * Rebuilds the map from scratch, parsing each page string with Integer.valueOf. ads_page must
     * be non-null. A non-numeric page throws NumberFormatException, and when two entries share a
     * page number the later entry replaces the earlier.
     */
    public void init_ads_page() {

        adsPageMap = new HashMap<>();
        for (AdsPage adsPage : ads_page
                ) {
            adsPageMap.put(Integer.valueOf(adsPage.getPage()), adsPage);
        }
    }

    /**
     * Uses the key bundled in app resources when the configured key is empty. The configured key
     * must be non-null, because equals is called on it.
     */
    public String getAppodeal_key(Activity activity) {

        return (appodeal_key.equals("")) ? activity.getString(R.string.appodeal_key) : appodeal_key;
    }

    public void setAppodeal_key(String appodeal_key) {
        this.appodeal_key = appodeal_key;
    }

    /**
     * Resolves the ad settings for one page. A mapped page keeps its own values, except that any
     * global type equal to "0" forces the matching slot to "0". An unmapped page gets a fresh
     * AdsPage that carries the three global types. Example: page 3 with banner "2" and banner_type
     * "0" gives getBanner() 0; page 9 with no entry and banner_type "1" gives 1. All three global
     * types must be non-null, because equals is called on them.
     */
    public AdsPage getAds(int page) {

        // This fresh object is returned only when the page has no entry in the map.
        AdsPage ads = new AdsPage();
        if (adsPageMap.containsKey(page)) {

            // This is the instance stored in the map, so the "0" overrides below change the stored
            // AdsPage itself and are still there on later calls and in ads_page.
            ads = adsPageMap.get(page);

            if (banner_type.equals("0")) {
                ads.setBanner("0");
            }
            if (interstitial_type.equals("0")) {
                ads.setInterstitial("0");
            }
            if (native_type.equals("0")) {
                ads.setNative_ads("0");
            }

        } else {
            // The fallback copies the global types as strings, so the int getters parse them; a
            // null or non-numeric global type fails there rather than here.
            ads.setBanner(banner_type);
            ads.setInterstitial(interstitial_type);
            ads.setNative_ads(native_type);
        }
        return ads;
    }

    /**
     * An in-house ad as Gson maps it: id, image, name, description, link, click and impression
     * values, type and creation date, each kept as the string or date received.
     */
    public class MagAds {

        @SerializedName("mag_ads_id")
        private String mag_ads_id;

        @SerializedName("mag_ads_image")
        private String mag_ads_image;

        @SerializedName("mag_ads_name")
        private String mag_ads_name;

        @SerializedName("mag_ads_description")
        private String mag_ads_description;

        @SerializedName("mag_ads_link")
        private String mag_ads_link;

        @SerializedName("mag_ads_click")
        private String mag_ads_click;

        @SerializedName("mag_ads_impression")
        private String mag_ads_impression;

        @SerializedName("mag_ads_type")
        private String mag_ads_type;


        @SerializedName("created_date")
        private Date created_date;

        public String getMag_ads_id() {
            return mag_ads_id;
        }

        public void setMag_ads_id(String mag_ads_id) {
            this.mag_ads_id = mag_ads_id;
        }

        public String getMag_ads_name() {
            return mag_ads_name;
        }

        public void setMag_ads_name(String mag_ads_name) {
            this.mag_ads_name = mag_ads_name;
        }

        public String getMag_ads_description() {
            return mag_ads_description;
        }

        public void setMag_ads_description(String mag_ads_description) {
            this.mag_ads_description = mag_ads_description;
        }

        public String getMag_ads_link() {
            return mag_ads_link;
        }

        public void setMag_ads_link(String mag_ads_link) {
            this.mag_ads_link = mag_ads_link;
        }

        public String getMag_ads_click() {
            return mag_ads_click;
        }

        public void setMag_ads_click(String mag_ads_click) {
            this.mag_ads_click = mag_ads_click;
        }

        public String getMag_ads_impression() {
            return mag_ads_impression;
        }

        public void setMag_ads_impression(String mag_ads_impression) {
            this.mag_ads_impression = mag_ads_impression;
        }

        public String getMag_ads_type() {
            return mag_ads_type;
        }

        public void setMag_ads_type(String mag_ads_type) {
            this.mag_ads_type = mag_ads_type;
        }

        public String getMag_ads_image() {
            return mag_ads_image;
        }

        public void setMag_ads_image(String mag_ads_image) {
            this.mag_ads_image = mag_ads_image;
        }

        public Date getCreated_date() {
            return created_date;
        }

        public void setCreated_date(Date created_date) {
            this.created_date = created_date;
        }
    }

    /**
     * Per-page ad settings keyed by the page string. The banner, interstitial and native values
     * are stored as strings and parsed to int by their getters.
     */
    public class AdsPage {

        @SerializedName("ads_page_id")
        private String ads_page_id;

        @SerializedName("apps_id")
        private String apps_id;

        @SerializedName("page")
        private String page;

        @SerializedName("banner")
        private String banner;

        @SerializedName("interstitial")
        private String interstitial;

        /**
         * The JSON key "native" is mapped onto native_ads because native is a Java keyword and
         * cannot be a field name.
         */
        @SerializedName("native")
        private String native_ads;


        public AdsPage() {
        }

        public String getAds_page_id() {
            return ads_page_id;
        }

        public void setAds_page_id(String ads_page_id) {
            this.ads_page_id = ads_page_id;
        }

        public String getApps_id() {
            return apps_id;
        }

        public void setApps_id(String apps_id) {
            this.apps_id = apps_id;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        /**
         * Parses the stored string on every call, so "1" gives 1; a null or non-numeric value
         * throws NumberFormatException. The interstitial and native getters behave in the same
         * way.
         */
        public int getBanner() {
            return Integer.parseInt(banner);
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public int getInterstitial() {
            return Integer.parseInt(interstitial);
        }

        public void setInterstitial(String interstitial) {
            this.interstitial = interstitial;
        }

        public int getNative_ads() {
            return Integer.parseInt(native_ads);
        }

        public void setNative_ads(String native_ads) {
            this.native_ads = native_ads;
        }
    }


}
