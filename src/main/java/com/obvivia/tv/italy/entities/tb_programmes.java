/*
 * Persists Programme objects in tb_programmes and rebuilds them from query results. insert writes
 * start and stop as text in Programme's save pattern, and each reader parses that text back
 * through the FromString setters, so both sides must keep the same pattern. Most readers LEFT JOIN
 * tb_channels_all on channel_nameid to add the channel name and image; getProgrammesAll does not.
 * getGroupOfDate lists the distinct days present, in the same year-month-day form that
 * getProgrammes filters on.
 */
package com.obvivia.tv.italy.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.collect.Lists;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class tb_programmes extends DatabaseHelper {

    SQLiteDatabase db;
    SQLiteOpenHelper connection;
    Context c;


    public  tb_programmes(Context context, SQLiteOpenHelper connection)
    {
        super(context);
        this.connection = connection;
        this.c = context;
    }

    /**
     * Stores values through Programme's getters, so the title loses its newlines. A null or empty
     * category becomes "-", a null or empty description becomes the placeholder text, and isonair
     * is saved as 1 or 0. Channel name and image are not stored; the readers take them from
     * tb_channels_all. Returns the row id, or -1 on failure.
     */
    public long insert(Programme programme)
    {
        db = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("programme_id",programme.getProgramme_id());
        values.put("programme_title", programme.getProgramme_title());
        values.put("programme_category", programme.getProgramme_category());
        values.put("programme_desc", programme.getProgramme_desc());
        values.put("programme_start", programme.getDateTimeStartSave());
        values.put("programme_stop", programme.getDateTimeStopSave());
        values.put("channel_nameid", programme.getChannel_nameid());
        values.put("isonair",programme.isonair() ? 1 : 0);

        long result = db.insert("tb_programmes", null, values);
        return  result;
    }

    /**
     * Reads every row without the channel join, so channel name and image stay null on the
     * results.
     */
    public List<Programme> getProgrammesAll()
    {
        List<Programme> programmes = Lists.newArrayList();

        String selectQuery = "SELECT * FROM tb_programmes";
        db = connection.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Programme pg = new Programme();
                pg.setProgramme_id(c.getString(c.getColumnIndex("programme_id")));
                pg.setProgramme_title(c.getString(c.getColumnIndex("programme_title")));
                pg.setProgramme_category(c.getString(c.getColumnIndex("programme_category")));
                pg.setProgramme_desc(c.getString(c.getColumnIndex("programme_desc")));
                // A missing or unparseable stored time leaves the current time in that field,
                // through the fallback in the FromString setters.
                pg.setDateTimeStopFromString(c.getString(c.getColumnIndex("programme_stop")));
                pg.setDateTimeStartFromString(c.getString(c.getColumnIndex("programme_start")));
                pg.setChannel_nameid(c.getString(c.getColumnIndex("channel_nameid")));
                pg.setIsonair(c.getInt(c.getColumnIndex("isonair")));

                programmes.add(pg);
            } while (c.moveToNext());
        }
        c.close();
        return programmes;
    }

    public List<Programme> getProgrammesAllOrderASC()
    {
        List<Programme> programmes = Lists.newArrayList();

        // Sorting the text column gives chronological order because the saved pattern is
        // fixed-width and runs from year down to second. Programmes whose channel_nameid has no
        // match in tb_channels_all are still returned, with a null name and image.
        String selectQuery = "SELECT tb_programmes.*, tb_channels_all.channel_name, tb_channels_all.channel_image FROM tb_programmes LEFT JOIN tb_channels_all ON (tb_programmes.channel_nameid = tb_channels_all.channel_nameid) ORDER BY programme_start ASC";
        db = connection.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Programme pg = new Programme();
                pg.setProgramme_id(c.getString(c.getColumnIndex("programme_id")));
                pg.setProgramme_title(c.getString(c.getColumnIndex("programme_title")));
                pg.setProgramme_category(c.getString(c.getColumnIndex("programme_category")));
                pg.setProgramme_desc(c.getString(c.getColumnIndex("programme_desc")));
                pg.setDateTimeStopFromString(c.getString(c.getColumnIndex("programme_stop")));
                pg.setDateTimeStartFromString(c.getString(c.getColumnIndex("programme_start")));
                pg.setChannel_nameid(c.getString(c.getColumnIndex("channel_nameid")));
                pg.setIsonair(c.getInt(c.getColumnIndex("isonair")));
                pg.setChannel_name(c.getString(c.getColumnIndex("channel_name")));
                pg.setChannel_image(c.getString(c.getColumnIndex("channel_image")));



                programmes.add(pg);
            } while (c.moveToNext());
        }
        c.close();
        return programmes;
    }

    /**
     * date must be year-month-day text with dashes, the form DATE() yields and getGroupOfDate
     * lists. DATE() cuts the time off each stored start, so every programme starting on that day
     * matches. There is no ORDER BY, so the order is whatever SQLite returns.
     */
    public List<Programme> getProgrammes(String date)
    {
        List<Programme> programmes = Lists.newArrayList();

        String selectQuery = "SELECT tb_programmes.*, tb_channels_all.channel_name, tb_channels_all.channel_image FROM tb_programmes LEFT JOIN tb_channels_all ON (tb_programmes.channel_nameid = tb_channels_all.channel_nameid) WHERE DATE(programme_start) = ?";
        db = connection.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});

        if (c.moveToFirst()) {
            do {

                Programme pg = new Programme();
                pg.setProgramme_id(c.getString(c.getColumnIndex("programme_id")));
                pg.setProgramme_title(c.getString(c.getColumnIndex("programme_title")));
                pg.setProgramme_category(c.getString(c.getColumnIndex("programme_category")));
                pg.setProgramme_desc(c.getString(c.getColumnIndex("programme_desc")));
                pg.setDateTimeStopFromString(c.getString(c.getColumnIndex("programme_stop")));
                pg.setDateTimeStartFromString(c.getString(c.getColumnIndex("programme_start")));
                pg.setChannel_nameid(c.getString(c.getColumnIndex("channel_nameid")));
                pg.setIsonair(c.getInt(c.getColumnIndex("isonair")));
                pg.setChannel_name(c.getString(c.getColumnIndex("channel_name")));
                pg.setChannel_image(c.getString(c.getColumnIndex("channel_image")));

                programmes.add(pg);
            } while (c.moveToNext());
        }
        c.close();
        return programmes;
    }

    public List<Programme> getProgrammesByTitle(String title)
    {
        List<Programme> programmes = Lists.newArrayList();

        String selectQuery = "SELECT tb_programmes.*, tb_channels_all.channel_name, tb_channels_all.channel_image FROM tb_programmes LEFT JOIN tb_channels_all ON (tb_programmes.channel_nameid = tb_channels_all.channel_nameid) WHERE programme_title LIKE ? ORDER BY programme_start ASC";
        db = connection.getReadableDatabase();
        // The title is wrapped in % for a substring match. Any % or _ inside the title also act as
        // wildcards, and SQLite's LIKE ignores case for ASCII letters by default.
        Cursor c = db.rawQuery(selectQuery, new String[]{"%" + title + "%"});

        if (c.moveToFirst()) {
            do {
                Programme pg = new Programme();
                pg.setProgramme_id(c.getString(c.getColumnIndex("programme_id")));
                pg.setProgramme_title(c.getString(c.getColumnIndex("programme_title")));
                pg.setProgramme_category(c.getString(c.getColumnIndex("programme_category")));
                pg.setProgramme_desc(c.getString(c.getColumnIndex("programme_desc")));
                pg.setDateTimeStopFromString(c.getString(c.getColumnIndex("programme_stop")));
                pg.setDateTimeStartFromString(c.getString(c.getColumnIndex("programme_start")));
                pg.setChannel_nameid(c.getString(c.getColumnIndex("channel_nameid")));
                pg.setIsonair(c.getInt(c.getColumnIndex("isonair")));
                pg.setChannel_name(c.getString(c.getColumnIndex("channel_name")));
                pg.setChannel_image(c.getString(c.getColumnIndex("channel_image")));

                programmes.add(pg);
            } while (c.moveToNext());
        }
        c.close();
        return programmes;
    }

    /**
     * Removes every row with this programme_id, using the inherited helper's database rather than
     * connection.
     */
    public void  delete(String programme_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tb_programmes", "programme_id = ?" , new String[]{programme_id});
    }

    public void  deleteAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // The where clause "1" matches every row, so the whole table is emptied.
        db.delete("tb_programmes", "1" , new String[]{});
    }

    /**
     * Returns a raw list of Date objects, one for each distinct start day, each parsed as midnight
     * in the default time zone. A day string that fails to parse is added as the current time
     * instead, because d starts as new Date() and the finally block always adds it.
     */
    public ArrayList getGroupOfDate()
    {
        ArrayList date = new ArrayList();
        String selectQuery = "SELECT DATE(programme_start) as pa FROM tb_programmes GROUP BY DATE(programme_start)";
        db = connection.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date d = new Date();
                try {
                    d  = dt.parse(c.getString(0));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                finally {
                    date.add(d);
                }

            } while (c.moveToNext());
        }
        c.close();
        return date;

    }


}
