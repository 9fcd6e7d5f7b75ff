/*
 * Keeps the user's crop advisories in a local SQLite table, one row per advisory with crop and
 * variety ids, their names and a sowing date. addCropsAdvisory adds rows one at a time. They are
 * read back as display lists, detail lists, a cropId-to-name map, distinct crop ids or one packed
 * string per advisory. Rows are deleted by advisory id or all at once. editCropAdvisory rewrites
 * rows by advisory id and copies each change into the AdvisoryInfo shared preferences.
 */
package com.bridalin.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridalin.Infosets.CropAdvisoryDetailInfoset;
import com.bridalin.Infosets.CropAdvisoryInfoset;

import java.util.ArrayList;
import java.util.HashMap;

public class CropsForAdvisoryDatabaseHandler extends SQLiteOpenHelper {

    /**
     * Shared preferences file that editCropAdvisory writes; each key is an advisory id and each
     * value is cropName#varietyName#sowingDate.
     */
    final String ADVISORY_DATA = "AdvisoryInfo";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "dbcropsadvisoryRMLManager";

    // Crops for advisory table name
    private static final String TABLE_CROSADVISORY = "cropsForAdvisoryTable";

    // Crops for advisory Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_ADVISORYID = "advisoryId";
    private static final String KEY_CROPID = "cropId";
    private static final String KEY_VARIETYID = "varietyId";
    private static final String KEY_CROPNAME = "crop";
    private static final String KEY_VARIETYNAME = "variety";

    private static final String KEY_SOWINGDATE = "sowing_date";


    /**
     * Column positions 0 to 6 follow this order: id, advisoryId, cropId, varietyId, crop, variety,
     * sowing_date; every read by index below depends on it.
     */
    String CREATE_CROSADVISORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CROSADVISORY + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + KEY_ADVISORYID + " TEXT NOT NULL,"
            + KEY_CROPID + " TEXT NOT NULL,"
            + KEY_VARIETYID + " TEXT  NOT NULL,"
            + KEY_CROPNAME + " TEXT  NOT NULL,"
            + KEY_VARIETYNAME + " TEXT  NOT NULL,"
            + KEY_SOWINGDATE + " TEXT  NOT NULL)";


    public CropsForAdvisoryDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    //3rd argument to be passed is CursorFactory instance
    public CropsForAdvisoryDatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CROSADVISORY_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        System.out.println("advisory on upgrade");
        // Any version change discards all stored advisories; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CROSADVISORY);

        // Create tables again
        onCreate(db);

    }

    /**
     * Inserts without checking for an existing advisoryId, so checkExistancewithID is the way to
     * avoid duplicates; a null argument breaks a NOT NULL column, and that row is not stored.
     */
    public void addCropsAdvisory(String advisoryId, String cropId, String varietyId, String cropName, String varietyName, String sowingDate) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_ADVISORYID, advisoryId);
        values.put(KEY_CROPID, cropId);
        values.put(KEY_VARIETYID, varietyId);
        values.put(KEY_CROPNAME, cropName);
        values.put(KEY_VARIETYNAME, varietyName);

        values.put(KEY_SOWINGDATE, sowingDate);
        db.insert(TABLE_CROSADVISORY, null, values);

        db.close(); // Closing database connection

    }

    /**
     * Returns an empty list when the table is empty; only the advisory id, the combined name and
     * the sowing date are filled.
     */
    public ArrayList<CropAdvisoryInfoset> getCropAdvisoryList() {

        ArrayList<CropAdvisoryInfoset> cropsAdvisoryList = new ArrayList<>();

        String countQuery = "";
        SQLiteDatabase db = this.getReadableDatabase();

        countQuery = "SELECT * FROM " + TABLE_CROSADVISORY;

        Cursor cursor = db.rawQuery(countQuery, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CropAdvisoryInfoset cropsAdvisory = new CropAdvisoryInfoset();


                cropsAdvisory.setId(cursor.getString(1));   //KEY_ADVISORYID
                // Joins crop and variety names with a hyphen, so Rice and Early become Rice-Early.
                cropsAdvisory.setName(cursor.getString(4) + "-" + cursor.getString(5));   //KEY_CROPNAME + "-" + KEY_VARIETYNAME
                cropsAdvisory.setSowing_date(cursor.getString(6)); //KEY_SOWINGDATE

                cropsAdvisoryList.add(cropsAdvisory);
            }

        }
        cursor.close();
        db.close(); // Closing database connection
        return cropsAdvisoryList;

    }

    /**
     * Fills every field of the detail object except the row id.
     */
    public ArrayList<CropAdvisoryDetailInfoset> getCropAdvisoryDetailList() {

        ArrayList<CropAdvisoryDetailInfoset> cropsAdvisoryList = new ArrayList<>();

        String countQuery = "";
        SQLiteDatabase db = this.getReadableDatabase();

        countQuery = "SELECT * FROM " + TABLE_CROSADVISORY;

        Cursor cursor = db.rawQuery(countQuery, null);

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                CropAdvisoryDetailInfoset cropsAdvisory = new CropAdvisoryDetailInfoset();


                cropsAdvisory.setAdvisoryId(cursor.getString(1));   //KEY_ADVISORYID
                cropsAdvisory.setCropId(cursor.getString(2)); //KEY_CROPID
                cropsAdvisory.setVarietyId(cursor.getString(3)); //KEY_VARIETYID

                cropsAdvisory.setCropName(cursor.getString(4));   //KEY_CROPNAME
                cropsAdvisory.setVarietyName(cursor.getString(5)); //KEY_VARIETYNAME

                cropsAdvisory.setSowingDate(cursor.getString(6)); //KEY_SOWINGDATE

                cropsAdvisoryList.add(cropsAdvisory);
            }

        }
        cursor.close();
        db.close(); // Closing database connection
        return cropsAdvisoryList;

    }

    //Map of cropId to crop name
    public HashMap<String, String> getAdvisoryCrops() {
        HashMap<String, String> advisoryCropsList = new HashMap<>();
        String countQuery = "";
        SQLiteDatabase db = this.getReadableDatabase();

        countQuery = "SELECT * FROM " + TABLE_CROSADVISORY;

        Cursor cursor = db.rawQuery(countQuery, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Keyed by cropId, so several advisories for the same crop collapse into one entry
                // that holds the crop name of the last row read.
                advisoryCropsList.put(cursor.getString(2), cursor.getString(4));
            }

        }
        cursor.close();
        db.close(); // Closing database connection
        return advisoryCropsList;

    }

    //Function to check if the advisoryID exists in the database
    public boolean checkExistancewithID(String advisoryId) {

        String countQuery = "SELECT * FROM " + TABLE_CROSADVISORY + " WHERE " + KEY_ADVISORYID + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(advisoryId)});
        int cnt = cursor.getCount();
        System.out.println("Count:::" + cnt);
        cursor.close();
        // True when at least one row has this advisoryId.
        return cnt != 0 ? true : false;
    }

    public void deleteSelectedAdvisory(ArrayList<String> advisoryIdList) {

        // One placeholder per advisory id
        String advisoryId = "";
        int size = advisoryIdList.size();

        // Produces one ? per id, so three ids give ?,?,?; the placeholders are all identical, so
        // prepending keeps the bound ids in list order.
        for (int i = 0; i < advisoryIdList.size(); i++) {
            if (advisoryId.equalsIgnoreCase(""))
                advisoryId = "?";
            else {
                if (i < size) {
                    advisoryId = "?" + "," + advisoryId;
                }

            }
        }

        SQLiteDatabase db = this.getReadableDatabase();
        // The ids are bound as arguments rather than written into the SQL, so their characters are
        // taken literally.
        db.execSQL("delete from " + TABLE_CROSADVISORY + " where " + KEY_ADVISORYID + " in (" + advisoryId + ")", advisoryIdList.toArray());
        db.close(); // Closing database connection
    }

    public void deleteAllCropsForAdvisory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same effect as removeAll: every advisory row is deleted.
        db.delete(TABLE_CROSADVISORY, null, null);
        db.close();
    }

    //get cropId, varietyId and sowingDate given AdvisoryId
    public String getCropId(String advisoryId) {

        String countQuery = "SELECT " + KEY_CROPID + ", " + KEY_VARIETYID + ", " + KEY_SOWINGDATE + " FROM " + TABLE_CROSADVISORY + " WHERE " + KEY_ADVISORYID + " =?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(advisoryId)});
        int cnt = cursor.getCount();
        String cropId = "", varietyId = "", sowingDate = "";
        if (cnt > 0) {
            // If several rows share the advisory id, the values from the last row read win.
            while (cursor.moveToNext()) {

                cropId = cursor.getString(0);  //KEY_CROPID
                varietyId = cursor.getString(1); //KEY_VARIETYID
                sowingDate = cursor.getString(2);  //KEY_SOWINGDATE

            }

        }
        cursor.close();
        // Packs the values as cropId-varietyId&sowingDate, so 12, 7 and a sowing date d give
        // 12-7&d; when no row matches, the result is just -&.
        return cropId + "-" + varietyId + "&" + sowingDate;

    }

    //get distinct cropId list
    public ArrayList<String> getDistinctAdvisoryCropIdList() {

        SQLiteDatabase db = this.getWritableDatabase();
        // DISTINCT without ORDER BY returns each crop id once, in no guaranteed order.
        String countQuery = "SELECT DISTINCT " + KEY_CROPID + " FROM " + TABLE_CROSADVISORY;
        Cursor cursor = db.rawQuery(countQuery, null);
        ArrayList<String> cropIdList = new ArrayList<>();

        while (cursor.moveToNext()) {
            cropIdList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return cropIdList;

    }

    // Update the advisories with the given ids, in the database and in the shared preferences
    public void editCropAdvisory(ArrayList<String> advId, ArrayList<String> cpId, ArrayList<String> varId, ArrayList<String> cpName, ArrayList<String> varName, ArrayList<String> sowDate, Context ctx) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            SharedPreferences sprefAdvisory = ctx.getSharedPreferences(ADVISORY_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sprefAdvisory.edit();

            // The six lists are parallel: index i of each describes the same advisory, so every
            // list must be at least as long as advId. A shorter list throws inside the loop, and
            // the catch below stops the loop after earlier items are already saved.
            for (int i = 0; i < advId.size(); i++) {
                ContentValues contentValues = new ContentValues();
                String advId1 = advId.get(i);
                contentValues.put(KEY_CROPID, cpId.get(i));
                contentValues.put(KEY_VARIETYID, varId.get(i));
                contentValues.put(KEY_CROPNAME, cpName.get(i));
                contentValues.put(KEY_VARIETYNAME, varName.get(i));

                // The table gets the sowing date with a midnight time appended, while the shared
                // preference below keeps the bare date.
                contentValues.put(KEY_SOWINGDATE, sowDate.get(i) + " 00:00:00");
                // The preference entry is replaced and committed before the table update, so it is
                // written even when no row has that advisory id.
                editor.remove(advId1);
                editor.putString(advId1, cpName.get(i) + "#" + varName.get(i) + "#" + sowDate.get(i));
                editor.commit();
                database.update(TABLE_CROSADVISORY, contentValues, KEY_ADVISORYID + " = ?", new String[]{String.valueOf(advId1)});
            }
        } catch (Exception e) {
            // Any failure, including a null context, ends the loop and is only printed.
            e.printStackTrace();
        }

    }

    public void removeAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CROSADVISORY, null, null);
        db.close();
    }

}
