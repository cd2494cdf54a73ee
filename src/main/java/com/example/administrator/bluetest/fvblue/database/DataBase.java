/*
 * Stores offline door-access records, cached key entries and per-tenant gateway settings in a
 * local SQLite database, and reads them back. Each method fetches the database from the CreateBase
 * helper built in the constructor and runs one statement or query on the OffalRecord, offalKey or
 * OffalData table. Records are inserted, read back up to fifty per tenant code, given a count in
 * the number column and deleted by id. The getAccessToken and getUrl methods first check whether
 * OffalData has any rows and then look up a single tenant's values. destroy closes the helper once
 * the caller has finished with the database.
 */
package com.example.administrator.bluetest.fvblue.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.example.administrator.bluetest.fvblue.http.bean.Key;
import com.example.administrator.bluetest.fvblue.http.bean.Record;

import java.util.ArrayList;
import java.util.List;

/**
 *离线请求接口的数据库操作类
 *
 */
public class DataBase implements Bask{

    /**
     * Every query and statement in this class gets its database from this helper, so it must not
     * be null until destroy runs.
     */
    CreateBase createBaseHelper = null;
    /**
     * Only setReady and getReady touch this flag, so any locking it stands for depends on callers
     * checking it. It starts as true.
     */
    private boolean Ready = true;

    public DataBase(Context c) {
        createBaseHelper = new CreateBase(c);
    }

    /**
     * 设置锁
     * @param ready 是否就绪
     */
    public void setReady(boolean ready) {
        Ready = ready;
    }

    /**
     * 获取锁
     */
    public boolean getReady() {
        return Ready;
    }

    @Override
    public List<Record> viewPreson(String code) {
        Log.e("e", "DataBase viewPreson");
        // The list is never null: a tenant code with no matching rows gives an empty list.
        List<Record> list = new ArrayList<>();
        //Query
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        String[] condition = new String[1];
        condition[0] = code;
        // Returns at most fifty rows per call, so a caller that wants every record for a tenant
        // has to delete rows before reading again.
        Cursor cursor = db.rawQuery("select * from OffalRecord where tenantCode=? LIMIT 50", condition);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Record mData = new Record();
            mData.EventID = cursor.getInt(cursor.getColumnIndex("Id"));
            mData.AccessResult = cursor.getInt(cursor.getColumnIndex("AccessResult"));
            mData.DeviceName = cursor.getString(cursor.getColumnIndex("DeviceName"));
            mData.LocalDirectory = cursor.getString(cursor.getColumnIndex("LocalDirectory"));
            mData.OpenDoorTime = cursor.getString(cursor.getColumnIndex("OpenDoorTime"));
            mData.PersonnelName = cursor.getString(cursor.getColumnIndex("PersonnelName"));
            mData.tenantCode = cursor.getString(cursor.getColumnIndex("tenantCode"));
            // The query does not supply AccessWay, so every record read here gets the fixed value
            // 29. The number column is not copied into Count here, unlike in getRecord.
            mData.AccessWay = 29;
            list.add(mData);
        }
        cursor.close();
        return list;
    }

    @Override
    public void intoRecord(Record list) {
        Log.e("e", "DataBase intoRecord");
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        // The nine placeholders are filled by position, so Record.toArray must return exactly nine
        // values in the table's column order.
        db.execSQL("insert into OffalRecord values(?,?,?,?,?,?,?,?,?)", list.toArray());
    }

    @Override
    public void intoKeys(List<Key> list) {
        Log.e("e", "DataBase intoKeys");
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        for (Key key :
                list) {
            // Each key is inserted as its own statement with eleven positional values, in the same
            // order as the offalKey columns. A failure partway through leaves the earlier keys
            // stored.
            db.execSQL("insert into offalKey values(?,?,?,?,?,?,?,?,?,?,?)", key.toArray());
        }
    }

    @Override
    public void delete(String id) {
        Log.e("e", "DataBase delete");
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        db.execSQL("delete from OffalRecord where id=?", new Object[]{id});
    }

    @Override
    public void deleteKeys() {
        Log.e("e", "DataBase deleteKeys");
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        // Removes every cached key. A caller replacing the cache would typically call this before
        // intoKeys.
        db.execSQL("delete from offalKey", new Object[]{});
    }

    @Override
    public List<Key> getKeys() {
        Log.e("e", "DataBase getKeys");
        List<Key> list = null;
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from offalKey", null);
        // An empty table gives null rather than an empty list, so callers must check for null
        // before iterating.
        if (cursor.getCount()>0){
            list = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Key key = new Key();
                key.VillageID = cursor.getInt(cursor.getColumnIndex("VillageID"));
                key.VillageName = cursor.getString(cursor.getColumnIndex("VillageName"));
                key.LocalDirectory = cursor.getString(cursor.getColumnIndex("LocalDirectory"));
                key.DeviceName = cursor.getString(cursor.getColumnIndex("DeviceName"));
                key.DevDigest = cursor.getString(cursor.getColumnIndex("DevDigest"));
                key.AppDigest = cursor.getString(cursor.getColumnIndex("AppDigest"));
                key.TenantCode = cursor.getString(cursor.getColumnIndex("TenantCode"));
                key.Latitude = cursor.getString(cursor.getColumnIndex("Latitude"));
                key.PersonnelName = cursor.getString(cursor.getColumnIndex("PersonnelName"));
                key.Longitude = cursor.getString(cursor.getColumnIndex("Longitude"));
                list.add(key);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 取出所有的 小区编号
     */
    @Override
    public List<String> group(){
        Log.e("e", "DataBase group");
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        // GROUP BY returns one row per distinct tenant code. For example, records with the codes
        // A, A and B give the list [A, B].
        Cursor cursor = db.rawQuery("select tenantCode from OffalRecord GROUP BY tenantCode",null);
        for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
            list.add(cursor.getString(cursor.getColumnIndex("tenantCode")));
        }
        return list;
    }

    /**
     * 取出表的行数
     */
    @Override
    public int getrows(String table){
        Log.e("e", "DataBase getrows");
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        // The table name is joined directly into the SQL text, so the caller must pass an existing
        // table name. The getAccessToken and getUrl methods pass OffalData.
        String sql = "SELECT COUNT(*) FROM " + table; //表中的总共的行数
        SQLiteStatement statement = db.compileStatement(sql);
        // COUNT(*) comes back as a long and is narrowed to int.
        int rows = (int) statement.simpleQueryForLong();
        statement.close();
        return rows;
    }

    @Override
    public void update(String id,int count){
        Log.e("e", "DataBase update");
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        // Stores the given count in the number column of the record with this id. getRecord reads
        // that column back into Count.
        db.execSQL("UPDATE OffalRecord SET number=? WHERE Id=?",new Object[]{count,id});
    }

    @Override
    public Record getRecord(String id) {
        Log.e("e", "DataBase getRecord");
        Record record = null;
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from OffalRecord where Id=?", new String[]{id});
        // A record is built only when exactly one row matches the id. No match, or more than one
        // match, returns null.
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            record = new Record();
            record.EventID = cursor.getInt(cursor.getColumnIndex("Id"));
            record.AccessResult = cursor.getInt(cursor.getColumnIndex("AccessResult"));
            record.DeviceName = cursor.getString(cursor.getColumnIndex("DeviceName"));
            record.LocalDirectory = cursor.getString(cursor.getColumnIndex("LocalDirectory"));
            record.OpenDoorTime = cursor.getString(cursor.getColumnIndex("OpenDoorTime"));
            record.PersonnelName = cursor.getString(cursor.getColumnIndex("PersonnelName"));
            record.tenantCode = cursor.getString(cursor.getColumnIndex("tenantCode"));
            record.Count = cursor.getInt(cursor.getColumnIndex("number"));
            record.AccessWay = 29;
        }
        cursor.close();
        return record;
    }

    /**
     * 返回 accessToken
     * @param code 小区编号
     */

    @Override
    public String getAccessToken(String code) {
        Log.e("e", "DataBase getAccessToken");
        String AccessToken = "";
        // When OffalData has no rows, the method returns the empty string without running the
        // tenant query.
        if (getrows("OffalData") == 0) {
            return AccessToken;
        }
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        String[] condition = new String[1];
        condition[0] = code;
        Cursor cursor = db.rawQuery("select token from OffalData WHERE tenantCode=?", condition);
        // An unknown tenant code also returns the empty string, so callers cannot tell a missing
        // row from a stored empty token.
        if (cursor.getCount() == 0) {
            cursor.close();
            return AccessToken;
        }
        cursor.moveToFirst();
        AccessToken = cursor.getString(cursor.getColumnIndex("token"));
        cursor.close();
        return AccessToken;
    }

    /**
     * 存储网关信息 或更新
     * @param code 小区编号
     * @param url 网关APPURL
     * @param AccessToken 访问令牌
     */
    @Override
    public void setDataInfo(String code, String url, String AccessToken) {
        Log.e("e", "DataBase setDataInfo");
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        String[] condition = new String[1];
        condition[0] = code;
        // The SELECT only decides between inserting a new row and updating the existing one, so
        // each tenant code should end up with one OffalData row.
        Cursor cursor = db.rawQuery("SELECT * FROM OffalData where tenantCode=?", condition);
        if (cursor.getCount() == 0) {
            String sql = "insert into OffalData values(?,?,?)";
            // The values are given by position as code, url and token, which must match the column
            // order of OffalData.
            db.execSQL(sql, new Object[]{code, url, AccessToken});
        } else {
            String sql = "UPDATE OffalData SET url=?,token=? WHERE tenantCode=?";
            db.execSQL(sql, new Object[]{url, AccessToken, code});
        }
        cursor.close();

    }


    /**
     * 查询出网关IP地址 HTTP Client 端口号
     *
     * @param code 小区编号
     */
    @Override
    public String getUrl(String code) {
        Log.e("e", "DataBase GetURL");
        String url = null;
        // Unlike getAccessToken, this method returns null, not an empty string, when the table or
        // the tenant has no row.
        if (getrows("OffalData") == 0) {
            return url;
        }
        SQLiteDatabase db = createBaseHelper.getWritableDatabase();
        String[] condition = new String[1];
        condition[0] = code;
        Cursor cursor = db.rawQuery("select url from OffalData WHERE tenantCode=?", condition);
        if (cursor.getCount() == 0) {
            cursor.close();
            return url;
        }
        cursor.moveToFirst();
        url = cursor.getString(cursor.getColumnIndex("url"));
        cursor.close();

        return url;
    }

    /**
     * 离线数据库 关闭
     */
    public void destroy(){
        // Closes the helper's database connection. Calls made on this object afterwards still go
        // through the same helper.
        if (createBaseHelper != null){
            createBaseHelper.close();
        }
    }


}
