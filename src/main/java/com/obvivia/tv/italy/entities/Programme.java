/*
 * Holds one TV programme entry together with the channel it airs on. It is filled either by Gson
 * from the JSON keys named in the SerializedName annotations or by tb_programmes from database
 * rows. The category, description and title getters normalise what they return. A group of helpers
 * turns the start and stop Dates into text in a few fixed patterns, or into Joda DateTime values.
 * The pattern "yyyy-MM-dd HH:mm:ss" is shared by the save getters and the FromString setters, so
 * text written by one reads back with the other, keeping seconds but dropping milliseconds.
 */
package com.obvivia.tv.italy.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Programme implements Serializable {

    @SerializedName("programme_id")
    private String programme_id;

    @SerializedName("programme_title")
    private String programme_title;

    @SerializedName("programme_desc")
    private String programme_desc;

    @SerializedName("programme_category")
    private String programme_category;

    /**
     * Every formatting helper below reads programme_start or programme_stop, so set them before
     * calling any of those helpers.
     */
    @SerializedName("programme_start")
    private Date programme_start;

    @SerializedName("programme_stop")
    private Date programme_stop;

    @SerializedName("channel_nameid")
    private String channel_nameid;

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

    @SerializedName("channel_siteurl")
    private String channel_siteurl;

    @SerializedName("created_date")
    private Date created_date;

    /**
     * Kept as the raw int from JSON or the database; isonair() treats any nonzero value as on air,
     * so 1, 2 and -1 all read as true.
     */
    @SerializedName("isonair")
    private int isonair;

    public String getProgramme_id() {
        return programme_id;
    }

    public void setProgramme_id(String programme_id) {
        this.programme_id = programme_id;
    }

    /**
     * Strips every newline but leaves other whitespace, so "Late\nNews" comes back as "LateNews".
     * There is no null fallback here, so the title must have been set first.
     */
    public String getProgramme_title() { return programme_title.replace("\n","");}

    public void setProgramme_title(String programme_title) {
        this.programme_title = programme_title;
    }

    /**
     * Substitutes "-" for a null or empty category and writes that placeholder back into the
     * field. After the first call, later calls, serialisation and tb_programmes.insert all see
     * "-".
     */
    public String getProgramme_category()
    {
        if(programme_category == null)
        {
            programme_category = "-";
        }
        else
        {
            if (programme_category.equals(""))
            {
                programme_category = "-";
            }
        }
        return programme_category;
    }

    public void setProgramme_category(String programme_category) {
        this.programme_category = programme_category;
    }

    /**
     * Same rule as the category getter, but the placeholder is "no description available", and it
     * is likewise stored back into the field.
     */
    public String getProgramme_desc() {

        if(programme_desc == null)
        {
            programme_desc = "no description available";
        }
        else {
           if(programme_desc.equals(""))
           {
               programme_desc = "no description available";
           }
        }
        return programme_desc;
    }

    public void setProgramme_desc(String programme_desc) {
        this.programme_desc = programme_desc;
    }

    public Date getProgramme_start() {
        return programme_start;
    }

    public void setProgramme_start(Date programme_start) {
        this.programme_start = programme_start;
    }

    public Date getProgramme_stop() {
        return programme_stop;
    }

    public void setProgramme_stop(Date programme_stop) {
        this.programme_stop = programme_stop;
    }

    public String getChannel_nameid() {
        return channel_nameid;
    }

    public void setChannel_nameid(String channel_nameid) {
        this.channel_nameid = channel_nameid;
    }

    public Date getCreated_date() {
        return created_date;
    }

    public void setCreated_date(Date created_date) {
        this.created_date = created_date;
    }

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
     * Uses the same null-or-empty to "-" rule as the programme category, and also stores the
     * result back into the field.
     */
    public String getChannel_category() {
        if(channel_category == null)
        {
            channel_category = "-";
        }
        else
        {
            if(channel_category.equals(""))
            {
                channel_category = "-";
            }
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

    public String getChannel_siteurl() {
        return channel_siteurl;
    }

    public void setChannel_siteurl(String channel_siteurl) {
        this.channel_siteurl = channel_siteurl;
    }

    /**
     * Gives hour and minute in 24-hour form in the default time zone; a start at 21:05:59 gives
     * "21:05", because seconds are dropped, not rounded.
     */
    public String getTimeStart()
    {
        SimpleDateFormat dt = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return dt.format(programme_start);
    }

    public String getTimeStop()
    {
        SimpleDateFormat dt = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return dt.format(programme_stop);
    }

    /**
     * Gives the full date and time with seconds in the default time zone, which is the same text
     * getDateTimeStartSave produces.
     */
    public String ProgrammeStart()
    {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return dt.format(programme_start);
    }

    public String ProgrammeStop()
    {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return dt.format(programme_stop);
    }

    public boolean isonair()
    {
        return isonair != 0;
    }

    public void setIsonair(int isonair) {
        this.isonair = isonair;
    }

    /**
     * Goes through text. The Date is formatted in the default zone, then parsed back by Joda in
     * its default zone, so the result keeps the wall-clock time with milliseconds dropped.
     */
    public DateTime DateTimeStart()
    {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String start = dt.format(programme_start);

        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime date = DateTime.parse(start, formatter);

        return date;
    }

    /**
     * Mirrors DateTimeStart for the stop time.
     */
    public DateTime DateTimeStop()
    {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        String stop= dt.format(programme_stop);

        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime date = DateTime.parse(stop, formatter);

        return  date;
    }

    // save to database
    public String getDateTimeStartSave()
    {
        // Produces the text stored in the programme_start column. Its fixed-width, year-first
        // layout is what lets tb_programmes sort that column as text and apply SQLite's DATE() to
        // it.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        return dt.format(programme_start);

    }

    /**
     * Gives the English weekday abbreviation, then month/day and time, with no year.
     * Locale.ENGLISH keeps the weekday name independent of the device language.
     */
    public String getProgrammeStartF1()
    {
        SimpleDateFormat dt = new SimpleDateFormat("EEE, MM/dd HH:mm:ss",Locale.ENGLISH);
        return dt.format(programme_start);

    }

    // save to database
    public String getDateTimeStopSave()
    {
        // Counterpart of getDateTimeStartSave for the programme_stop column.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
         return dt.format(programme_stop);
    }

    /**
     * Parses text in the save pattern. If parsing fails, the stack trace is printed and the start
     * becomes the current time, because d starts as new Date() and the finally block assigns it
     * either way.
     */
    public void setDateTimeStartFromString(String start)
    {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date d = new Date();
        try {
            d  = dt.parse(start);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        finally {
            programme_start = d;
        }
    }

    /**
     * Same as setDateTimeStartFromString, applied to the stop time, including the fallback to the
     * current time when parsing fails.
     */
    public void setDateTimeStopFromString(String stop)
    {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date d = new Date();
        try {
            d  = dt.parse(stop);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        finally {
            programme_stop = d;
        }
    }


}
