/*
 * Caches timeline cards as JSON text in one SQLite table and keeps a rolling window of recent
 * rows. addTimelineData first runs deletePastData to purge rows older than NUM_DAYS. It then
 * inserts each TimelinePrime serialized by Gson, replacing earlier price cards with the same ric
 * and any earlier weather card. getTimelineCashedData deserializes the rows back with the highest
 * id first, attaching the row id and the done flag that updateMarkAsDone sets. getTimelineData
 * returns the raw columns instead, and getInstance shares one handler built on the application
 * context.
 */
package com.bridalin.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Infosets.TimelineData;
import com.bridalin.Pojo.TimelineView.TimelinePrime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TimelineDBHandler extends SQLiteOpenHelper {

    /**
     * Size of the retention window in days used by deletePastData, here 7.
     */
    private static final int NUM_DAYS = 7;

    private static final String DATABASE_NAME = "DBTimeline";
    private static final String TABLE_TIMELINE_DATA = "TimelineData";
    private static final String KEY_TM_ID = "id";
    private static final String KEY_TM_CARD_TYPE = "CardType";
    private static final String KEY_TM_CREATED_DATE = "CreatedDate";
    private static final String KEY_TM_IS_DONE = "IsDone";
    private static final String KEY_TM_RESPONSE = "Response";
    /**
     * Filled only for price cards. It is how an earlier row for the same ric is found and
     * replaced.
     */
    private static final String KEY_TM_PP_RIC = "ric";

    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "TimelineDBHandler";

    private static TimelineDBHandler mInstance = null;

    public TimelineDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static TimelineDBHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TimelineDBHandler(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * CreatedDate has a CURRENT_DATE default, but addTimelineData always supplies a value. IsDone
     * holds the text "1" or "0".
     */
    String CREATE_TIMELINE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_TIMELINE_DATA
            + "(" + KEY_TM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + KEY_TM_CARD_TYPE + " TEXT,"
            + KEY_TM_CREATED_DATE + " DATETIME DEFAULT CURRENT_DATE,"
            + KEY_TM_RESPONSE + " TEXT,"
            + KEY_TM_PP_RIC + " TEXT,"
            + KEY_TM_IS_DONE + " TEXT)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TIMELINE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIMELINE_DATA);
        onCreate(db);
    }

    /**
     * The inserts run without a transaction. An exception on any card, for example a price card
     * whose price list is empty, stops the loop, and cards already inserted stay. The finally
     * block closes the handle whether or not the loop finished.
     */
    public void addTimelineData(ArrayList<TimelinePrime> timelineData) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Gson gson = new GsonBuilder().create();
            SimpleDateFormat server = DateUtil.getServerDateFormat();
            SimpleDateFormat local = DateUtil.getLocalDbDateFormat();
            deletePastData(db);
            for (int i = 0; i < timelineData.size(); i++) {
                ContentValues values = new ContentValues();

                values.put(KEY_TM_CARD_TYPE, timelineData.get(i).getCardType());
                try {
                    // Reformats the server time into the local DB format so deletePastData
                    // compares like with like. On a parse failure the raw server string is stored
                    // unchanged.
                    values.put(KEY_TM_CREATED_DATE, local.format(server.parse(timelineData.get(i).getCreateTime())));
                } catch (ParseException e) {
                    Log.v(TAG, "date parse exception");
                    values.put(KEY_TM_CREATED_DATE, timelineData.get(i).getCreateTime());
                }
                values.put(KEY_TM_RESPONSE, gson.toJson(timelineData.get(i)));
                if (timelineData.get(i).is_completed()) {
                    values.put(KEY_TM_IS_DONE, "1");
                } else {
                    values.put(KEY_TM_IS_DONE, "0");
                }
                if (timelineData.get(i).getCardType().equals("price")) {
                    // Only the ric of the first price entry is used for the row.
                    String ric = timelineData.get(i).getPrice().get(0).getRic();
                    values.put(KEY_TM_PP_RIC, ric);
                    // The ric is escaped because it is concatenated into the WHERE text. Deleting
                    // before inserting leaves one price row per ric: two price cards with the same
                    // ric in one batch end as a single row holding the second card.
                    deleteRecord(db, KEY_TM_CARD_TYPE + " = 'price' AND " + KEY_TM_PP_RIC + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(ric)));
                }
                if (timelineData.get(i).getCardType().equals("weather")) {
                    // Removes every earlier weather row, so only the most recently inserted
                    // weather card remains.
                    deleteRecord(db, KEY_TM_CARD_TYPE + " = 'weather'");
                }
                db.insert(TABLE_TIMELINE_DATA, null, values);
            }
        } catch (Exception ex) {
            Log.e("RML", "Error while inserting offline data in table");
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * The whereClause is inserted verbatim, so callers must quote or escape any values they embed.
     */
    public void deleteRecord(SQLiteDatabase db, String whereClause) {
        String query = "DELETE FROM " + TABLE_TIMELINE_DATA + " WHERE " + whereClause;
        db.execSQL(query);
    }

    /**
     * Returns null, not an empty list, when the table has no rows, unlike getTimelineCashedData.
     */
    public List<TimelineData> getTimelineData() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<TimelineData> list = null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TIMELINE_DATA + " ORDER BY " + KEY_TM_ID + " DESC", null);
        if (cursor.getCount() > 0) {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                TimelineData data = new TimelineData();
                data.setId(cursor.getString(cursor.getColumnIndex(KEY_TM_ID)));
                data.setCardType(cursor.getString(cursor.getColumnIndex(KEY_TM_CARD_TYPE)));
                data.setTimestamp(cursor.getString(cursor.getColumnIndex(KEY_TM_CREATED_DATE)));
                data.setResponse(cursor.getString(cursor.getColumnIndex(KEY_TM_RESPONSE)));
                list.add(data);
            }
        }
        cursor.close();
        return list;
    }

    public List<TimelinePrime> getTimelineCashedData() {
        List<TimelinePrime> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        TypeToken<TimelinePrime> token = new TypeToken<TimelinePrime>() {
        };
        Gson gson = new Gson();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TIMELINE_DATA + " ORDER BY " + KEY_TM_ID + " DESC", null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The row id and the IsDone text are set on the deserialized object after parsing.
                // That lets callers pass the id back to updateMarkAsDone.
                TimelinePrime data = gson.fromJson(cursor.getString(cursor.getColumnIndex(KEY_TM_RESPONSE)), token.getType());
                data.setDbItemID(cursor.getString(cursor.getColumnIndex(KEY_TM_ID)));
                data.setMarkedDone(cursor.getString(cursor.getColumnIndex(KEY_TM_IS_DONE)));
                list.add(data);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Sets IsDone to "1" for the row with the given id. Returns true unless an exception is
     * thrown, even if no row matched.
     */
    public boolean updateMarkAsDone(String dbItemID) {
        boolean success = false;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues values = new ContentValues();
            values.put(KEY_TM_IS_DONE, "1");
            db.update(TABLE_TIMELINE_DATA, values, KEY_TM_ID + "=?", new String[]{dbItemID});
            Log.e("RML", "Mark As Done updated in DB " + dbItemID);
            success = true;
        } catch (Exception ex) {
            Log.e("RML", "Error while update TimeLineData");
        }
        return success;
    }

    /**
     * Removes every timeline row regardless of date or type.
     */
    public void deleteData() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from " + TABLE_TIMELINE_DATA);
        Log.e("RML", "Deleteddddd TimelineData");
    }

    /**
     * The cutoff is the current moment minus NUM_DAYS, formatted with the same local DB format
     * used on insert. Rows whose CreatedDate text is lower than that cutoff are deleted. Where the
     * stored text sorts in time order, a card created eight days ago is removed and one from six
     * days ago is kept. Exceptions are printed and swallowed so addTimelineData still goes on to
     * insert.
     */
    public void deletePastData(SQLiteDatabase db) {
        try {
            Date timelineOldestDate = new Date();
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(timelineOldestDate);
            calendar.add(Calendar.DAY_OF_YEAR, -NUM_DAYS);
            timelineOldestDate = calendar.getTime();
            SimpleDateFormat simpleDateFormat = DateUtil.getLocalDbDateFormat();
            deleteRecord(db, KEY_TM_CREATED_DATE + " < '" + simpleDateFormat.format(timelineOldestDate) + "'");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
