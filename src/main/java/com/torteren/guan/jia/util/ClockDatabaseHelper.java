/*
 * SQLiteOpenHelper that creates the clocks table when the database file is first created; the
 * caller supplies the file name and version.
 */
package com.torteren.guan.jia.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class ClockDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The table holds one row per alarm: an autoincrement id, time, repeat, isSwitchOn, ifVibrate
     * and create_time.
     */
    public static final String CREATE_CLOCKS = "create table clocks ("
            + "id integer primary key autoincrement, "
            + "time string," + "repeat string, "+ "isSwitchOn int, " + " ifVibrate String,create_time string)";
    private Context mContext;

    public ClockDatabaseHelper(Context context, String name,
                                      CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CLOCKS);
    }

    /**
     * Does nothing, so raising the version number leaves the existing table and data as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
