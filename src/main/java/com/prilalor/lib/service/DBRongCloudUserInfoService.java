/*
 * Keeps IM user records (id, name, portrait URI) in a local SQLite table keyed by userId. values()
 * flattens a UserInfo into ContentValues for insert and update. selectData rebuilds a UserInfo
 * from a row and parses the stored portrait text back into a Uri. A schema upgrade drops and
 * recreates the table, which loses every stored row.
 */
package com.prilalor.lib.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import io.rong.imlib.model.UserInfo;

/**
 * 本地保存的IM用户信息（用户id、名称、头像地址）
 */
public class DBRongCloudUserInfoService extends SQLiteOpenHelper {

    private static final String DB_NAME = "rongcloud_userinfo.db";
    /**
     * Raising this triggers onUpgrade, which wipes the table.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "userinfo";

    public DBRongCloudUserInfoService(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userId is the primary key, so insertData for an id already stored adds no row
        // (SQLiteDatabase.insert returns -1 instead of throwing). Use updateData for existing ids.
        db.execSQL("CREATE TABLE " + TABLE + " (userId TEXT PRIMARY KEY, name TEXT, portraitUri TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** @return 没有该用户时为null */
    public UserInfo selectData(String userId) {
        // Only name and portraitUri are read, so column indexes 0 and 1 below follow this array
        // order.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name", "portraitUri"}, "userId = ?",
                new String[]{userId}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String portrait = cursor.getString(1);
            // A NULL portrait stays null instead of being passed to Uri.parse.
            return new UserInfo(userId, cursor.getString(0), portrait == null ? null : Uri.parse(portrait));
        } finally {
            // The finally block closes the cursor on the early null return as well.
            cursor.close();
        }
    }

    public void insertData(UserInfo userInfo) {
        getWritableDatabase().insert(TABLE, null, values(userInfo));
    }

    public void updateData(UserInfo userInfo) {
        // If no row has this id, nothing changes; update never inserts.
        getWritableDatabase().update(TABLE, values(userInfo), "userId = ?", new String[]{userInfo.getUserId()});
    }

    public void deleteData(String userId) {
        getWritableDatabase().delete(TABLE, "userId = ?", new String[]{userId});
    }

    /** 清空全部用户信息（切换账号时） */
    public void deleDBRongCloud() {
        // A null where clause deletes every row.
        getWritableDatabase().delete(TABLE, null, null);
    }

    private static ContentValues values(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("userId", userInfo.getUserId());
        values.put("name", userInfo.getName());
        // A missing portrait is stored as SQL NULL, which selectData turns back into null.
        values.put("portraitUri", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
        return values;
    }
}
