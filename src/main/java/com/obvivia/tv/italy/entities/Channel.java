/*
 * Models a channel record that Gson maps from JSON, one field per key, including the title of a
 * programme tied to the channel. Most accessors pass values straight through. The category and
 * programme-title getters normalise their text when read, and the category getter also writes its
 * placeholder back into the field.
 */
package com.obvivia.tv.italy.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Channel {

    @SerializedName("channel_id")
    private String channel_id;

    @SerializedName("channel_name")
    private String channel_name;

    @SerializedName("channel_category")
    private String channel_category;

    @SerializedName("channel_active")
    private String channel_active;

    @SerializedName("channel_image")
    private String channel_image;

    @SerializedName("channel_nameid")
    private String channel_nameid;

    @SerializedName("channel_siteurl")
    private String channel_siteurl;

    @SerializedName("created_date")
    private Date created_date;

    @SerializedName("programme_title")
    private String programme_title;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    /**
     * Replaces a null or empty category with "no category" and stores that value in the field, so
     * every later read, and any code that reads the field afterwards, sees the placeholder.
     * Example: JSON "" reads as "no category", and a later setChannel_category("") resets it until
     * the next read.
     */
    public String getChannel_category() {

        if (channel_category == null) {
            channel_category = "no category";
        } else if (channel_category.equals("")) {
            channel_category = "no category";
        }
        return channel_category;
    }

    public void setChannel_category(String channel_category) {
        this.channel_category = channel_category;
    }

    public String getChannel_active() {
        return channel_active;
    }

    public void setChannel_active(String channel_active) {
        this.channel_active = channel_active;
    }

    public String getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(String channel_image) {
        this.channel_image = channel_image;
    }

    public String getChannel_nameid() {
        return channel_nameid;
    }

    public void setChannel_nameid(String channel_nameid) {
        this.channel_nameid = channel_nameid;
    }

    public String getChannel_siteurl() {
        return channel_siteurl;
    }

    public void setChannel_siteurl(String channel_siteurl) {
        this.channel_siteurl = channel_siteurl;
    }

    public Date getCreated_date() {
        return created_date;
    }

    public void setCreated_date(Date created_date) {
        this.created_date = created_date;
    }

    /**
     * Removes every newline on each read, so "News\nTonight" becomes "NewsTonight", and leaves the
     * stored field unchanged. It expects a title to be set; getOnAirProgramme is the variant for a
     * title that may be missing.
     */
    public String getProgramme_title() {
        return programme_title.replace("\n", "");
    }

    public void setProgramme_title(String programme_title) {
        this.programme_title = programme_title;
    }

    /**
     * Strips newlines in the same way as getProgramme_title, but returns "-" when no title was
     * set, so the result can be shown as it is.
     */
    public String getOnAirProgramme() {

        return (programme_title == null) ? "-" : programme_title.replace("\n", "");

    }
}
