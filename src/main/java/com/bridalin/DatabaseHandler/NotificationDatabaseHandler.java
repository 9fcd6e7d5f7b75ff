/*
 * Persists notification extras from a Bundle as rows of one SQLite table, then lists or deletes
 * those rows by their mode value. addNotiData maps selected Bundle keys to columns through
 * getBundleValue and stamps each row with the current time. getNotification turns the rows of one
 * mode into NotiDataSet objects, newest stored date first, and deleteMessages removes every row of
 * a mode. The table is created on first open and is dropped and rebuilt when the schema version
 * changes.
 */
package com.bridalin.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import com.bridalin.notification.NotiDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationDatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dbnotificationRMLManager";
    private static final String TABLE_NOTI = "notificationTable";
    private static final String KEY_ID = "id";
    private static final String KEY_MODE = "mode";
    private static final String KEY_TEXT = "text";
    private static final String KEY_CREATEDDATE = "creationDate";
    private static final String KEY_CREATEDTIME = "creationTime";
    private static final String KEY_LINK = "link";
    private static final String KEY_CHANNEL_ID = "channel";
    private static final String KEY_CONTENT_ID = "content";
    private static final String KEY_SUB_CONTENT_ID = "sub_content";

    /**
     * The fixed-width, zero-padded pattern makes the text sort in time order, which lets
     * getNotification order rows by this stamp with a plain text sort.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static final int DATABASE_VERSION = 1;

    public NotificationDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Every column except id and the two dates is NOT NULL. getBundleValue turns absent keys into
     * empty strings so those columns still get a value.
     */
    String CREATE_NOTI_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTI + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " + KEY_MODE + " TEXT NOT NULL," + KEY_TEXT + " TEXT  NOT NULL," + KEY_CREATEDDATE + " DATETIME DEFAULT CURRENT_DATE," + KEY_CREATEDTIME + " DATETIME DEFAULT CURRENT_TIMESTAMP," + KEY_LINK + " TEXT  NOT NULL," + KEY_CHANNEL_ID + " TEXT  NOT NULL, " + KEY_CONTENT_ID + " TEXT  NOT NULL," + KEY_SUB_CONTENT_ID + " TEXT  NOT NULL)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NOTI_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored notifications rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTI);
        onCreate(db);
    }

    /**
     * Returns false only when an exception is thrown while opening the database or inserting the
     * row, and the failure is logged. Otherwise it returns true.
     */
    public boolean addNotiData(Context context, Bundle extras) {
        boolean b = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_MODE, getBundleValue(extras, "mode"));
            values.put(KEY_TEXT, getBundleValue(extras, "text"));
            values.put(KEY_LINK, getBundleValue(extras, "link"));
            // creationDate gets the formatted current time instead of its column default.
            // creationTime is explicitly written as 0, which overrides its CURRENT_TIMESTAMP
            // default.
            values.put(KEY_CREATEDDATE, df.format(new Date()));
            values.put(KEY_CREATEDTIME, 0);
            values.put(KEY_CHANNEL_ID, getBundleValue(extras, "channelId"));
            // The Bundle key "qandcTaskId" fills the content column and "scid" fills the
            // sub_content column.
            values.put(KEY_CONTENT_ID, getBundleValue(extras, "qandcTaskId"));
            values.put(KEY_SUB_CONTENT_ID, getBundleValue(extras, "scid"));
            db.insert(TABLE_NOTI, null, values);
            b = true;
        } catch (Exception e) {
            Log.v("NOTI_TABLE", "Error while inserting data in table");
        }
        return b;
    }


    /**
     * Returns an empty string when the Bundle is null or lacks the key, so a missing extra is
     * stored as "" rather than being omitted.
     */
    private String getBundleValue(Bundle extras, String key) {
        String value = "";
        if (extras != null && extras.containsKey(key)) {
            value = extras.getString(key);
        }
        return value;
    }

    public List<NotiDataSet> getNotification(String mode) {
        List<NotiDataSet> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The mode is bound as an argument. The DESC sort on creationDate puts the most recently
        // stamped notification first.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NOTI + " WHERE " + KEY_MODE + " = ?" + " ORDER BY " + KEY_CREATEDDATE + " DESC", new String[]{String.valueOf(mode)});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                NotiDataSet notiDataSet = new NotiDataSet();
                // Only mode, text, content and sub_content are copied into NotiDataSet. The id,
                // link, channel and both dates are not read back.
                notiDataSet.setMode(cursor.getString(cursor.getColumnIndex(KEY_MODE)));
                notiDataSet.setText(cursor.getString(cursor.getColumnIndex(KEY_TEXT)));
                notiDataSet.setContentId(cursor.getString(cursor.getColumnIndex(KEY_CONTENT_ID)));
                notiDataSet.setSubContentId(cursor.getString(cursor.getColumnIndex(KEY_SUB_CONTENT_ID)));
                list.add(notiDataSet);
            }
        }
        cursor.close();
        return list;
    }

    public void deleteMessages(String mode) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Removes every row whose mode equals the argument and reports nothing back.
        db.delete(TABLE_NOTI, KEY_MODE + " = ?", new String[]{String.valueOf(mode)});
    }
}
