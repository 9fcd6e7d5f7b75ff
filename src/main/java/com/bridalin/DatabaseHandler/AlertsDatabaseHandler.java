/*
 * Keeps received alerts in a local SQLite table and hands them back as AlertsInfoset lists. Alerts
 * enter through addAlertsData, which inserts every item, or through addUpdateAlertsData, which
 * skips ids already stored. Both derive creationDate from the date part of the timestamp.
 * getAllAlertsData reads rows newest-inserted first, by column position, and adds linkified text.
 * deletePastData and removeAll delete only rows whose isFavorite is 0, so alerts marked through
 * markMessageAsFavorite survive both. Most methods open and close the database themselves, so
 * calls do not depend on each other's order.
 */
package com.bridalin.DatabaseHandler;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridalin.Helper.LinkifyMsgText;
import com.bridalin.Infosets.AlertsInfoset;
import com.bridalin.appmenu.LaunchFragmentListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AlertsDatabaseHandler extends SQLiteOpenHelper {

    /**
     * One day in milliseconds; fillInDates steps through a range by this amount and adds half of
     * it for rounding.
     */
    private static final long MILLIS_PER_DAY = 86400000;

    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "dbalertsRMLManager";

    // Alerts table name
    private static final String TABLE_ALERTS = "alertsTable";

    // Alerts Table Columns names
    private static final String KEY_ID = "id";

    private static final String KEY_ALERTSID = "alertsId";
    private static final String KEY_CATEGORY = "category";

    private static final String KEY_TEXT = "text";

    private static final String KEY_TIMESSTAMP = "timestamp";

    private static final String KEY_CREATEDDATE = "creationDate";

    //Is Favorite if 1 then yes otherwise No
    private static final String KEY_FAVORITE = "isFavorite";
    private static final String KEY_LINK = "link";

    String CREATE_ALERTS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ALERTS + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + KEY_ALERTSID + " TEXT NOT NULL,"
            + KEY_CATEGORY + " TEXT  NOT NULL,"
            + KEY_TEXT + " TEXT  NOT NULL,"
            + KEY_TIMESSTAMP + " DATETIME DEFAULT CURRENT_DATE, "
            + KEY_CREATEDDATE + " DATETIME DEFAULT CURRENT_DATE,"
            + KEY_FAVORITE + " INTEGER  NOT NULL, "
            + KEY_LINK + " TEXT  NOT NULL )";

    /**
     * Replaced on every getAllAlertsData call, and the caller receives this same list object.
     */
    ArrayList<AlertsInfoset> malertsArrayList;

    public AlertsDatabaseHandler(Context context) {
        // Uses the fixed name and version 3; SQLiteOpenHelper runs onCreate or onUpgrade on the
        // first getReadableDatabase or getWritableDatabase call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    //3rd argument to be passed is CursorFactory instance
    public AlertsDatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // Returns every day between the earliest and the latest of the given dates
    private static String[] fillInDates(String[] listOfDates, String dateFormat) throws ParseException {

        if (null == listOfDates || listOfDates.length < 1) {
            return listOfDates;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);

        // Transform the dates to milliseconds
        long largestDate = Long.MIN_VALUE;
        long smallestDate = Long.MAX_VALUE;
        for (String date : listOfDates) {
            // A date that does not match dateFormat throws ParseException out of the whole method.
            long dateMillis = sdf.parse(date).getTime();
            smallestDate = (smallestDate > dateMillis ? dateMillis
                    : smallestDate);
            largestDate = (largestDate < dateMillis ? dateMillis : largestDate);
        }
        // Determine if there are any missing dates and fill them in
        String[] listOfDatesFilledIn = new String[(int) ((largestDate - smallestDate + MILLIS_PER_DAY / 2) / MILLIS_PER_DAY) + 1];
        for (int count = 0; count < listOfDatesFilledIn.length; ++count) {
            // Each entry is taken at midday, so a one-hour clock shift cannot land it on a
            // neighbouring date; convertDateForgraph_Month reads only dd-MM-yyyy, which is the
            // pattern the one caller passes.
            listOfDatesFilledIn[count] = convertDateForgraph_Month(sdf.format(new Date(
                    smallestDate + count * MILLIS_PER_DAY + MILLIS_PER_DAY / 2)));
        }

        return listOfDatesFilledIn;
    }

    //Reformats a dd-MM-yyyy date; returns null if it cannot be parsed
    public static String convertDateForgraph_Month(String inputDate) {
        try {
            // Parsing and formatting with the same pattern normalises the input to a two-digit day
            // and month; the month, day and year read below do not change the result.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date date = sdf.parse(inputDate);

            SimpleDateFormat dateformat1 = new SimpleDateFormat("MM", Locale.US);
            Calendar gc = Calendar.getInstance();
            gc.setTime(date);

            String day = sdf.format(gc.getTime());
            int month = gc.get(Calendar.MONTH);
            int week = gc.get(Calendar.DATE);
            int year = gc.get(Calendar.YEAR);
            String resultDate = day;
            return resultDate;
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable or null input yields null rather than an exception.
            return null;
        }

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ALERTS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The empty-string default lets existing rows meet the NOT NULL constraint, and because
        // ALTER TABLE appends, link sits at column 7, as in a newly created table.
        if (oldVersion == 2 && newVersion == 3) {
            // Version 3 only adds the link column
            db.execSQL("ALTER TABLE " + TABLE_ALERTS + " ADD link TEXT  NOT NULL DEFAULT ''");
        } else {
            // Drop older table if existed
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALERTS);
            // Create tables again
            onCreate(db);
        }

    }

    public boolean isEmpty() {
        boolean isEmpty = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            String countQuery = "SELECT * FROM " + TABLE_ALERTS;

            Cursor cursor = db.rawQuery(countQuery, null);
            int cnt = cursor.getCount();
            cursor.close();
            db.close();
            // True only when the table holds zero rows.
            if (cnt == 0) {
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    //Check whether the alert id already exists in the database
    private boolean alertIdExists(String id, String creationdate) {
        // Matching is on alertsId alone; the creation date argument plays no part in the query.
        String countQuery = "SELECT " + KEY_ID + " FROM " + TABLE_ALERTS + " WHERE " + KEY_ALERTSID + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id)});
        int cursorCount = cursor.getCount();
        System.out.println(cursorCount);
        cursor.close();
        return cursorCount != 0 ? true : false;
    }

    public ArrayList<AlertsInfoset> getAllAlertsData(String title, Activity actvity, LaunchFragmentListener lauchfragment) {
        malertsArrayList = new ArrayList<>();

        String countQuery = "";
        SimpleDateFormat simpleSDF = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        SQLiteDatabase db = this.getReadableDatabase();

        countQuery = "SELECT * FROM " + TABLE_ALERTS + " ORDER BY id DESC";
        Cursor cursor = db.rawQuery(countQuery, null);

        LinkifyMsgText linktext = new LinkifyMsgText(actvity, actvity, lauchfragment);

        if (cursor.getCount() > 0) {
            System.out.println(cursor.getCount());
            while (cursor.moveToNext()) {
                AlertsInfoset alerts = new AlertsInfoset();
                // Columns are read by position in CREATE TABLE order: 1 alertsId, 2 category, 3
                // text, 4 timestamp, 5 creationDate, 6 isFavorite, 7 link; the row id at 0 is
                // skipped. Ordering by id DESC puts the newest inserts first.
                alerts.setId(cursor.getString(1));//alertsId
                alerts.setCategory(cursor.getString(2));
                alerts.setText(cursor.getString(3));
                alerts.setTimestamp(cursor.getString(4));
                alerts.setCreationDate(cursor.getString(5));//creationdate
                alerts.setIsFavoriteAlert(cursor.getInt(6));
                alerts.setLink(cursor.getString(7));
                alerts.setLinkifyText(linktext.linkifyMsgText(alerts.getText()));
                malertsArrayList.add(alerts);
            }
        }

        cursor.close();
        db.close();
        return malertsArrayList;

    }

    public void removeAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only rows with isFavorite 0 are removed, so favourites survive.
        db.delete(TABLE_ALERTS, KEY_FAVORITE + " = '0'", null);
        db.close();
    }

    public ArrayList<AlertsInfoset> addAlertsData(Context context, ArrayList<AlertsInfoset> alertsList, String title) {

        ArrayList<AlertsInfoset> mlistnews = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // There is no check for an existing id, so repeated calls store duplicates;
        // addUpdateAlertsData skips known ids.
        for (int i = 0; i < alertsList.size(); i++) {
            ContentValues values = new ContentValues();

            values.put(KEY_ALERTSID, alertsList.get(i).getId());
            values.put(KEY_CATEGORY, alertsList.get(i).getCategory());
            values.put(KEY_TEXT, alertsList.get(i).getText());
            values.put(KEY_FAVORITE, alertsList.get(i).getIsFavoriteAlert());
            values.put(KEY_LINK, alertsList.get(i).getLink());
            values.put(KEY_TIMESSTAMP, alertsList.get(i).getTimestamp());

            //creationDate is the date part of the timestamp
            if (!alertsList.get(i).getTimestamp().equalsIgnoreCase(""))
                values.put(KEY_CREATEDDATE, (alertsList.get(i).getTimestamp().split(" "))[0]);
            else
                values.put(KEY_CREATEDDATE, "");
            // SQLiteDatabase.insert returns -1 instead of throwing when a NOT NULL column such as
            // category, text or link gets null, so such items are skipped.
            db.insert(TABLE_ALERTS, null, values);

        }


        db.close();

        return mlistnews;
    }

    public ArrayList<AlertsInfoset> addUpdateAlertsData(Context context, ArrayList<AlertsInfoset> alertsList, String title) {

        SQLiteDatabase db = this.getReadableDatabase();
        for (int i = 0; i < alertsList.size(); i++) {
            // The check runs on the same database before each insert, so an id repeated within one
            // batch is stored only once; rows that already exist, favourite flag included, are not
            // updated.
            if (!alertIdExists(alertsList.get(i).getId(), (alertsList.get(i).getTimestamp().split(" "))[0])) {
                ContentValues values = new ContentValues();

                values.put(KEY_ALERTSID, alertsList.get(i).getId());
                values.put(KEY_CATEGORY, alertsList.get(i).getCategory());
                values.put(KEY_TEXT, alertsList.get(i).getText());
                values.put(KEY_TIMESSTAMP, alertsList.get(i).getTimestamp());
                values.put(KEY_FAVORITE, alertsList.get(i).getIsFavoriteAlert());
                values.put(KEY_LINK, alertsList.get(i).getLink());
                //creationDate is the date part of the timestamp
                if (!alertsList.get(i).getTimestamp().equalsIgnoreCase(""))
                    values.put(KEY_CREATEDDATE, (alertsList.get(i).getTimestamp().split(" "))[0]);
                else
                    values.put(KEY_CREATEDDATE, "");

                db.insert(TABLE_ALERTS, null, values);
            }

        }


        db.close();

        // The input list is returned unchanged.
        return alertsList;
    }

    /*******************************************************************************************************************************************************
     * DELETE DATA BASED ON DATE
     ****************************************************************************************************************************************************/
    public void deletePastData(String currentdate) {

        //Delete non-favourite alerts not created within the 7 days up to the given date
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<String> mlistalerts = new ArrayList<>();
        mlistalerts.add(currentdate);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        try {
            Date date = sdf.parse(currentdate);

            // 7 days before date selected
            Calendar gc = GregorianCalendar.getInstance();
            gc.setTime(date);
            gc.add(Calendar.DAY_OF_YEAR, -7);
            // The two ends of the range are the given date and the date 7 days before it;
            // fillInDates expands them to all 8 days inclusive.
            mlistalerts.add(sdf.format(gc.getTime()));

            String[] dateArray = mlistalerts.toArray(new String[mlistalerts.size()]);
            String test = "";
            String[] listOfDatesFilledIn = fillInDates(dateArray, "dd-MM-yyyy");
            for (int k = 0; k < listOfDatesFilledIn.length; k++) {

                // Prepends each later date, giving a quoted list from newest to oldest, like
                // 'day8','day7',...,'day1'.
                if (test.equals(""))
                    test = "'" + listOfDatesFilledIn[k] + "'";

                else if (k <= (listOfDatesFilledIn.length - 1))
                    test = "'" + listOfDatesFilledIn[k] + "'," + test;


            }

            // Deletes non-favourite rows whose creationDate matches none of the 8 strings,
            // including rows with an empty creationDate.
            String deleteQuery = "delete from " + TABLE_ALERTS + " where " + KEY_CREATEDDATE + " not in (" + test + ")" + " and " + KEY_FAVORITE + " = '0'";
            System.out.println(deleteQuery);
            db.execSQL(deleteQuery);
        } catch (ParseException e) {
            // An unparseable date deletes nothing, and the database is still closed below.
            e.printStackTrace();
        }

        db.close();
    }

    /** Mark an alert as favourite (1) or not (0) **/
    public void markMessageAsFavorite(String uniqueId, int isFavorite) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_FAVORITE, isFavorite);
            // Updates every row with that alertsId; an unknown id changes nothing, and errors are
            // only printed.
            database.update(TABLE_ALERTS, contentValues, KEY_ALERTSID + " = ?", new String[]{String.valueOf(uniqueId)});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
