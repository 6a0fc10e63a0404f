/*
 * Stores Channel objects in the tb_channels table and reads them back. insert and the two list
 * queries go through the SQLiteOpenHelper given to the constructor. isInTable and delete instead
 * use the database of the DatabaseHelper this class extends. Each call fetches its database handle
 * afresh, and each query closes its cursor before returning.
 */
package com.obvivia.tv.italy.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.collect.Lists;

import java.util.List;

public class tb_channels extends DatabaseHelper {

    /**
     * Reassigned by insert and by the list queries; it holds whichever handle was last fetched
     * from connection.
     */
    SQLiteDatabase db;
    SQLiteOpenHelper connection;
    /**
     * The constructor's context. The query methods declare a local Cursor also named c, which
     * hides this field inside them.
     */
    Context c;


    public  tb_channels(Context context, SQLiteOpenHelper connection)
    {
        super(context);
        this.connection = connection;
        this.c = context;
    }

    /**
     * Copies the seven channel columns. It returns the row id from SQLiteDatabase.insert, or -1 if
     * the insert failed.
     */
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

        long result = db.insert("tb_channels", null, values);
        return  result;
    }

    /**
     * Builds a new Channel for each row, in the order the query returns them; an empty table gives
     * an empty list, not null.
     */
    public List<Channel> getChannels()
    {
        List<Channel> channels = Lists.newArrayList();

        String selectQuery = "SELECT * FROM tb_channels";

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
     * Joins all channel_id values with commas, then strips the trailing comma. For example, rows 5
     * and 9 build "5,9," and return "5,9"; an empty table returns the empty string.
     */
    public String getChannelsIDS()
    {
        String IDS=  "";

        String selectQuery = "SELECT * FROM tb_channels";

        db = connection.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                IDS += c.getString(c.getColumnIndex("channel_id")) + ",";
            } while (c.moveToNext());
        }
        c.close();

        if(!IDS.equals(""))
        {
            IDS = IDS.substring(0,IDS.length()-1);
        }
        return  IDS;

    }

    /**
     * Returns true only when exactly one row has this channel_id; no match and more than one match
     * both return false.
     */
    public boolean isInTable(String channel_id)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT count(*) as count FROM tb_channels WHERE channel_id = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(channel_id)});

         c.moveToFirst();
         boolean inTable = c.getInt(0) == 1;
         c.close();
         return inTable;
    }

    /**
     * Removes every row with this channel_id.
     */
    public void  delete(String channel_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tb_channels", "channel_id = ?" , new String[]{channel_id});
    }



}
