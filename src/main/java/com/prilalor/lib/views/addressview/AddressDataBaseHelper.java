/*
 * Builds an SQLite database of provinces, cities and districts from a bundled JSON asset the first
 * time the database is opened, then answers single-row lookups against it. A null database name
 * keeps the data in memory, so it lasts only while this helper holds the database open and is
 * loaded from the asset again for every new helper. Each public lookup passes a caller's where
 * clause to one shared query, takes the first matching row as {id, pid, name} and maps it to the
 * matching entity type, or returns null when nothing matches.
 */
package com.prilalor.lib.views.addressview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilalor.lib.views.addressview.bean.CityEntity;
import com.prilalor.lib.views.addressview.bean.DistrictEntity;
import com.prilalor.lib.views.addressview.bean.ProvinceEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 省市区数据: 首次打开时把 assets/address.json 读入内存数据库的 province、city、district 三张表
 * (各有 id、name, city 和 district 另有上级 pid)，按 selection 查询一条。
 */
public class AddressDataBaseHelper extends SQLiteOpenHelper {

    private static final String ASSET_FILE = "address.json";

    /**
     * Created lazily by getInstance around the application context, so the helper does not hold on
     * to an activity.
     */
    private static AddressDataBaseHelper instance;

    private final Context context;

    /**
     * Synchronized so two threads cannot each create a helper, which with an in-memory database
     * would give two separate copies of the data.
     */
    public static synchronized AddressDataBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AddressDataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A helper built directly gets its own in-memory database, filled again from the asset on
     * first use.
     */
    public AddressDataBaseHelper(Context context) {
        // Null name means in-memory; onCreate therefore runs the first time this helper's database
        // is requested.
        super(context, null, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These table and column names must match those used by insert and query; only city and
        // district carry a pid pointing at their parent's id.
        db.execSQL("CREATE TABLE province (id TEXT PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE city (id TEXT PRIMARY KEY, pid TEXT, name TEXT)");
        db.execSQL("CREATE TABLE district (id TEXT PRIMARY KEY, pid TEXT, name TEXT)");
        try {
            InputStream in = context.getAssets().open(ASSET_FILE);
            // The whole asset is buffered before decoding, so a multibyte UTF-8 character split
            // across two 4 KB reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // Expects {"provinces":[{id, name, cities:[{id, name, districts:[{id, name}]}]}]}; a
            // missing key makes getJSONArray or getString throw.
            JSONArray provinces = new JSONObject(out.toString("UTF-8")).getJSONArray("provinces");
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                insert(db, "province", province, null);
                JSONArray cities = province.getJSONArray("cities");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    // Each city row gets its province's id as pid and each district row its city's
                    // id, which is what links the three tables.
                    insert(db, "city", city, province.getString("id"));
                    JSONArray districts = city.getJSONArray("districts");
                    for (int k = 0; k < districts.length(); k++) {
                        insert(db, "district", districts.getJSONObject(k), city.getString("id"));
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure, including a duplicate id, aborts with an unchecked
            // exception; onCreate runs inside the open transaction, so the partly filled tables
            // are discarded.
            throw new IllegalStateException("cannot load " + ASSET_FILE, e);
        }
    }

    /**
     * Stores id and name from the JSON object, plus pid only when one is given; provinces pass
     * null and so have no pid column.
     */
    private void insert(SQLiteDatabase db, String table, JSONObject item, String pid) throws Exception {
        ContentValues values = new ContentValues();
        values.put("id", item.getString("id"));
        values.put("name", item.getString("name"));
        if (pid != null) {
            values.put("pid", pid);
        }
        // insertOrThrow fails on a primary-key clash, so every id must be unique within its own
        // table.
        db.insertOrThrow(table, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return 第一条符合的记录的 {id, pid, name}，没有时为 null
     */
    private String[] query(String table, String selection, String[] selectionArgs) {
        // Province has no pid column, so id is read twice to keep every row shaped {id, pid,
        // name}; for a province the pid slot simply repeats its id.
        String[] columns = "province".equals(table) ? new String[]{"id", "id", "name"} : new String[]{"id", "pid", "name"};
        // The limit "1" returns at most one row; with several matches and no order given, SQLite
        // decides which one comes back.
        Cursor cursor = getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, null, "1");
        try {
            // The strings are copied out before the finally block closes the cursor.
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)} : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Selection and arguments go straight to SQLite, e.g. "id = ?" with a one-element array; a
     * null result means no matching row.
     */
    public ProvinceEntity getAddressProvinceData(String selection, String[] selectionArgs) {
        String[] row = query("province", selection, selectionArgs);
        if (row == null) {
            return null;
        }
        ProvinceEntity entity = new ProvinceEntity();
        entity.setId(row[0]);
        entity.setName(row[2]);
        return entity;
    }

    public CityEntity getAddressCityData(String selection, String[] selectionArgs) {
        String[] row = query("city", selection, selectionArgs);
        if (row == null) {
            return null;
        }
        CityEntity entity = new CityEntity();
        entity.setId(row[0]);
        entity.setPid(row[1]);
        entity.setName(row[2]);
        return entity;
    }

    public DistrictEntity getAddressDistrictData(String selection, String[] selectionArgs) {
        String[] row = query("district", selection, selectionArgs);
        if (row == null) {
            return null;
        }
        DistrictEntity entity = new DistrictEntity();
        // Districts keep their id as areaId; the pid in the row is not stored on the entity.
        entity.setAreaId(row[0]);
        entity.setName(row[2]);
        return entity;
    }
}
