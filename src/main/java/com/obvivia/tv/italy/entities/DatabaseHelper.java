/*
 * Defines the SQLite schema for a local database with four tables: channels, all channels,
 * programmes and programme reminders. SQLiteOpenHelper opens the database on demand and creates or
 * upgrades it on first use. Table and column names are protected constants, available to
 * subclasses and same-package code. Any version bump drops and rebuilds every table.
 */
package com.obvivia.tv.italy.entities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
class for database handle and reference
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    //database and version
    protected static final String DATABASE_NAME = "DBTV";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * deletes every stored row.
     */
    protected static final int DATABASE_VERSION = 1;

    //table name
    protected static final String TABLE_CHANNELS = "tb_channels";
    /**
     * Same columns as tb_channels plus created_date.
     */
    protected static final String TABLE_CHANNELS_ALL = "tb_channels_all";
    protected static final String TABLE_PROGRAMMES = "tb_programmes";
    /**
     * Same columns as tb_programmes plus programme_uniq_pi, kept in a separate table so its rows
     * are independent of tb_programmes.
     */
    protected static final String TABLE_PROGRAMMES_REMINDER = "tb_programmes_reminder";
    //column name programme
    protected static final String PROGRAMME_ID = "programme_id";
    protected static final String PROGRAMME_TITLE = "programme_title";
    protected static final String PROGRAMME_CATEGORY = "programme_category";
    protected static final String PROGRAMME_DESC = "programme_desc";
    protected static final String PROGRAMME_START = "programme_start";
    protected static final String PROGRAMME_STOP = "programme_stop";
    /**
     * Same column name as CHANNEL_NAMEID, used here in the programme tables.
     */
    protected static final String PROGRAMME_CHANNEL_NAMEID = "channel_nameid";
    /**
     * Stored as INTEGER because SQLite has no boolean type.
     */
    protected static final String PROGRAMME_IS_ONAIR = "isonair";
    //column name programme reminder
    protected static final String PROGRAMME_UNIQ_PI = "programme_uniq_pi";
    //column name channels
    protected static final String CHANNEL_ID = "channel_id";
    protected static final String CHANNEL_NAME = "channel_name";
    protected static final String CHANNEL_CATEGORY = "channel_category";
    protected static final String CHANNEL_ACTIVE = "channel_active";
    protected static final String CHANNEL_IMAGE = "channel_image";
    protected static final String CHANNEL_NAMEID = "channel_nameid";
    protected static final String CHANNEL_SITEURL = "channel_siteurl";
    //create table
    protected static final String CREATE_TABLE_CHANNELS = "CREATE TABLE " + TABLE_CHANNELS + "(" +
            CHANNEL_ID + " INTEGER PRIMARY KEY," +
            CHANNEL_NAME + " TEXT," +
            CHANNEL_CATEGORY + " TEXT," +
            CHANNEL_ACTIVE + " INTEGER," +
            CHANNEL_IMAGE + " TEXT," +
            CHANNEL_NAMEID + " TEXT," +
            CHANNEL_SITEURL + " TEXT" + ")";
    /**
     * The created_date column name is written as a literal here rather than through a constant.
     */
    protected static final String CREATE_TABLE_CHANNELS_ALL = "CREATE TABLE " + TABLE_CHANNELS_ALL + "(" +
            CHANNEL_ID + " INTEGER PRIMARY KEY," +
            CHANNEL_NAME + " TEXT," +
            CHANNEL_CATEGORY + " TEXT," +
            CHANNEL_ACTIVE + " INTEGER," +
            CHANNEL_IMAGE + " TEXT," +
            CHANNEL_NAMEID + " TEXT," +
            CHANNEL_SITEURL + " TEXT," +
            "created_date" + " DATE" + ")";
    /**
     * INTEGER PRIMARY KEY makes programme_id an alias of SQLite's rowid, so inserting an id that
     * already exists conflicts instead of adding a second row. DATE columns have NUMERIC affinity
     * in SQLite, so they store whatever form the inserting code writes.
     */
    protected static final String CREATE_TABLE_PROGRAMMES = "CREATE TABLE " + TABLE_PROGRAMMES + "(" +
            PROGRAMME_ID + " INTEGER PRIMARY KEY," +
            PROGRAMME_TITLE + " TEXT," +
            PROGRAMME_CATEGORY + " TEXT," +
            PROGRAMME_DESC + " TEXT," +
            PROGRAMME_START + " DATE," +
            PROGRAMME_STOP + " DATE," +
            PROGRAMME_CHANNEL_NAMEID + " TEXT," +
            PROGRAMME_IS_ONAIR + " INTEGER" + ")";
    /**
     * Reminder rows use the same programme_id primary key, so each programme can have at most one
     * reminder row.
     */
    protected static final String CREATE_TABLE_PROGRAMMES_REMINDER = "CREATE TABLE " + TABLE_PROGRAMMES_REMINDER + "(" +
            PROGRAMME_ID + " INTEGER PRIMARY KEY," +
            PROGRAMME_TITLE + " TEXT," +
            PROGRAMME_CATEGORY + " TEXT," +
            PROGRAMME_DESC + " TEXT," +
            PROGRAMME_START + " DATE," +
            PROGRAMME_STOP + " DATE," +
            PROGRAMME_CHANNEL_NAMEID + " TEXT," +
            PROGRAMME_UNIQ_PI + " TEXT," +
            PROGRAMME_IS_ONAIR + " INTEGER" + ")";

    /**
     * Opening is lazy: the file is created or upgraded on the first getReadableDatabase or
     * getWritableDatabase call, not in this constructor.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, inside the transaction that
        // SQLiteOpenHelper wraps around onCreate, so a failing statement leaves no partial schema.
        db.execSQL(CREATE_TABLE_CHANNELS);
        db.execSQL(CREATE_TABLE_CHANNELS_ALL);
        db.execSQL(CREATE_TABLE_PROGRAMMES);
        db.execSQL(CREATE_TABLE_PROGRAMMES_REMINDER);
    }

    /**
     * Ignores oldVersion and newVersion: every upgrade deletes all four tables and their data,
     * then recreates them empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNELS_ALL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNELS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROGRAMMES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROGRAMMES_REMINDER);
        // create new table
        onCreate(db);
    }

    /**
     * getReadableDatabase may open, create or upgrade the database just so it can be closed. A
     * later get*Database call reopens it.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
}
