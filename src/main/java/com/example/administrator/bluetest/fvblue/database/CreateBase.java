/*
 * Creates the SQLite file offal.db at schema version 1 with three tables: door records, keys, and
 * a URL and token per tenant code.
 */
package com.example.administrator.bluetest.fvblue.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线数据库：开门记录 OffalRecord、钥匙 offalKey、网关信息 OffalData
 */
public class CreateBase extends SQLiteOpenHelper {
    private static final String NAME = "offal.db";
    private static final int VERSION = 1;

    public CreateBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns follow Record.toArray's order, so its 9 values can be bound in sequence; a
        // null Id lets autoincrement assign the next number.
        db.execSQL("create table OffalRecord(Id integer primary key autoincrement, AccessResult integer, DeviceName text,"
                + " LocalDirectory text, OpenDoorTime text, PersonnelName text, tenantCode text, number integer,"
                + " AccessWay integer)");
        // These 11 columns match Key.toArray's order; Key.SerialNumber has no column here.
        db.execSQL("create table offalKey(VillageID integer, VillageName text, LocalDirectory text, DeviceName text,"
                + " DevDigest text, AppDigest text, TenantCode text, Latitude text, PersonnelName text, Longitude text,"
                + " BluetoothModuleAddress text)");
        db.execSQL("create table OffalData(tenantCode text, url text, token text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
