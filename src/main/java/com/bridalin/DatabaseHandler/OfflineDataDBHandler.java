/*
 * Caches response text per key in two identically shaped SQLite tables, and the caller picks the
 * table by name on each call. addOfflineData works as an upsert: isExist checks for the key, then
 * either updateOfflineData rewrites the response and modified date or a new row is inserted.
 * getCDOfflineData reads a row back into a CDOfflineData. getInstance hands out one shared handler
 * built on the application context, and both tables are dropped and rebuilt when the schema
 * version changes.
 */
package com.bridalin.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bridalin.Model.CDOfflineData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OfflineDataDBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "DBOfflineData";
    /**
     * These public names are the values callers pass as dbTableName to choose a table.
     */
    public static final String TABLE_CD_OFFLINE_DATA = "CropDocOffline";
    public static final String TABLE_FN_OFFLINE_DATA = "FarmNutriOffline";
    private static final String KEY_CD_ID = "id";
    private static final String KEY_CD_URL = "Key";
    private static final String KEY_CD_PAGE = "Page";
    private static final String KEY_CD_RESPONSE = "Response";
    private static final String KEY_CD_CREATED_DATE = "CreatedDate";
    private static final String KEY_CD_MODIFIED_DATE = "ModifiedDate";

    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static final int DATABASE_VERSION = 1;
    private static OfflineDataDBHandler mInstance = null;

    /**
     * The constructor is public, so separate instances can be made beside the one returned by
     * getInstance.
     */
    public OfflineDataDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lazily creates the shared instance on first call. It uses the application context so the
     * instance does not keep a reference to the caller's context.
     */
    public static OfflineDataDBHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OfflineDataDBHandler(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * The Key column has no uniqueness constraint. One row per key is kept only because
     * addOfflineData checks isExist before inserting.
     */
    String CREATE_CD_OFFLINE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CD_OFFLINE_DATA + "(" + KEY_CD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " + KEY_CD_URL + " TEXT," + KEY_CD_PAGE + " TEXT," + KEY_CD_RESPONSE + " TEXT," + KEY_CD_CREATED_DATE + " TEXT," + KEY_CD_MODIFIED_DATE + " TEXT)";

    String CREATE_FN_OFFLINE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FN_OFFLINE_DATA + "(" + KEY_CD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " + KEY_CD_URL + " TEXT," + KEY_CD_PAGE + " TEXT," + KEY_CD_RESPONSE + " TEXT," + KEY_CD_CREATED_DATE + " TEXT," + KEY_CD_MODIFIED_DATE + " TEXT)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CD_OFFLINE_TABLE);
        db.execSQL(CREATE_FN_OFFLINE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CD_OFFLINE_DATA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FN_OFFLINE_DATA);

        onCreate(db);
    }

    /**
     * Both date columns are filled here, but these values are used only on the insert path. The
     * update path writes only the response and modified date, so the original created date and
     * page stay unchanged. Any exception is logged and swallowed.
     */
    public void
    addOfflineData(String dbTableName, CDOfflineData responseData) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(KEY_CD_URL, responseData.getKey());
            values.put(KEY_CD_PAGE, responseData.getPage());
            values.put(KEY_CD_RESPONSE, responseData.getResponse());
            values.put(KEY_CD_CREATED_DATE, df.format(new Date()));
            values.put(KEY_CD_MODIFIED_DATE, df.format(new Date()));

            // Passing the already open handle lets isExist reuse it instead of opening its own.
            if (isExist(db, dbTableName, responseData.getKey())) {
                updateOfflineData(db, dbTableName, responseData);
                Log.e("RML", "updateOfflineData - key " + responseData.getKey());
            } else {
                db.insert(dbTableName, null, values);
                Log.e("RML", "addOfflineData - key " + responseData.getKey());
            }
        } catch (Exception ex) {
            Log.e("RML", "Error while inserting offline data in table");
        }
    }

    public CDOfflineData getCDOfflineData(String dbTableName, String key) {
        CDOfflineData offlineData = new CDOfflineData();

        SQLiteDatabase db = this.getReadableDatabase();
        // The table name is concatenated because SQLite cannot bind identifiers as arguments. The
        // key itself is bound.
        String query = "SELECT * FROM " + dbTableName + " WHERE " + KEY_CD_URL + " = ?";
        Log.e("RML", "addOfflineData - key " + key);

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(key)});
        if (cursor.getCount() > 0) {
            // If several rows match, the values of the last row read are the ones kept. With no
            // match, the result is a fresh CDOfflineData with nothing set, never null.
            while (cursor.moveToNext()) {
                offlineData.setKey(cursor.getString(cursor.getColumnIndex(KEY_CD_URL)));
                offlineData.setPage(cursor.getString(cursor.getColumnIndex(KEY_CD_PAGE)));
                offlineData.setResponse(cursor.getString(cursor.getColumnIndex(KEY_CD_RESPONSE)));
                offlineData.setCreatedDate(cursor.getString(cursor.getColumnIndex(KEY_CD_CREATED_DATE)));
                offlineData.setModifiedDate(cursor.getString(cursor.getColumnIndex(KEY_CD_MODIFIED_DATE)));
            }
        }
        cursor.close();

        return offlineData;
    }

    /**
     * Updates every row carrying the key in the chosen table. Returns true unless an exception is
     * thrown, which includes the case where no row matched.
     */
    private boolean updateOfflineData(SQLiteDatabase db, String dbTableName, CDOfflineData responseData) {
        boolean success = false;
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CD_RESPONSE, responseData.getResponse());
            values.put(KEY_CD_MODIFIED_DATE, df.format(new Date()));
            db.update(dbTableName, values, KEY_CD_URL + "=?", new String[]{responseData.getKey()});
            success = true;
        } catch (Exception ex) {
            Log.e("RML", "Error while update CDOfflineData");
        }

        return success;
    }


    /**
     * When db is null it opens a writable handle itself. Any exception leaves count at 0, so the
     * key is reported as absent and addOfflineData falls through to an insert.
     */
    public boolean isExist(SQLiteDatabase db, String dbTableName, String dbId) {
        int count = 0;
        try {
            if (db == null)
                db = this.getWritableDatabase();
            String selectQuery = "SELECT " + KEY_CD_URL + " FROM " + dbTableName + " WHERE " + KEY_CD_URL + " = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dbId)});
            count = cursor.getCount();
            Log.e("RML", "update CDOfflineData count " + count);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count == 0 ? false : true;
    }

    /**
     * Clears only TABLE_CD_OFFLINE_DATA. Rows in TABLE_FN_OFFLINE_DATA are left in place.
     */
    public void deleteData() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from " + TABLE_CD_OFFLINE_DATA);
    }
}
