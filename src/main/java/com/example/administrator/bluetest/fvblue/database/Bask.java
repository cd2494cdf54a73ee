/*
 * Declares the offline store's operations: insert, read, update and delete door records, replace
 * and list keys, count a table's rows, and save or read a URL and access token per code.
 */
package com.example.administrator.bluetest.fvblue.database;

import com.example.administrator.bluetest.fvblue.http.bean.Key;
import com.example.administrator.bluetest.fvblue.http.bean.Record;

import java.util.List;

/**
 * 离线数据库操作接口
 */
public interface Bask {
    List<Record> viewPreson(String code);

    void intoRecord(Record record);

    void intoKeys(List<Key> list);

    void delete(String id);

    void deleteKeys();

    List<Key> getKeys();

    List<String> group();

    int getrows(String table);

    void update(String id, int count);

    Record getRecord(String id);

    String getAccessToken(String code);

    void setDataInfo(String code, String url, String token);

    String getUrl(String code);
}
