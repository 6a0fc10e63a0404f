/*
 * Keeps programme reminders in the SQLite table tb_programmes_reminder and turns its rows back
 * into Programme objects. insert writes one row per programme. Each reader runs a raw query,
 * copies every cursor row into a fresh Programme, closes the cursor and returns the list, which is
 * empty when no row matches. insert and the readers open the database through the connection
 * helper and leave the handle in the shared db field, while delete and deleteAll open their own
 * through the inherited helper. getGroupOfDate lists the distinct start days, and any one of them
 * can be passed to getProgrammes.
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

public class tb_programmes_reminder extends DatabaseHelper {

    /**
     * Helper that insert and the readers open the database through; the constructor only stores
     * it.
     */
    SQLiteOpenHelper connection;
    /**
     * Replaced with a fresh handle by insert and by each reader; nothing reads it between calls.
     */
    SQLiteDatabase db;
    Context context;

    public tb_programmes_reminder(Context context, SQLiteOpenHelper connection) {
        super(context);
        this.connection 		= connection;
        this.context        	= context;
    }

    /**
     * Copies the programme into one row and returns the row id from SQLiteDatabase.insert, or -1
     * if the insert fails. Start and stop are stored as the text from the Save getters, which the
     * readers parse back with the FromString setters. The on-air flag is stored as 1 or 0. The
     * channel id goes into programme_uniq_pi, and the readers map that column back to
     * setChannel_id.
     */
    public long insert(Programme programme) {
        db = connection.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("programme_id", programme.getProgramme_id());
        values.put("programme_title", programme.getProgramme_title());
        values.put("programme_category", programme.getProgramme_category());
        values.put("programme_desc", programme.getProgramme_desc());
        values.put("programme_start", programme.getDateTimeStartSave());
        values.put("programme_stop", programme.getDateTimeStopSave());
        values.put("channel_nameid", programme.getChannel_nameid());
        values.put("isonair", programme.isonair() ? 1 : 0);
        values.put("programme_uniq_pi", programme.getChannel_id());
        return db.insert("tb_programmes_reminder", null, values);
    }

    /**
     * The LEFT JOIN keeps a reminder even when no tb_channels_all row shares its channel_nameid,
     * and channel_image and channel_name then come back null. If two channel rows share one
     * channel_nameid, that reminder appears twice.
     */
    public List<Programme> getProgrammesAll() {
        List<Programme> programmes = Lists.newArrayList();
        String selectQuery = "SELECT tb_programmes_reminder.*, tb_channels_all.channel_image, tb_channels_all.channel_name FROM tb_programmes_reminder LEFT JOIN tb_channels_all ON (tb_programmes_reminder.channel_nameid = tb_channels_all.channel_nameid)";
        db = connection.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // moveToFirst is false for an empty result, so the loop never runs and the empty list is
        // returned.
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
                pg.setChannel_id(c.getString(c.getColumnIndex("programme_uniq_pi")));
                //channel
                pg.setChannel_image(c.getString(c.getColumnIndex("channel_image")));
                pg.setChannel_name(c.getString(c.getColumnIndex("channel_name")));

                programmes.add(pg);
            } while (c.moveToNext());
        }
        c.close();
        return programmes;
    }

    /**
     * Returns every row with this exact programme_id, so a programme inserted twice comes back
     * twice. Unlike getProgrammesAll, it fills in no channel image or name.
     */
    public List<Programme> getProgrammesById(String id) {
        List<Programme> programmes = Lists.newArrayList();
        String selectQuery = "SELECT * FROM tb_programmes_reminder WHERE programme_id = ?";
        db = connection.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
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
                pg.setChannel_id(c.getString(c.getColumnIndex("programme_uniq_pi")));
                programmes.add(pg);
            } while (c.moveToNext());
        }
        c.close();
        return programmes;
    }

    /**
     * SQLite's DATE() cuts the stored start text down to yyyy-MM-dd, so the argument must be in
     * that form. A start text that DATE() cannot read yields NULL and never matches.
     */
    public List<Programme> getProgrammes(String date) {
        List<Programme> programmes = Lists.newArrayList();
        String selectQuery = "SELECT * FROM tb_programmes_reminder WHERE DATE(programme_start) = ?";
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
                pg.setChannel_id(c.getString(c.getColumnIndex("programme_uniq_pi")));
                programmes.add(pg);
            } while (c.moveToNext());
        }
        c.close();
        return programmes;
    }

    /**
     * The title is wrapped as %title%, so any title containing it matches. SQLite's LIKE ignores
     * ASCII case, and a % or _ inside the title acts as a wildcard. Results are ordered by the
     * text of programme_start.
     */
    public List<Programme> getProgrammesByTitle(String title) {
        List<Programme> programmes = Lists.newArrayList();
        String selectQuery = "SELECT * FROM tb_programmes_reminder WHERE programme_title LIKE ? ORDER BY programme_start ASC";
        db = connection.getReadableDatabase();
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
                pg.setChannel_id(c.getString(c.getColumnIndex("programme_uniq_pi")));
                programmes.add(pg);
            } while (c.moveToNext());
        }
        c.close();
        return programmes;
    }

    /**
     * Removes every row with this programme_id, so duplicates all go at once.
     */
    public void delete(String programme_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(
                "tb_programmes_reminder",
                "programme_id = ?",
                new String[]{programme_id});
    }

    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        // The where clause 1 holds for each row, so the table is emptied. The empty argument array
        // matches its lack of placeholders.
        db.delete(
                "tb_programmes_reminder",
                "1",
                new String[]{});
    }

    /**
     * Returns one Date per distinct start day, parsed from the yyyy-MM-dd text that DATE() yields.
     */
    public ArrayList getGroupOfDate() {
        ArrayList date = new ArrayList();
        String selectQuery = "SELECT DATE(programme_start) as pa FROM tb_programmes_reminder GROUP BY DATE(programme_start)";
        db = connection.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                // d starts as the time of the call. When parsing throws ParseException, the
                // finally block still adds that time, so the unreadable day is not skipped.
                Date d = new Date();
                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    d = dt.parse(c.getString(0));
                } catch (ParseException e) {
                    e.printStackTrace();
                } finally {
                    date.add(d);
                }
            } while (c.moveToNext());
        }
        c.close();
        return date;
    }
}
