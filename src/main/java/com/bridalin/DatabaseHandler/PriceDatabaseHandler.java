/*
 * Keeps a local SQLite table of price points, one row per price id and creation date (dd-MM-yyyy
 * text), each tagged with a RIC and with crop, variety and market ids. The writers build rows from
 * PriceInfoset objects plus two SharedPreferences files: one maps a RIC to a display name, the
 * other maps a RIC to the price id stored in price_id. Most readers copy cursor columns into
 * PriceInfoset objects by position. getTodaysPricePoints and its edit variant fill the shared
 * field mTodayspriceArrayList through setPriceArrayList, which steps back a day at a time and
 * keeps its depth in the field dateCount. Many methods close the helper's database, and each later
 * getWritableDatabase or getReadableDatabase call opens it again.
 */
package com.bridalin.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bridalin.Infosets.PriceInfoset;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class PriceDatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dbpriceRMLManager";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database file, and
     * onUpgrade drops the price table with all its rows before creating it again.
     */
    private static final int DATABASE_VERSION = 2;

    // Price Table Columns names
    private static final String KEY_ID = "_id";
    private static final String KEY_PRICEID = "price_id";
    private static final String KEY_PRICENAME = "price_pricename";
    private static final String KEY_HIGH = "price_high";
    private static final String KEY_LOW = "price_low";
    private static final String KEY_MESSAGE = "price_message";
    private static final String KEY_GRADE = "price_grade";
    private static final String KEY_VUNIT = "price_vunit";
    private static final String KEY_PUNIT = "price_punit";
    private static final String KEY_AVERAGE = "price_avg";
    private static final String KEY_TEXT = "text";
    private static final String KEY_CREATIONDATE = "price_date";
    private static final String KEY_CREATIONTIME = "price_time";
    private static final String KEY_FLAG = "price_flag";
    private static final String KEY_ARRIVAL = "price_arrival";
    private static final String KEY_RIC = "ric";
    private static final String KEY_CROPID = "crop_id";
    private static final String KEY_VARIETYID = "variety_id";
    private static final String KEY_MARKETID = "market_id";
    private static final String KEY_CHANGE = "percent_change";

    private static final String TABLE_PRICE = "price";


    /**
     * Names of the two SharedPreferences files the writers read. Both are keyed by RIC: PriceInfo
     * gives the stored price name and RICInfo gives the value written to price_id.
     */
    final String PRICE_DATA = "PriceInfo";
    final String RIC_DATA = "RICInfo";


    /**
     * Recursion depth for setPriceArrayList. It is an instance field rather than a parameter, so
     * it is reset to 0 whenever a walk ends, whether a price was found or the limit was reached.
     */
    int dateCount = 0;

    JSONObject object = new JSONObject();


    /**
     * SQLiteOpenHelper opens nothing here. The file is created, and onCreate or onUpgrade run, on
     * the first getWritableDatabase or getReadableDatabase call.
     */
    public PriceDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        //3rd argument to be passed is CursorFactory instance
    }

    /**
     * The column order here fixes the cursor indexes used by the positional readers: 0 _id, 1
     * price_id, 2 name, 3 high, 4 low, 5 message, 6 grade, 7 vunit, 8 punit, 9 avg, 10 price_time,
     * 11 price_date, 12 flag, 13 arrival, 14 ric, 15 crop_id, 16 variety_id, 17 market_id, 18
     * text, 19 percent_change. Inserting or reordering a column shifts those indexes. Every insert
     * in this class sets both date columns explicitly, so the CURRENT_TIMESTAMP and CURRENT_DATE
     * defaults are never used.
     */
    String CREATE_PRICE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_PRICE + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_PRICEID + " TEXT NOT NULL,"
            + KEY_PRICENAME + " TEXT NOT NULL,"
            + KEY_HIGH + " TEXT NOT NULL,"
            + KEY_LOW + " TEXT NOT NULL,"
            + KEY_MESSAGE + " TEXT NOT NULL,"
            + KEY_GRADE + " TEXT NOT NULL,"
            + KEY_VUNIT + " TEXT NOT NULL,"
            + KEY_PUNIT + " TEXT NOT NULL,"
            + KEY_AVERAGE + " TEXT NOT NULL,"
            + KEY_CREATIONTIME + " DATETIME DEFAULT CURRENT_TIMESTAMP,"
            + KEY_CREATIONDATE + " DATETIME DEFAULT CURRENT_DATE,"
            + KEY_FLAG + " TEXT NOT NULL,"
            + KEY_ARRIVAL + " TEXT NOT NULL,"
            + KEY_RIC + " TEXT NOT NULL, "
            + KEY_CROPID + " TEXT NOT NULL,"
            + KEY_VARIETYID + " TEXT NOT NULL,"
            + KEY_MARKETID + " TEXT NOT NULL, "
            + KEY_TEXT + " TEXT , "
            + KEY_CHANGE + " TEXT "
            + " )";


    /**
     * Runs only when the database file has no schema yet. IF NOT EXISTS lets onUpgrade call this
     * again right after its drop.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.getVersion();
        db.execSQL(CREATE_PRICE_TABLE);
    }

    /**
     * Any version change discards all stored prices: the table is dropped and then rebuilt empty
     * through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        System.out.println("on upgrade");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRICE);


        onCreate(db);
    }


    //Check if a record exists for the given crop, variety and market
    public boolean checkRecordExists(String cropId, String varietyId, String marketId) {
        // Binds the three ids as arguments and counts distinct price ids among the matching rows,
        // so any number of matches gives true. The helper's database is left open.
        String query = "SELECT DISTINCT " + KEY_PRICEID + " FROM " + TABLE_PRICE + " WHERE " + KEY_CROPID + " = ? AND "
                + KEY_VARIETYID + " = ? AND " + KEY_MARKETID + " = ?";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, new String[]{
                String.valueOf(cropId), String.valueOf(varietyId), String.valueOf(marketId)});
        boolean exists = cursor.getCount() != 0;
        cursor.close();
        return exists;
    }


    //Add Price Point
    public void addPricePoint(Context context, String id, String cropid, String varietyid, String marketid,
                              String priceName, String high, String low, String gradename,
                              String creationTime,
                              String ric, String value) throws ParseException {

        // creationTime must match dd-MM-yyyy HH:mm:ss, and only its dd-MM-yyyy part is kept as the
        // creation date. A value that cannot be parsed throws ParseException to the caller before
        // anything is written. An empty value stores an empty creation date.
        String creationdate = "";
        if (!creationTime.equalsIgnoreCase("")) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
            Date date = formatter.parse(creationTime);
            formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            creationdate = formatter.format(date);
        }

        SQLiteDatabase dbRMLM = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_PRICEID, id);
        values.put(KEY_CROPID, cropid);
        values.put(KEY_VARIETYID, varietyid);
        values.put(KEY_MARKETID, marketid);

        // The price columns are declared NOT NULL, so they get empty strings. The row records only
        // the ids, name, RIC, creation time and text.
        values.put(KEY_PRICENAME, priceName);
        values.put(KEY_ARRIVAL, "");
        values.put(KEY_HIGH, "");
        values.put(KEY_LOW, "");
        values.put(KEY_PUNIT, "");
        values.put(KEY_VUNIT, "");
        values.put(KEY_GRADE, "");
        values.put(KEY_AVERAGE, "");
        values.put(KEY_FLAG, "");
        values.put(KEY_CHANGE, "");
        values.put(KEY_CREATIONTIME, creationTime);
        values.put(KEY_MESSAGE, "");
        values.put(KEY_CREATIONDATE, creationdate);
        values.put(KEY_RIC, ric);
        values.put(KEY_TEXT, value);

        // insert returns -1 when a constraint fails, for example a null id or RIC, and no row is
        // added. Only on success is the distinct RIC list read and printed. getDistinctRIC closes
        // the database itself.
        long a = dbRMLM.insert(TABLE_PRICE, null, values);
        if (a != -1) {
            ArrayList<String> ricList = getDistinctRIC();
            System.out.print(ricList.toString());
        }


        //2nd argument is String containing nullColumnHack

        dbRMLM.close(); // Closing database connection
    }


    //Inserts each price point of an empty table
    public ArrayList<PriceInfoset> addPricePoints(Context context, ArrayList<PriceInfoset> Alload_price_data, String date) {

        // The returned list is always empty. The table holds no row to copy crop, variety and
        // market from, so they are stored empty, as addUpdatePricePoints does for such rows.
        ArrayList<PriceInfoset> pricepoint_error = new ArrayList<PriceInfoset>();

        // The result list stays empty. The table holds no row to copy crop, variety and market ids
        // from, so they are stored empty, as addUpdatePricePoints does for such rows.
        SQLiteDatabase dbRMLM = this.getWritableDatabase();
        for (int i = 0; i < Alload_price_data.size(); i++) {

            // For each entry the name comes from PriceInfo keyed by the entry's RIC, falling back
            // to the entry's id. The price id comes from RICInfo, falling back to an empty string.
            SharedPreferences getpricename = context.getSharedPreferences(PRICE_DATA, Context.MODE_PRIVATE);
            SharedPreferences getID = context.getSharedPreferences(RIC_DATA, Context.MODE_PRIVATE);

            String pricename = getpricename.getString(Alload_price_data.get(i).getRic(), Alload_price_data.get(i).getId());
            String temp = "";
            String ricID = getID.getString(Alload_price_data.get(i).getRic(), "");

            temp = pricename;
            // A three-part "##" name whose first two parts match ignoring case loses the middle
            // part, so "A##a##B" becomes "A##B". Names with any other number of parts are kept as
            // they are.
            String[] tempArr = temp.split("##");

            if (tempArr.length == 3) {
                if (tempArr[0].equalsIgnoreCase(tempArr[1])) {
                    pricename = tempArr[0] + "##" + tempArr[2];
                }
            }


            ContentValues values = new ContentValues();
            values.put(KEY_PRICEID, ricID);
            values.put(KEY_PRICENAME, pricename);
            values.put(KEY_ARRIVAL, Alload_price_data.get(i).getArrival());
            values.put(KEY_HIGH, Alload_price_data.get(i).getHigh());
            values.put(KEY_LOW, Alload_price_data.get(i).getLow());
            values.put(KEY_PUNIT, Alload_price_data.get(i).getPunit());
            values.put(KEY_VUNIT, Alload_price_data.get(i).getVunit());
            values.put(KEY_GRADE, Alload_price_data.get(i).getGrade());
            values.put(KEY_AVERAGE, Alload_price_data.get(i).getAverage());
            values.put(KEY_CHANGE, Alload_price_data.get(i).getChange());
            values.put(KEY_FLAG, Alload_price_data.get(i).getFlag());
            // A null message becomes an empty string, because the message column is NOT NULL.
            if (Alload_price_data.get(i).getMessage() != null) {
                values.put(KEY_MESSAGE, Alload_price_data.get(i).getMessage());
            } else {
                values.put(KEY_MESSAGE, "");
            }
            // The creation date is the text before the first space of the creation time, so a
            // dd-MM-yyyy HH:mm:ss value yields its dd-MM-yyyy part. No parsing happens, so the
            // text is taken as it is.
            if (!Alload_price_data.get(i).getCreationtime().equalsIgnoreCase("")) {
                String[] tempArray = Alload_price_data.get(i).getCreationtime().split(" ");
                values.put(KEY_CREATIONDATE, tempArray[0]);
            } else {
                values.put(KEY_CREATIONDATE, "");
            }
            values.put(KEY_CREATIONTIME, Alload_price_data.get(i).getCreationtime());

            //Store Ric of Updated PricePoints
            values.put(KEY_RIC, Alload_price_data.get(i).getRic());
            values.put(KEY_TEXT, Alload_price_data.get(i).getText());
            values.put(KEY_CROPID, "");
            values.put(KEY_VARIETYID, "");
            values.put(KEY_MARKETID, "");
            // SQLiteDatabase.insert returns -1 instead of throwing when a NOT NULL column receives
            // null, so such an entry leaves no row and the loop goes on.
            dbRMLM.insert(TABLE_PRICE, null, values);
        }

        dbRMLM.close(); // Closing database connection

        return pricepoint_error;
    }

    /**
     * Expands the given dates to every calendar day from the earliest to the latest, inclusive and
     * earliest first. The strings are passed through convertDateForgraph_Month. A null or empty
     * array is returned unchanged, and an unparseable string throws ParseException.
     */
    private static String[] fillInDates(String[] dates, String dateFormat) throws ParseException {

        if (dates == null || dates.length < 1) return dates;


        SimpleDateFormat parser = new SimpleDateFormat(dateFormat, Locale.US);
        // Parsing and formatting in UTC keeps each step of exactly MILLIS_PER_DAY on a new
        // calendar day, so a daylight-saving shift cannot repeat or skip a day.
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));


        long minTime = Long.MAX_VALUE;
        long maxTime = Long.MIN_VALUE;
        for (String s : dates) {
            long t = parser.parse(s).getTime();
            if (minTime > t) minTime = t;
            if (maxTime < t) maxTime = t;
        }
        // The day span plus one. For a date and the date seven days before it, the span is 7 ×
        // 86,400,000 ms, so 7 + 1 = 8 strings are produced. Equal inputs give 1.
        int count = (int) ((maxTime - minTime) / MILLIS_PER_DAY + 1);

        String[] filledDates = new String[count];
        for (int i = 0; i < filledDates.length; i++) {
            // The string is formatted in UTC and then reparsed and reformatted in dd-MM-yyyy, so
            // it comes back as the same dd-MM-yyyy text.
            filledDates[i] = PriceDatabaseHandler.convertDateForgraph_Month(parser.format(new Date(MILLIS_PER_DAY * i + minTime)));
        }

        return filledDates;

    }

    /**
     * 86,400,000 ms. The L suffix makes the constant long, so MILLIS_PER_DAY * i in fillInDates is
     * computed in long arithmetic.
     */
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;


    //Get All records Distinct with RIC
    public ArrayList<String> getDistinctRIC() {

        // Returns each RIC once, in ascending text order. The database is closed before returning,
        // so a caller that still holds an earlier database reference must ask the helper for a new
        // one.
        SQLiteDatabase db = this.getWritableDatabase();

        String temp = "SELECT DISTINCT " + KEY_RIC + " FROM " + TABLE_PRICE + " ORDER BY " + KEY_RIC;

        Cursor cursor = db.rawQuery(temp, null);

        ArrayList<String> newList = new ArrayList<String>();


        if (cursor != null) {
            while (cursor.moveToNext()) {
                newList.add(cursor.getString(0));
            }
            cursor.close();
        }
        db.close();
        return newList;
    }

    /**
     * Returns the same distinct RICs as getDistinctRIC, ordered by price_id instead. This fixes
     * the order of the entries that getTodaysPricePointsForEdit builds.
     */
    public ArrayList<String> getDistinctRICForEdit() {

        SQLiteDatabase db = this.getWritableDatabase();

        String temp = "SELECT DISTINCT " + KEY_RIC + " FROM " + TABLE_PRICE + " ORDER BY " + KEY_PRICEID;

        Cursor cursor = db.rawQuery(temp, null);

        ArrayList<String> newList = new ArrayList<String>();


        if (cursor != null) {
            while (cursor.moveToNext()) {
                newList.add(cursor.getString(0));
            }
            cursor.close();
        }
        db.close();
        return newList;
    }

    /**
     * Returns each crop id once. Rows stored without crop ids contribute an empty string to the
     * list.
     */
    public ArrayList<String> getDistinctPriceCropIdList() {

        SQLiteDatabase db = this.getWritableDatabase();

        String temp = "SELECT DISTINCT " + KEY_CROPID + " FROM " + TABLE_PRICE;

        Cursor cursor = db.rawQuery(temp, null);

        ArrayList<String> newList = new ArrayList<String>();


        while (cursor.moveToNext()) {
            newList.add(cursor.getString(0));
        }


        db.close();
        return newList;
    }

    //Get All Records Distinct with CropId
    public ArrayList<String> getDistinctCropId() {

        // First collects the distinct RICs, then the distinct crop ids of each RIC. A crop id
        // shared by two RICs therefore appears twice, and a RIC whose rows have no crop id adds an
        // empty string.
        ArrayList<String> newList = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        String getRic = "SELECT DISTINCT " + KEY_RIC + " FROM " + TABLE_PRICE;
        Cursor cur = db.rawQuery(getRic, null);
        ArrayList<String> ricList = new ArrayList<String>();

        while (cur.moveToNext()) {
            ricList.add(cur.getString(0));
        }
        cur.close();

        for (int ricCount = 0; ricCount < ricList.size(); ricCount++) {
            String queryCropId = "SELECT DISTINCT " + KEY_CROPID + " FROM " + TABLE_PRICE + " WHERE " + KEY_RIC + "=?";
            Cursor cursor = db.rawQuery(queryCropId, new String[]{String.valueOf(ricList.get(ricCount))});

            while (cursor.moveToNext()) {
                newList.add(cursor.getString(0));
            }
            cursor.close();
        }


        db.close();
        return newList;
    }


    /**
     * Every matching row is read and the last one wins, so with several crop ids for one variety
     * the result depends on SQLite's row order. An unknown variety gives an empty string.
     */
    public String getCropIDFromVarietyID(String varietyID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String cropID = "";

        String queryCropId = "SELECT DISTINCT " + KEY_CROPID + " FROM " + TABLE_PRICE + " WHERE " + KEY_VARIETYID + "=?";
        Cursor cur = db.rawQuery(queryCropId, new String[]{String.valueOf(varietyID)});

        while (cur.moveToNext()) {
            cropID = cur.getString(0);
        }
        cur.close();
        db.close();


        return cropID;
    }


    /**
     * True only when the table has no rows at all, including rows flagged NOPRICE.
     */
    public boolean isEmpty() {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isEmpty = false;
        if (db != null) {
            Cursor mCursor = db.rawQuery(" SELECT * FROM " + TABLE_PRICE, null);
            isEmpty = (mCursor.getCount() == 0);
            mCursor.close();
        }
        db.close();
        return isEmpty;
    }

    /**
     * Output list shared between the getTodaysPricePoints variants and setPriceArrayList. Several
     * public methods replace it with a new empty list, and setPriceArrayList only appends, so
     * calling that method alone adds to whatever list is current.
     */
    ArrayList<PriceInfoset> mTodayspriceArrayList = new ArrayList<PriceInfoset>();


    /**
     * today_date must match dd-MM-yyyy HH:mm:ss, because getLastUpdatedPricePoint parses it with
     * that pattern. The list is reset first, then each distinct RIC adds exactly one entry through
     * setPriceArrayList.
     */
    public ArrayList<PriceInfoset> getTodaysPricePoints(Context context, String today_date) {

        mTodayspriceArrayList = new ArrayList<PriceInfoset>();
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<PriceInfoset> priceSubscriptionList = new ArrayList<PriceInfoset>();
        SharedPreferences getpricename = context.getSharedPreferences(PRICE_DATA, Context.MODE_PRIVATE);

        ArrayList<String> ricList = getDistinctRIC();

        for (int i = 0; i < ricList.size(); i++) {

            String pricename = getpricename.getString(ricList.get(i), ricList.get(i));
            String[] tempArray = pricename.split("##");

            String gotRic = ricList.get(i);

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            // getDistinctRIC has closed the database, so a fresh getWritableDatabase() is
            // requested here. The RIC came from the table, so the cursor has at least one row.
            // With several price ids under one RIC, whichever row SQLite returns first supplies
            // the id.
            String selectQuery = "SELECT " + KEY_PRICEID + " FROM " + TABLE_PRICE + " WHERE " + KEY_RIC + " =?";
            Cursor cursorTemp = getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(gotRic)});
            String id = "";
            cursorTemp.moveToFirst();
            id = cursorTemp.getString(0);
            cursorTemp.close();

            setPriceArrayList(id, gotRic, today_date);

        }

        return mTodayspriceArrayList;
    }



    /**
     * Same procedure as getTodaysPricePoints, but the RICs come from getDistinctRICForEdit, so the
     * entries follow price_id order.
     */
    public ArrayList<PriceInfoset> getTodaysPricePointsForEdit(Context context, String today_date) {

        mTodayspriceArrayList = new ArrayList<PriceInfoset>();
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<PriceInfoset> priceSubscriptionList = new ArrayList<PriceInfoset>();
        SharedPreferences getpricename = context.getSharedPreferences(PRICE_DATA, Context.MODE_PRIVATE);

        ArrayList<String> ricList = getDistinctRICForEdit();

        for (int i = 0; i < ricList.size(); i++) {

            String pricename = getpricename.getString(ricList.get(i), ricList.get(i));
            String[] tempArray = pricename.split("##");

            String gotRic = ricList.get(i);

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            String selectQuery = "SELECT " + KEY_PRICEID + " FROM " + TABLE_PRICE + " WHERE " + KEY_RIC + " =?";
            Cursor cursorTemp = getWritableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(gotRic)});
            String id = "";
            cursorTemp.moveToFirst();
            id = cursorTemp.getString(0);
            cursorTemp.close();

            setPriceArrayList(id, gotRic, today_date);

        }

        return mTodayspriceArrayList;
    }


    //Walks back up to seven days until a price is found for the RIC
    public void setPriceArrayList(String id, String gotRic, String today_date) {
        // The lookup matches on RIC and the date part of today_date. A missing row and a stored
        // row flagged NOPRICE are both treated as no price for that day.
        PriceInfoset temPricePoint = new PriceInfoset();
        temPricePoint = getLastUpdatedPricePoint(id, gotRic, today_date);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        // Each miss moves the date back one day at midnight and recurses. The days checked are
        // today and up to seven earlier days, eight lookups at most: depth 0 is today, and depth 7
        // is seven days back.
        if (temPricePoint.getFlag().equalsIgnoreCase("NOPRICE")) {
            String[] todaysDateArr = null;
            try {
                Date date = formatter.parse(today_date);
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.DAY_OF_YEAR, -1);

                Date previousDate = calendar.getTime();
                formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                today_date = formatter.format(previousDate);
                todaysDateArr = today_date.split(" ");

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // dateCount counts the days already stepped back. When it has reached 7 and day seven
            // also misses, the entry is added flagged NOPRICE with the given id, and the counter
            // goes back to 0 for the next RIC.
            if (dateCount < 7) {
                dateCount++;
                setPriceArrayList(id, gotRic, todaysDateArr[0] + " " + "00:00:00");
            } else {
                dateCount = 0;
                temPricePoint.setId(id);
                temPricePoint.setFlag("NOPRICE");
                mTodayspriceArrayList.add(temPricePoint);
            }
        } else {
            // A hit resets the counter, so the next RIC starts its walk from today again.
            dateCount = 0;
            mTodayspriceArrayList.add(temPricePoint);
        }

    }

    /**
     * Parsing and then reformatting normalises today_date before it is split. SimpleDateFormat is
     * lenient by default, so a day number past the end of a month rolls into the next month rather
     * than failing. On ParseException the fresh blank PriceInfoset is returned.
     */
    private PriceInfoset getLastUpdatedPricePoint(String id, String gotRic, String today_date) {
        SimpleDateFormat formatter;
        String[] todaysDateArr = null;
        formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

        PriceInfoset tempPriceInfoSet = new PriceInfoset();

        try {
            Date todaysDate = formatter.parse(today_date);

            String current_date = formatter.format(todaysDate);
            todaysDateArr = current_date.split(" ");
            tempPriceInfoSet = new PriceInfoset();

            // Only the dd-MM-yyyy part goes into the query. getPricePointFromDate filters by RIC
            // and date and uses id only to fill in the placeholder returned when no row matches.
            tempPriceInfoSet = getPricePointFromDate(id, gotRic, todaysDateArr[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tempPriceInfoSet;
    }

    //Inserts or updates the given price points and returns the handled entries
    public ArrayList<PriceInfoset> addUpdatePricePoints(Context context, ArrayList<PriceInfoset> Alload_price_data, String date) {

        // Collects, for each entry, what was written or found: inserted entries, NOPRICE
        // placeholders and updated entries. An entry that throws inside the try is printed and
        // left out, and the loop continues.
        ArrayList<PriceInfoset> pricepoint_error = new ArrayList<PriceInfoset>();

        SQLiteDatabase dbRMLM = this.getWritableDatabase();
        for (int i = 0; i < Alload_price_data.size(); i++) {

            SharedPreferences getpricename = context.getSharedPreferences(PRICE_DATA, Context.MODE_PRIVATE);
            SharedPreferences getID = context.getSharedPreferences(RIC_DATA, Context.MODE_PRIVATE);

            // The name and price id are resolved from the same two preferences files as in
            // addPricePoints. The name here is stored without the "##" duplicate trimming that
            // addPricePoints applies.
            String pricename = getpricename.getString(Alload_price_data.get(i).getRic(), Alload_price_data.get(i).getId());
            String temp = "";
            String ricID = getID.getString(Alload_price_data.get(i).getRic(), "");

            temp = pricename;
            String[] tempArr = temp.split("##");

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            try {


                // Entry without a creation time: only NOPRICE entries are stored, as one undated
                // row per price id. Entries with another flag and no time are not stored at all.
                if (Alload_price_data.get(i).getCreationtime().equalsIgnoreCase("")) {
                    // `date` is parsed with the full dd-MM-yyyy HH:mm:ss pattern. If it does not
                    // match, the catch below skips this entry.
                    String[] tempArray = sdf.format(formatter.parse(date)).split(" ");
                    if (Alload_price_data.get(i).getFlag().equalsIgnoreCase("NOPRICE")) {
                        PriceInfoset tempPriceInfoSet = new PriceInfoset();
                        if (tempPriceInfoSet.getLow().equalsIgnoreCase("")
                                && tempPriceInfoSet.getHigh().equalsIgnoreCase("")
                                && tempPriceInfoSet.getPunit().equalsIgnoreCase("")) {
                            ContentValues values = new ContentValues();
                            tempPriceInfoSet.setId(ricID);
                            tempPriceInfoSet.setRic(Alload_price_data.get(i).getRic());
                            tempPriceInfoSet.setFlag("NOPRICE");
                            tempPriceInfoSet.setCreationtime(Alload_price_data.get(i).getCreationtime());

                            values.put(KEY_PRICEID, ricID);
                            // As in the dated branch, the crop, variety and market ids are copied
                            // from the existing rows with this price id. The last row read
                            // decides, and a row with an empty crop id blanks all three.
                            String selectQuery = "SELECT DISTINCT " + KEY_PRICEID + ", " + KEY_CROPID + ", " + KEY_VARIETYID + ", " + KEY_MARKETID + " ," +
                                    KEY_PRICENAME + " FROM " + TABLE_PRICE + " WHERE " + KEY_PRICEID + "=?";
                            Cursor cursor = dbRMLM.rawQuery(selectQuery, new String[]{String.valueOf(ricID)});

                            values.put(KEY_CROPID, "");
                            values.put(KEY_VARIETYID, "");
                            values.put(KEY_MARKETID, "");
                            while (cursor.moveToNext()) {
                                if (!cursor.getString(1).equalsIgnoreCase("")) {
                                    values.put(KEY_PRICEID, cursor.getString(0));
                                    String cropId = cursor.getString(1);
                                    if (cropId != null) {
                                        values.put(KEY_CROPID, cropId);
                                    } else {
                                        values.put(KEY_CROPID, "");
                                    }
                                    values.put(KEY_VARIETYID, cursor.getString(2));
                                    values.put(KEY_MARKETID, cursor.getString(3));
                                } else {
                                    values.put(KEY_PRICEID, ricID);
                                    values.put(KEY_CROPID, "");
                                    values.put(KEY_VARIETYID, "");
                                    values.put(KEY_MARKETID, "");
                                }
                            }

                            values.put(KEY_PRICENAME, pricename);
                            values.put(KEY_ARRIVAL, Alload_price_data.get(i).getArrival());
                            values.put(KEY_HIGH, Alload_price_data.get(i).getHigh());
                            values.put(KEY_LOW, Alload_price_data.get(i).getLow());
                            values.put(KEY_PUNIT, Alload_price_data.get(i).getPunit());
                            values.put(KEY_VUNIT, Alload_price_data.get(i).getVunit());
                            values.put(KEY_GRADE, Alload_price_data.get(i).getGrade());
                            values.put(KEY_AVERAGE, Alload_price_data.get(i).getAverage());
                            values.put(KEY_CHANGE, Alload_price_data.get(i).getChange());
                            values.put(KEY_FLAG, Alload_price_data.get(i).getFlag());
                            if (!Alload_price_data.get(i).getCreationtime().equalsIgnoreCase("")) {
                                values.put(KEY_CREATIONTIME, Alload_price_data.get(i).getCreationtime());
                            } else {
                                // In this branch the entry's creation time is empty, so the time
                                // column gets the dd-MM-yyyy part of `date`. That is the text
                                // before its first space.
                                tempArray = date.trim().split(" ");
                                values.put(KEY_CREATIONTIME, tempArray[0]);
                            }
                            if (Alload_price_data.get(i).getMessage() != null) {
                                values.put(KEY_MESSAGE, Alload_price_data.get(i).getMessage());
                            } else {
                                values.put(KEY_MESSAGE, "");
                            }
                            // In this branch the creation date is always stored empty. That empty
                            // date is what marks the single undated NOPRICE row of each price id.
                            if (!Alload_price_data.get(i).getCreationtime().equalsIgnoreCase("")) {
                                values.put(KEY_CREATIONDATE, Alload_price_data.get(i).getCreationtime().split(" ")[0]);
                            } else {
                                tempArray = date.trim().split(" ");
                                values.put(KEY_CREATIONDATE, "");
                            }

                            //Store Ric of Updated PricePoints
                            values.put(KEY_RIC, Alload_price_data.get(i).getRic());
                            values.put(KEY_TEXT, Alload_price_data.get(i).getText());

                            date.split(" ");
                            // checkIfPricePointExists with an empty date finds that undated row,
                            // so a repeated NOPRICE entry overwrites it instead of adding another
                            // row.
                            if (checkIfPricePointExists(ricID, "")) {
                                dbRMLM.update(TABLE_PRICE, values, KEY_PRICEID + " = ?" + " AND " + KEY_CREATIONDATE + " = ?",
                                        new String[]{ricID, ""});
                            } else {
                                dbRMLM.insert(TABLE_PRICE, null, values);
                            }
                            pricepoint_error.add(tempPriceInfoSet);
                        }
                    }
                } else {
                    // The creation time is parsed with the date-only pattern, which reads the
                    // leading dd-MM-yyyy and ignores the rest. It is then formatted with a
                    // midnight time and split, so tempArray[0] is the normalised day used to match
                    // price_date.
                    String[] tempArray = formatter.format(sdf.parse(Alload_price_data.get(i).getCreationtime())).trim().split(" ");
                    // No row for this price id and day yet, so the entry is inserted as a new row
                    // and the loop moves to the next entry.
                    if (!checkIfPricePointExists(ricID, tempArray[0])) {

                        String ricId = getID.getString(Alload_price_data.get(i).getRic(), "");
                        ContentValues values = new ContentValues();


                        values.put(KEY_PRICEID, ricId);
                        String selectQuery = "SELECT DISTINCT " + KEY_PRICEID + ", " + KEY_CROPID + ", " + KEY_VARIETYID + ", " + KEY_MARKETID + " ," +
                                KEY_PRICENAME + " FROM " + TABLE_PRICE + " WHERE " + KEY_PRICEID + "=?";
                        Cursor cursor = dbRMLM.rawQuery(selectQuery, new String[]{String.valueOf(ricId)});


                        // If several rows share the price_id, the last one read decides, and a row
                        // with an empty crop id blanks all three ids. When no row has this
                        // price_id the three ids are stored empty.
                        values.put(KEY_CROPID, "");
                        values.put(KEY_VARIETYID, "");
                        values.put(KEY_MARKETID, "");
                        while (cursor.moveToNext()) {
                            if (!cursor.getString(1).equalsIgnoreCase("")) {
                                values.put(KEY_PRICEID, cursor.getString(0));
                                values.put(KEY_CROPID, cursor.getString(1));
                                values.put(KEY_VARIETYID, cursor.getString(2));
                                values.put(KEY_MARKETID, cursor.getString(3));
                            } else {
                                values.put(KEY_PRICEID, ricId);
                                values.put(KEY_CROPID, "");
                                values.put(KEY_VARIETYID, "");
                                values.put(KEY_MARKETID, "");
                            }
                        }


                        values.put(KEY_PRICENAME, pricename);
                        values.put(KEY_ARRIVAL, Alload_price_data.get(i).getArrival());
                        values.put(KEY_HIGH, Alload_price_data.get(i).getHigh());
                        values.put(KEY_LOW, Alload_price_data.get(i).getLow());
                        values.put(KEY_PUNIT, Alload_price_data.get(i).getPunit());
                        values.put(KEY_VUNIT, Alload_price_data.get(i).getVunit());
                        values.put(KEY_GRADE, Alload_price_data.get(i).getGrade());
                        values.put(KEY_AVERAGE, Alload_price_data.get(i).getAverage());
                        values.put(KEY_CHANGE, Alload_price_data.get(i).getChange());
                        values.put(KEY_FLAG, Alload_price_data.get(i).getFlag());
                        if (Alload_price_data.get(i).getMessage() != null) {
                            values.put(KEY_MESSAGE, Alload_price_data.get(i).getMessage());
                        } else {
                            values.put(KEY_MESSAGE, "");
                        }

                        if (!Alload_price_data.get(i).getCreationtime().equalsIgnoreCase("")) {
                            Alload_price_data.get(i).getCreationtime().split(" ");
                            // The stored creation date is the normalised day from tempArray, the
                            // same text that checkIfPricePointExists matched against.
                            values.put(KEY_CREATIONDATE, tempArray[0]);
                        } else {
                            values.put(KEY_CREATIONDATE, "");
                        }

                        values.put(KEY_CREATIONTIME, Alload_price_data.get(i).getCreationtime());

                        //Store Ric of Updated PricePoints
                        values.put(KEY_RIC, Alload_price_data.get(i).getRic());
                        values.put(KEY_TEXT, Alload_price_data.get(i).getText());

                        dbRMLM.insert(TABLE_PRICE, null, values);
                        pricepoint_error.add(Alload_price_data.get(i));
                        continue;
                    }
                    // A row already exists for this day, and an incoming NOPRICE never overwrites
                    // it. The stored point is read back for the result instead, and it is marked
                    // NOPRICE only when its low, high and punit are all empty.
                    if (Alload_price_data.get(i).getFlag().equalsIgnoreCase("NOPRICE")) {
                        // The creation time is passed as the date, so it must be full dd-MM-yyyy
                        // HH:mm:ss text for the lookup to parse.
                        PriceInfoset tempPriceInfoSetTemp = getLastUpdatedPricePoint(ricID, Alload_price_data.get(i).getRic(), Alload_price_data.get(i).getCreationtime());
                        if (tempPriceInfoSetTemp.getLow().equalsIgnoreCase("")
                                && tempPriceInfoSetTemp.getHigh().equalsIgnoreCase("")
                                && tempPriceInfoSetTemp.getPunit().equalsIgnoreCase("")) {
                            tempPriceInfoSetTemp.setId(ricID);
                            tempPriceInfoSetTemp.setFlag("NOPRICE");

                        }
                        pricepoint_error.add(tempPriceInfoSetTemp);
                    } else {
                        // Priced entry for an existing day: the price fields are rewritten in
                        // place. Crop, variety and market ids are not in the values, so the stored
                        // ones are kept.
                        ContentValues values = new ContentValues();
                        values.put(KEY_PRICENAME, pricename);
                        values.put(KEY_ARRIVAL, Alload_price_data.get(i).getArrival());
                        values.put(KEY_HIGH, Alload_price_data.get(i).getHigh());
                        values.put(KEY_LOW, Alload_price_data.get(i).getLow());
                        values.put(KEY_PUNIT, Alload_price_data.get(i).getPunit());
                        values.put(KEY_VUNIT, Alload_price_data.get(i).getVunit());
                        values.put(KEY_GRADE, Alload_price_data.get(i).getGrade());
                        values.put(KEY_AVERAGE, Alload_price_data.get(i).getAverage());
                        values.put(KEY_CHANGE, Alload_price_data.get(i).getChange());
                        values.put(KEY_FLAG, Alload_price_data.get(i).getFlag());
                        if (!Alload_price_data.get(i).getCreationtime().equalsIgnoreCase("")) {
                            values.put(KEY_CREATIONTIME, Alload_price_data.get(i).getCreationtime());
                        } else {
                            tempArray = date.trim().split(" ");
                            values.put(KEY_CREATIONTIME, tempArray[0]);
                        }
                        if (Alload_price_data.get(i).getMessage() != null) {
                            values.put(KEY_MESSAGE, Alload_price_data.get(i).getMessage());
                        } else {
                            values.put(KEY_MESSAGE, "");
                        }
                        if (!Alload_price_data.get(i).getCreationtime().equalsIgnoreCase("")) {
                            values.put(KEY_CREATIONDATE, Alload_price_data.get(i).getCreationtime().split(" ")[0]);
                        } else {
                            tempArray = date.trim().split(" ");
                            values.put(KEY_CREATIONDATE, tempArray[0]);
                        }

                        //Store Ric of Updated PricePoints
                        values.put(KEY_RIC, Alload_price_data.get(i).getRic());
                        values.put(KEY_TEXT, Alload_price_data.get(i).getText());

                        date.split(" ");
                        // The entry goes into the result before the update runs, and the update's
                        // row count is not checked.
                        pricepoint_error.add(Alload_price_data.get(i));

                        // The rows to update are matched by price id and the normalised day. If
                        // price_date was stored with a different text form of the same day,
                        // nothing is updated.
                        dbRMLM.update(TABLE_PRICE, values, KEY_PRICEID + " = ?" + " AND " + KEY_CREATIONDATE + " = ?",
                                new String[]{
                                        String.valueOf(ricID),
                                        tempArray[0]});

                        String selectQuery = "SELECT * FROM " + TABLE_PRICE;
                        Cursor cursor = dbRMLM.rawQuery(selectQuery, null);

                        int a = cursor.getCount();
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return pricepoint_error;
    }

    /**
     * The id argument is matched against the ric column, not price_id. inputDate must be
     * dd-MM-yyyy text, and a mismatch throws ParseException here.
     */
    public ArrayList<PriceInfoset> getAllPreviousDataFromId(Context context, String id, String inputDate) throws ParseException {


        String strId = "";


        strId = id;

        ArrayList<PriceInfoset> mPriceInfoSets = new ArrayList<PriceInfoset>();


        ArrayList<String> mDateList = new ArrayList<String>();
        mDateList.add(inputDate);
        // (1) parse the given date
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date date = formatter.parse(inputDate);
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, -7);

        Date previousDate = calendar.getTime();
        formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String previusDateString = formatter.format(previousDate); // 7 days ago

        // The list now holds the input day and the day seven days earlier. fillInDates expands
        // them to the 8 days between, inclusive.
        mDateList.add(previusDateString);

        String[] Date_array = new String[mDateList.size()];


        Date_array = mDateList.toArray(Date_array);

        String[] IDates = null;
        String ConditionalDate = "";

        try {
            IDates = fillInDates(Date_array, "dd-MM-yyyy");

            // Each day is prepended, so the list ends up in descending order, like 'd7',...,'d0'.
            // The order inside IN does not affect the query.
            for (int i = 0; i < IDates.length; i++) {
                if (ConditionalDate.equals("")) {
                    ConditionalDate = "'" + IDates[i] + "'";
                } else if (i <= IDates.length - 1) {
                    ConditionalDate = "'" + IDates[i] + "'" + "," + ConditionalDate;
                }
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
        }


        // NOPRICE rows are left out, and GROUP BY price_time keeps a single row for each distinct
        // creation time. The date strings are quoted into the SQL, while the RIC is bound.
        String query = "SELECT * FROM " + TABLE_PRICE + " WHERE " + KEY_RIC + " = ?"
                + " AND " + KEY_CREATIONDATE + " IN (" + ConditionalDate + ")"
                + " AND price_flag != 'NOPRICE' " + " GROUP BY price_time ORDER BY price_time DESC";

        Log.e("PRICE QUERY", query);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(strId)});

        int a = cursor.getCount();

        try {
        while (cursor.moveToNext()) {

            PriceInfoset price = new PriceInfoset();
            price.setId(cursor.getString(1));
            price.setHigh(cursor.getString(3));
            price.setLow(cursor.getString(4));
            price.setMessage(cursor.getString(5));
            price.setGrade(cursor.getString(6));
            price.setVunit(cursor.getString(7));
            price.setPunit(cursor.getString(8));
            price.setAverage(cursor.getString(9));
            price.setCreationtime(cursor.getString(10));
            price.setFlag(cursor.getString(12));
            price.setArrival(cursor.getString(13));
            price.setRic(cursor.getString(14));
            price.setText(cursor.getString(18));
            price.setChange(cursor.getString(19));

            String temp = cursor.getString(10);
            SimpleDateFormat dateformatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
            Date displayDate = null;

            // price_time must be full dd-MM-yyyy HH:mm:ss text. A row with an empty or date-only
            // time, such as one from addPricePoint with no creation time, makes this throw
            // ParseException out of the method after the finally block closes the cursor.
            displayDate = dateformatter.parse(temp);


            price.setDisplayDate(displayDate);
            mPriceInfoSets.add(price);
        }
        } finally {
            cursor.close();
        }

        return mPriceInfoSets;
    }

    //Check if PricePoint exists for Today's date
    private boolean recordExistsForTodaysDate(String id, String date) {

        // True when any row has this price id and creation date. Unlike checkIfPricePointExists,
        // this method closes the database before returning.
        boolean existsStatus = false;


        SQLiteDatabase db = this.getReadableDatabase();

        PriceInfoset new_price = new PriceInfoset();

        String selectQuery = "SELECT * FROM " + TABLE_PRICE + " WHERE " + KEY_PRICEID + " = ?" + " AND " + KEY_CREATIONDATE + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id), String.valueOf(date)});
        existsStatus = cursor.getCount() == 0 ? false : true;
        cursor.close();
        db.close();

        return existsStatus;


    }


    //Get PricePoint
    private PriceInfoset getPricePointFromDate(String id, String RIC, String date) {

        // With several rows for the RIC and date, the fields of the last row read end up in the
        // result. Index 10 is price_time, 11 (price_date) is not read, and 2 gives the name.
        SQLiteDatabase db = this.getReadableDatabase();
        PriceInfoset obj = new PriceInfoset();

        String selectQuery = "SELECT * FROM " + TABLE_PRICE + " WHERE " + KEY_RIC + " = ?" + " AND " + KEY_CREATIONDATE + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(RIC), String.valueOf(date)});

        // No row matched. The placeholder keeps the RIC, or the id when the RIC is empty, and is
        // flagged NOPRICE so setPriceArrayList steps back a day.
        if (cursor.getCount() == 0) {
            //Blank object with ID and NOPRICE flag returned if no row is present in the database for the date
            obj.setRic(RIC);
            if (RIC.equalsIgnoreCase("")) {
                obj.setRic(id);
            }
            obj.setId(id);
            obj.setFlag("NOPRICE");

            cursor.close();
            db.close();
            return obj;
        }

        while (cursor.moveToNext()) {
            obj.setId(cursor.getString(1));
            obj.setHigh(cursor.getString(3));
            obj.setLow(cursor.getString(4));
            obj.setMessage(cursor.getString(5));
            obj.setGrade(cursor.getString(6));
            obj.setVunit(cursor.getString(7));
            obj.setPunit(cursor.getString(8));
            obj.setAverage(cursor.getString(9));
            obj.setCreationtime(cursor.getString(10));
            obj.setFlag(cursor.getString(12));
            obj.setArrival(cursor.getString(13));
            obj.setRic(cursor.getString(14));
            obj.setText(cursor.getString(18));
            obj.setChange(cursor.getString(19));
            obj.setCropId(cursor.getString(15));
            obj.setVarietyId(cursor.getString(16));
            obj.setName(cursor.getString(2));
        }

        cursor.close();
        db.close();

        return obj;
    }


    //Check If PriceId exists
    private boolean checkIfPricePointExists(String id, String date) {
        // The creation date is compared as exact text, and an empty date matches the undated
        // NOPRICE rows. The database is left open, so addUpdatePricePoints can call this while it
        // still holds dbRMLM.
        String countQuery = "SELECT " + KEY_ID + " FROM " + TABLE_PRICE + " WHERE " + KEY_PRICEID + " = ?" + " AND " + KEY_CREATIONDATE + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id), String.valueOf(date)});

        int a = cursor.getCount();

        cursor.close();

        return a == 0 ? false : true;
    }


    //Check If RIC exists
    public boolean checkExistancewithRIC(String RIC) {
        // True when any row carries this RIC, whatever its date or flag. The count is printed, and
        // the database is left open.
        String countQuery = "SELECT * FROM " + TABLE_PRICE + " WHERE " + KEY_RIC + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(RIC)});

        int a = cursor.getCount();
        System.out.println("Count:::" + a);

        cursor.close();

        return a == 0 ? false : true;
    }

    public void getDataFromDate() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT * FROM " + TABLE_PRICE + " WHERE " + KEY_CREATIONDATE + " = '06-10-2014'";
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();

        cursor.close();
        return;
    }

    //delete Old Price Points
    public void deleteOldPricePoints(String newPriceList) {

        // newPriceList is split by splitValueList and bound as arguments, and every row whose RIC
        // is not in the list is deleted. For example, "'A','B'" gives "ric not in (?,?)". An empty
        // string gives zero values and an empty NOT IN (), which SQLite treats as true for every
        // row, so the whole table is emptied.
        SQLiteDatabase db = this.getReadableDatabase();

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        ArrayList<String> pastSevenDay = new ArrayList<String>();
        ArrayList<String> oldId = new ArrayList<String>();
        try {
            String[] rics = splitValueList(newPriceList);
            String query = "delete from price" + " where " + KEY_RIC + " not in (" + placeholders(rics.length) + ")";
            System.out.println("$$$$$$ Delete Query: " + query);
            // A list longer than SQLite's bound-parameter limit makes execSQL throw. The catch
            // prints it, no row is deleted, and the database is still closed below.
            db.execSQL(query, rics);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        db.close();

    }

    /**
     * Keeps only the eight days from todaysDate back to seven days earlier; todaysDate must be
     * dd-MM-yyyy. On ParseException nothing is deleted.
     */
    public void deletePastData(String todaysDate) {

        SQLiteDatabase db = this.getReadableDatabase();

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        ArrayList<String> pastSevenDay = new ArrayList<String>();
        ArrayList<String> mDateList = new ArrayList<String>();

        mDateList.add(todaysDate);
        // (1) get today's date
        Date date = null;
        try {
            date = df.parse(todaysDate);
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR, -7);

            Date previousDate = calendar.getTime();
            df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String previusDateString = df.format(previousDate); // 7 days ago

            mDateList.add(previusDateString);


            String[] Date_array = new String[mDateList.size()];


            Date_array = mDateList.toArray(Date_array);

            String[] IDates = null;
            String ConditionalDate = "";

            IDates = fillInDates(Date_array, "dd-MM-yyyy");

            for (int i = 0; i < IDates.length; i++) {
                if (ConditionalDate.equals("")) {
                    ConditionalDate = "'" + IDates[i] + "'";
                } else if (i <= IDates.length - 1) {
                    ConditionalDate = "'" + IDates[i] + "'" + "," + ConditionalDate;
                }
            }

            // Rows flagged NOPRICE are kept whatever their date, including the undated ones. Any
            // other row outside the window is deleted, and that includes rows whose creation date
            // is empty.
            String query = "delete from price" + " where " + KEY_CREATIONDATE + " not in (" + ConditionalDate + ") and " + KEY_FLAG + " !='NOPRICE'";
            System.out.println(query);
            db.execSQL(query);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        db.close();


    }


    //delete selected Price Points
    public void deleteselectedId(String deleteStringQuery) {

        // deleteStringQuery is a comma-separated list of price ids, optionally single-quoted, for
        // example "'7','9'". Every row with one of those price_id values is deleted. An empty
        // string gives IN (), which matches no row.
        SQLiteDatabase db = this.getReadableDatabase();

        String[] ids = splitValueList(deleteStringQuery);
        String query = "delete from price" + " where " + KEY_PRICEID + " in (" + placeholders(ids.length) + ")";

        db.execSQL(query, ids);

        db.close();

    }

    //Splits a comma separated list of (optionally single-quoted) values
    private static String[] splitValueList(String list) {
        // Splits a comma-separated list into plain values for binding. Outside quotes, whitespace
        // is dropped even inside a value, so "a b" becomes "ab". Inside single quotes everything
        // is kept, commas included, and a doubled quote stands for one quote, so "'x', 'it''s'"
        // gives ["x", "it's"].
        ArrayList<String> values = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        boolean inQuote = false;
        boolean hasValue = false;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (inQuote) {
                if (c == '\'') {
                    // A quote followed by another quote inside a quoted section is an escaped
                    // literal quote. The index skips the second one so it does not close the
                    // section.
                    if (i + 1 < list.length() && list.charAt(i + 1) == '\'') {
                        current.append(c);
                        i++;
                    } else {
                        inQuote = false;
                    }
                } else {
                    current.append(c);
                }
            } else if (c == '\'') {
                // Opening a quote marks the value as present even if nothing follows, so "''"
                // yields one empty value instead of none.
                inQuote = true;
                hasValue = true;
            } else if (c == ',') {
                // A comma outside quotes always ends a value, so ",," gives three empty values.
                values.add(current.toString());
                current.setLength(0);
                hasValue = false;
            } else if (!Character.isWhitespace(c)) {
                current.append(c);
                hasValue = true;
            }
        }
        // The last value is added when it has content or when a comma was seen. So "" and "  "
        // give an empty array, while "a," gives ["a", ""]. An unclosed quote takes the rest of the
        // input as the last value.
        if (hasValue || !values.isEmpty()) {
            values.add(current.toString());
        }
        return values.toArray(new String[values.size()]);
    }

    private static String placeholders(int count) {
        // Builds a comma-joined run of "?" markers, for example 3 gives "?,?,?" and 0 gives an
        // empty string, to match the bound argument array.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }


    //Delete a single Price Point
    public void deletePricePoint(String id) {
        String selectQuery = "SELECT * FROM " + TABLE_PRICE + " WHERE " + KEY_PRICEID + " = ?";
        String[] args = new String[]{String.valueOf(id)};
        SQLiteDatabase db = this.getReadableDatabase();
        db.rawQuery(selectQuery, args).close();
        // Removes every row with this price id, whatever its date or RIC. The id is bound as an
        // argument rather than placed into the SQL.
        db.execSQL("DELETE FROM " + TABLE_PRICE + " WHERE " + KEY_PRICEID + " = ?", args);
        db.rawQuery(selectQuery, args).close();
        db.close();
    }


    //Get All Price Points
    public ArrayList<PriceInfoset> getTodaysPricePoints(String date) {

        ArrayList<PriceInfoset> priceSubscriptionList = new ArrayList<PriceInfoset>();
        // date is compared as exact dd-MM-yyyy text with price_date. An empty date returns the
        // undated NOPRICE rows.
        String selectQuery = "SELECT * FROM " + TABLE_PRICE + " WHERE " + KEY_CREATIONDATE + "= ? ";


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});

        // moveToFirst returns false on an empty result, so the do-while body never runs and an
        // empty list is returned.
        if (cursor.moveToFirst()) {
            do {

                PriceInfoset price = new PriceInfoset();
                price.setId(cursor.getString(1));
                price.setHigh(cursor.getString(3));
                price.setLow(cursor.getString(4));
                price.setMessage(cursor.getString(5));
                price.setGrade(cursor.getString(6));
                price.setVunit(cursor.getString(7));
                price.setPunit(cursor.getString(8));
                price.setAverage(cursor.getString(9));
                // Unlike the other readers, this one joins price_time and price_date with a space
                // to form the creation time.
                price.setCreationtime(cursor.getString(10) + " " + cursor.getString(11));
                price.setFlag(cursor.getString(12));
                price.setArrival(cursor.getString(13));
                price.setRic(cursor.getString(14));
                price.setText(cursor.getString(18));
                price.setChange(cursor.getString(19));
                priceSubscriptionList.add(price);

            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();

        return priceSubscriptionList;
    }


    public void removeAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row but keeps the table. With AUTOINCREMENT, SQLite keeps counting _id
        // from the largest value ever used rather than starting again from 1.
        db.execSQL("delete from " + TABLE_PRICE);
        db.close();
    }


    //Get All records Distinct with ID PriceName
    public ArrayList<String> getDistinctPricePoints(Context context) {

        // Replaces mTodayspriceArrayList with an empty list. The strings use a single "#" between
        // id and name, so a "##" name splits into extra parts: "7#A##B" split on "#" gives
        // ["7","A","","B"].
        mTodayspriceArrayList = new ArrayList<PriceInfoset>();
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<PriceInfoset> priceSubscriptionList = new ArrayList<PriceInfoset>();
        SharedPreferences getpricename = context.getSharedPreferences(PRICE_DATA, Context.MODE_PRIVATE);

        String temp = "SELECT DISTINCT " + KEY_PRICEID + ", " + KEY_PRICENAME + " FROM " + TABLE_PRICE;


        Cursor cursor = db.rawQuery(temp, null);

        ArrayList<String> newList = new ArrayList<String>();

        while (cursor.moveToNext()) {
            newList.add(cursor.getString(0) + "#" + cursor.getString(1));
        }

        db.close();
        return newList;
    }


    public ArrayList<PriceInfoset> gettexttoshare() {

        // Produces one entry per crop id, sorted as text, with an empty crop id included as its
        // own group. For columns that are not grouped, SQLite takes the values from one row of
        // each group.
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<PriceInfoset> mStoredPriceDetails = new ArrayList<PriceInfoset>();

        String q = "SELECT * FROM " + TABLE_PRICE + " GROUP BY " + KEY_CROPID + " ORDER BY " + KEY_CROPID;
        Cursor cursor = db.rawQuery(q, null);

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                PriceInfoset mPricePoint = new PriceInfoset();
                // Columns are looked up by name here, so this reader does not depend on the column
                // order. The entry's name is set to the crop id, not the price name.
                mPricePoint.setName(cursor.getString(cursor.getColumnIndex(KEY_CROPID)));
                mPricePoint.setAverage(cursor.getString(cursor.getColumnIndex(KEY_AVERAGE)));
                mStoredPriceDetails.add(mPricePoint);

            }

        }
        cursor.close();
        db.close();
        return mStoredPriceDetails;
    }

    //Get All records Distinct with ID PriceNAme
    public ArrayList<String> getDistinctPricePointsAllId(Context context, ArrayList<String> ricList) {

        // Produces a "price_id#crop#variety#market#name" string for each distinct combination
        // under each given RIC, in the order of ricList. Rows with an empty crop id are skipped,
        // and the list is also reset as a side effect.
        mTodayspriceArrayList = new ArrayList<PriceInfoset>();
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<PriceInfoset> priceSubscriptionList = new ArrayList<PriceInfoset>();
        SharedPreferences getpricename = context.getSharedPreferences(PRICE_DATA, Context.MODE_PRIVATE);

        ArrayList<String> newList = new ArrayList<String>();
        for (int ricCount = 0; ricCount < ricList.size(); ricCount++) {
            String selectQuery = "SELECT DISTINCT " + KEY_PRICEID + ", " + KEY_CROPID + ", " + KEY_VARIETYID + ", " + KEY_MARKETID + " ," +
                    KEY_PRICENAME + " FROM " + TABLE_PRICE + " WHERE " + KEY_RIC + " =?";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ricList.get(ricCount))});
            while (cursor.moveToNext()) {
                if (!cursor.getString(1).equalsIgnoreCase("")) {
                    newList.add(cursor.getString(0) + "#" + cursor.getString(1) + "#" + cursor.getString(2) + "#" + cursor.getString(3) + "#" + cursor.getString(4));
                }
            }
        }

        db.close();


        return newList;
    }


    //Get All records Distinct with ID PriceName RIC
    public ArrayList<PriceInfoset> getPricePointsList(Context context) {

        // Produces one PriceInfoset per distinct combination of price id, the three ids, name and
        // RIC, including rows with empty crop ids. The list returned is the shared field itself.
        mTodayspriceArrayList = new ArrayList<PriceInfoset>();
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<PriceInfoset> priceSubscriptionList = new ArrayList<PriceInfoset>();
        SharedPreferences getpricename = context.getSharedPreferences(PRICE_DATA, Context.MODE_PRIVATE);

        String temp = "SELECT DISTINCT " + KEY_PRICEID + ", " + KEY_CROPID + ", " + KEY_VARIETYID + ", " + KEY_MARKETID + " ," + KEY_PRICENAME + " ," + KEY_RIC + " FROM " + TABLE_PRICE;

        Cursor cursor = db.rawQuery(temp, null);

        ArrayList<String> newList = new ArrayList<String>();

        while (cursor.moveToNext()) {
            newList.add(cursor.getString(0) + "#" + cursor.getString(1) + "#" + cursor.getString(2) + "#" + cursor.getString(3) + "#" + cursor.getString(4));
            PriceInfoset pricePointObj = new PriceInfoset();
            pricePointObj.setId(cursor.getString(0));
            pricePointObj.setCropId(cursor.getString(1));
            pricePointObj.setVarietyId(cursor.getString(2));
            pricePointObj.setMarketId(cursor.getString(3));
            pricePointObj.setName(cursor.getString(4));
            pricePointObj.setRic(cursor.getString(5));
            mTodayspriceArrayList.add(pricePointObj);
        }

        db.close();

        return mTodayspriceArrayList;
    }

    public String getPricPointIdFromRIC(String ric) {

        String priceId = "";

        // The last row read wins, so with several price ids under the RIC the result depends on
        // row order. An unknown RIC gives an empty string.
        String selectQuery = "SELECT " + KEY_PRICEID + " FROM " + TABLE_PRICE + " WHERE " + KEY_RIC + " =?";
        SQLiteDatabase dbPrice = this.getWritableDatabase();
        Cursor cursorTemp = dbPrice.rawQuery(selectQuery, new String[]{String.valueOf(ric)});

        while (cursorTemp.moveToNext()) {
            priceId = cursorTemp.getString(0);
        }

        dbPrice.close();
        return priceId;

    }

    public HashMap<String, String> updaterecordwithRic(PriceInfoset subObj, String ric, Context context, HashMap updateList) {

        // For each row of the RIC with a non-empty crop id, updateList maps price_id to
        // "crop#variety#market#name#ric", and subObj receives the three ids, so the last such row
        // decides. The same map passed in is returned, ready for updtaeAllIds.
        mTodayspriceArrayList = new ArrayList<PriceInfoset>();
        SQLiteDatabase db = this.getWritableDatabase();

        SharedPreferences getpricename = context.getSharedPreferences(PRICE_DATA, Context.MODE_PRIVATE);


        String temp = "SELECT DISTINCT " + KEY_PRICEID + ", " + KEY_CROPID + ", " + KEY_VARIETYID + ", " + KEY_MARKETID + " ," + KEY_PRICENAME + " FROM " + TABLE_PRICE + " WHERE " + KEY_RIC + "=?";
        Cursor cursor = db.rawQuery(temp, new String[]{String.valueOf(ric)});

        while (cursor.moveToNext()) {
            String newValue = cursor.getString(1);
            if (!newValue.equalsIgnoreCase("")) {
                updateList.put(cursor.getString(0), newValue + "#" + cursor.getString(2) + "#" + cursor.getString(3) + "#" + cursor.getString(4) + "#" + ric);
                subObj.setCropId(newValue);
                subObj.setVarietyId(cursor.getString(2));
                subObj.setMarketId(cursor.getString(3));
            }
        }
        db.close();
        return updateList;
    }

    public void updtaeAllIds(HashMap<String, String> updateList) {

        // Consumes the map built by updaterecordwithRic. Each value must split on "#" into at
        // least five parts, or the indexing below throws ArrayIndexOutOfBoundsException.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_PRICE + " WHERE " + KEY_CROPID + " = ' '";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Iterator<Map.Entry<String, String>> iterator = updateList.entrySet().iterator();
        System.out.println(cursor.getCount());
        while (iterator.hasNext()) {

            Map.Entry<String, String> mapEntry = iterator.next();
            String getId = mapEntry.getKey();
            String[] idParts = mapEntry.getValue().split("#");
            String getCropId = idParts[0];
            String getVarietyId = idParts[1];
            String getMarketId = idParts[2];
            String getPriceName = idParts[3];
            String getRic = idParts[4];

            // The one cursor is scanned again for every map entry. Rewinding to before the first
            // row is needed because the previous entry's scan left it after the last row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {

                // A row matches when its price_id (column 1) or its RIC (column 14) equals the map
                // key. Only rows whose crop_id (column 15) is empty trigger the update.
                if (cursor.getString(1).equalsIgnoreCase(getId) || cursor.getString(14).equalsIgnoreCase(getId)) {
                    if (cursor.getString(15).isEmpty()) {
                        ContentValues values = new ContentValues();
                        values.put(KEY_PRICEID, getId);
                        values.put(KEY_CROPID, getCropId);
                        values.put(KEY_VARIETYID, getVarietyId);
                        values.put(KEY_MARKETID, getMarketId);
                        values.put(KEY_PRICENAME, getPriceName);

                        // The update is keyed by RIC, so it rewrites price_id, the three ids and
                        // the name on every row of that RIC, not just the matching row.
                        db.update(TABLE_PRICE, values, KEY_RIC + " = ?",
                                new String[]{String.valueOf(getRic)});

                    }
                }

            }
        }
    }


    /**
     * Parses dd-MM-yyyy and formats the same pattern again, so the date is normalised rather than
     * changed in form. Lenient parsing turns day 31 of a 30-day month into the 1st of the next
     * month. Trailing text after the date, such as a time, is dropped. On any failure the trace is
     * printed and null is returned.
     */
    public static String convertDateForgraph_Month(String GivenDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date date = null;

        try {
            date = sdf.parse(GivenDate);
            sdf = new SimpleDateFormat("MM", Locale.US);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String input = sdf1.format(cal.getTime());

            int month = cal.get(Calendar.MONTH);
            int dayofmonth = cal.get(Calendar.DAY_OF_MONTH);
            int year = cal.get(Calendar.YEAR);
            String retval = "";
            retval = input;

            return retval;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
