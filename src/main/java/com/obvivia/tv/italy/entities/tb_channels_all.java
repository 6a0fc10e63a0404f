/*
 * Keeps a second channel table, tb_channels_all, with the same insert, list, lookup and delete
 * operations as tb_channels, plus a created_date stamp on each row. isTableReady uses that stamp
 * to tell whether the stored channels are less than a day old. deleteAll clears the table so it
 * can be refilled.
 */
package com.obvivia.tv.italy.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvivia.tv.italy.epg.misc.EPGUtil;
import com.google.common.collect.Lists;

import java.util.List;

public class tb_channels_all extends DatabaseHelper {

    SQLiteDatabase db;
    SQLiteOpenHelper connection;
    Context c;
    /**
     * Taken once, when the object is built. Every row this instance inserts gets the same
     * created_date, however much later insert runs.
     */
    String now;


    public  tb_channels_all(Context context, SQLiteOpenHelper connection)
    {
        super(context);
        this.connection = connection;
        this.c = context;
        this.now = EPGUtil.getNowSave();
    }

    public long insert(Channel channel)
    {
        db = connection.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("channel_id",channel.getChannel_id());
        values.put("channel_name",channel.getChannel_name());
        values.put("channel_category",channel.getChannel_category());
        values.put("channel_active",channel.getChannel_active());
        values.put("channel_image",channel.getChannel_image());
        values.put("channel_nameid",channel.getChannel_nameid());
        values.put("channel_siteurl",channel.getChannel_siteurl());
        // This is the stamp isTableReady later measures against.
        values.put("created_date",now);

        long result = db.insert("tb_channels_all", null, values);
        return  result;
    }

    public List<Channel> getChannels()
    {
        List<Channel> channels = Lists.newArrayList();

        String selectQuery = "SELECT * FROM tb_channels_all";

        db = connection.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Channel ch = new Channel();
                ch.setChannel_id(c.getString(c.getColumnIndex("channel_id")));
                ch.setChannel_name(c.getString(c.getColumnIndex("channel_name")));
                ch.setChannel_category(c.getString(c.getColumnIndex("channel_category")));
                ch.setChannel_active(c.getString(c.getColumnIndex("channel_active")));
                ch.setChannel_image(c.getString(c.getColumnIndex("channel_image")));
                ch.setChannel_nameid(c.getString(c.getColumnIndex("channel_nameid")));
                ch.setChannel_siteurl(c.getString(c.getColumnIndex("channel_siteurl")));

                // adding to channel list
                channels.add(ch);
            } while (c.moveToNext());
        }
        c.close();

        return channels;
    }


    /**
     * Same rule as tb_channels: true only when exactly one row matches, and zero or several
     * matches both give false.
     */
    public boolean isInTable(String channel_id)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT count(*) as count FROM tb_channels_all WHERE channel_id = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(channel_id)});

        c.moveToFirst();
        boolean inTable = c.getInt(0) == 1;
        c.close();
        return inTable;
    }


    /**
     * Reads the age in days of the first row the query returns, as a julianday difference that
     * getInt truncates. An age of 0.6 days gives 0 and returns true; 1.3 days gives 1 and returns
     * false. Only that first row is checked, and an empty table returns false.
     */
    public boolean isTableReady()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT (julianday('now', 'localtime') - julianday(created_date)) as dd FROM tb_channels_all";
        Cursor c = db.rawQuery(selectQuery,null);
        int count = c.getCount();
        boolean val = false;
        if(count != 0)
        {
            c.moveToFirst();
            int dd = c.getInt(0);
            val = dd >= 1 ? false : true;

        }
        c.close();
        return val;
    }

    public void  delete(String channel_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tb_channels_all", "channel_id = ?" , new String[]{channel_id});
    }

    /**
     * The where clause "1" is true for every row, so every row is deleted.
     */
    public void  deleteAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tb_channels_all", "1" , new String[]{});
    }
}
