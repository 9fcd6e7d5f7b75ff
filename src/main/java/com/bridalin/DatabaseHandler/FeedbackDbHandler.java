/*
 * Keeps a local SQLite copy of complaint feedback items, with one row per complaint keyed by its
 * complainId. Lists of Inboxinfoset items are written in by id. Unknown ids are inserted, and
 * known ids can at most receive a solution text while their stored one is empty, so syncing the
 * same list again does not duplicate rows. getFeedbackData reads every row back into Inboxinfoset
 * objects ordered by createdOn, and updateLikeDislikeStatus changes a row's rating. The two
 * methods that take an SQLiteDatabase neither open nor close it, leaving that to the caller.
 */
package com.bridalin.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bridalin.Helper.StringUtils;
import com.bridalin.Infosets.Inboxinfoset;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDbHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop and recreate the table, which discards every stored
     * feedback row.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String DATABASE_NAME = "dbFeedbackManager";

    private static final String TABLE_FEEDBACK = "feedbacktable";

    /**
     * Holds the same getId() value as complainId, stored as text. updateLikeDislikeStatus matches
     * rows by this column, and getFeedbackData parses it back with Integer.parseInt, so it must
     * stay numeric.
     */
    private static final String KEY_ID = "id";

    /**
     * Primary key, filled with the item's getId(). Every existence check and solution update
     * selects rows by this column.
     */
    private static final String KEY_COMPLAINID = "complainId";
    private static final String KEY_COMPLAINTYPE = "complaintype";
    private static final String KEY_SOLUTIONTOCUSTOMER = "SolutionToCustomer";
    private static final String KEY_CREATEDON = "createdOn";
    private static final String KEY_UPDATEDON = "updatedOn";
    private static final String KEY_TYPE= "type";
    private static final String KEY_MOBILENO = "mobileNo";
    private static final String KEY_STATUS_ID ="statusId";
    private static final String KEY_RATING="rating";


    public FeedbackDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The complaint, solution and type columns are NOT NULL, so an item with a null value in
        // any of them is rejected by SQLite, and insert reports that as -1 instead of throwing. IF
        // NOT EXISTS lets onUpgrade call this again right after dropping the table.
        String CREATE_FEEDBACK_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FEEDBACK + "(" + KEY_COMPLAINID
                + " INTEGER PRIMARY KEY AUTOINCREMENT" + " ," + KEY_COMPLAINTYPE + " TEXT NOT NULL" + " ," + KEY_SOLUTIONTOCUSTOMER
                + " TEXT NOT NULL" + " ," + KEY_TYPE + " TEXT NOT NULL" + " , " +
                KEY_CREATEDON + " DATETIME"+ " ," + KEY_RATING+" INTEGER"+" , " +KEY_MOBILENO
                +" TEXT NOT NULL"+" , " + KEY_ID+" TEXT NOT NULL"+" ,"+KEY_STATUS_ID+" TEXT NOT NULL"+" ," +
                KEY_UPDATEDON + " DATETIME" + ")";

        db.execSQL(CREATE_FEEDBACK_TABLE);
        Log.e("DB::", " Table Created");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrades keep no data: the table is dropped and rebuilt from the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEEDBACK);
        onCreate(db);

    }

    /**
     * Counts all rows. Any exception is printed and reported as not empty, because empty starts
     * out false.
     */
    public boolean isEmpty() {
        boolean empty = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM "
                    + FeedbackDbHandler.TABLE_FEEDBACK, null);
            int nCount = cursor.getCount();
            cursor.close();
            db.close();
            if (nCount == 0)
                empty = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return empty;
    }

    /**
     * Hands out a writable handle that callers can pass to updateFeedBackData(int, ...) and
     * updateLikeDislikeStatus, which do not open or close one themselves.
     */
    public SQLiteDatabase getDatabase() {
        return this.getWritableDatabase();
    }

    /**
     * Returns true when at least one row has this complainId. The id is quoted as text, but SQLite
     * applies the INTEGER key's affinity to it, so '42' matches the row stored as 42.
     */
    private boolean feddbackExists(SQLiteDatabase db, int nComplainId) {
        String value = nComplainId + "";
        String selectUser = "SELECT " +KEY_COMPLAINTYPE+
                " FROM " + TABLE_FEEDBACK  +
                " WHERE " +KEY_COMPLAINID+ " = '" + value
                + "'";
        Cursor cursor = db.rawQuery(selectUser, null);
        int nFeedbackId = cursor.getCount();
        cursor.close();
        return (nFeedbackId != 0);
    }


    /**
     * Inserts only items whose id is not yet stored. Existing rows are left untouched even if the
     * item's solution or rating has changed.
     */
    public void addFeedbackData(Context context, List<Inboxinfoset> arrList) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values;
        int complainId;
        String complaintype,sloutionToCustomer,createdOn,updatedOn,type,rating,id,mobileNo;
        for(int j=0;j<arrList.size();j++){
            boolean exists = true;
            complainId= arrList.get(j).getId();
            // Each item is checked against the same open handle, so two items with the same id in
            // one list yield a single row: the second item sees the first one's insert.
            exists = feddbackExists(db, complainId);
            complaintype= arrList.get(j).getComplaint();
            sloutionToCustomer=arrList.get(j).getSolutionToCustomer();
            updatedOn= arrList.get(j).getUpdatedOn();
            createdOn= arrList.get(j).getCreatedOn();
            type=arrList.get(j).getType();
            mobileNo= String.valueOf(arrList.get(j).getMobileNo());
            id= String.valueOf(arrList.get(j).getId());
            rating= String.valueOf(arrList.get(j).getRating());

            if(!exists) {
                values = new ContentValues();
                values.put(KEY_COMPLAINID, complainId);
                values.put(KEY_COMPLAINTYPE, complaintype);
                values.put(KEY_SOLUTIONTOCUSTOMER, sloutionToCustomer);
                values.put(KEY_CREATEDON, createdOn);
                values.put(KEY_UPDATEDON, updatedOn);
                values.put(KEY_TYPE, type);
                values.put(KEY_MOBILENO, mobileNo);
                values.put(KEY_ID, id);
                values.put(KEY_RATING,rating);
                values.put(KEY_STATUS_ID, String.valueOf(arrList.get(j).getStatusId()));


                // The returned row id is only logged, so a failed insert (-1) does not stop the
                // loop.
                long id1 = db.insert(TABLE_FEEDBACK, null, values);
                Log.e("ID", "" + id1);
            }

        }
        db.close(); // Closing database connection
    }

    /**
     * Inserts unknown complaints. For known ones, it only fills in the solution text, and only
     * while that complaint's stored solution is empty.
     */
    public void addUpdateFeedbackData(List<Inboxinfoset> arrList) {
        // Uses the same per-item existence check as addFeedbackData, but existing rows go through
        // the solution fill-in in the else branch. The shared handle is closed only after the last
        // item.
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values;
        int complainId;
        String complaintype, solutionToCustomer, createdOn, updatedOn, type, rating, id, mobileNo, statusId;
        for (int j = 0; j < arrList.size(); j++) {
            Inboxinfoset feedbackset = arrList.get(j);
            boolean exists = true;
            complainId = feedbackset.getId();
            exists = feddbackExists(db, complainId);
            complaintype = feedbackset.getComplaint();
            solutionToCustomer = feedbackset.getSolutionToCustomer();
            updatedOn = feedbackset.getUpdatedOn();
            createdOn = feedbackset.getCreatedOn();
            type = feedbackset.getType();
            mobileNo = feedbackset.getMobileNo();
            id = String.valueOf(feedbackset.getId());
            rating = String.valueOf(feedbackset.getRating());
            statusId = String.valueOf(feedbackset.getStatusId());

            if (!exists) {
                // Feedback is not available in DB, Add the data
                values = new ContentValues();
                values.put(KEY_COMPLAINID, complainId);
                values.put(KEY_COMPLAINTYPE, complaintype);
                values.put(KEY_SOLUTIONTOCUSTOMER, solutionToCustomer);
                values.put(KEY_CREATEDON, createdOn);
                values.put(KEY_UPDATEDON, updatedOn);
                values.put(KEY_TYPE, type);
                values.put(KEY_MOBILENO, mobileNo);
                values.put(KEY_ID, id);
                values.put(KEY_RATING, rating);
                values.put(KEY_STATUS_ID, statusId);

                long id1 = db.insert(TABLE_FEEDBACK, null, values);
                Log.e("ID", "" + id1);
            } else {
                // The scan covers only this complaint's row. If its stored solution is empty,
                // the row whose complainId equals this item's id is updated.
                Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FEEDBACK + " WHERE "
                        + KEY_COMPLAINID + " = ?", new String[]{id});
                while (cursor.moveToNext()) {
                    String solution = cursor.getString(cursor.getColumnIndex(KEY_SOLUTIONTOCUSTOMER));
                    // The column is NOT NULL, so getString does not return null here. Once a
                    // solution is filled in, later calls do not overwrite it.
                    if (solution.isEmpty()) {
                        values = new ContentValues();
                        values.put(KEY_SOLUTIONTOCUSTOMER, solutionToCustomer);
                        db.update(TABLE_FEEDBACK, values, KEY_COMPLAINID + " = ?",
                                new String[]{String.valueOf(id)});
                    }
                }
                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } //else
        }//for
        db.close(); // Closing database connection
    } //addUpdateFeedbackData

    /**
     * Deletes every row but keeps the table, so later inserts use the same schema.
     */
    public void clearData() {
        SQLiteDatabase db = this.getReadableDatabase();
        String dropTable = "DELETE FROM " + TABLE_FEEDBACK;
        db.execSQL(dropTable);
        db.close();
    }

    /**
     * Fills in the solution for complaint id only while its stored solution is empty. The caller
     * supplies the open db and it stays open afterwards.
     */
    public void updateFeedBackData(int id, String soultionToCustomer,
                                   SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FEEDBACK + " WHERE "
                + KEY_COMPLAINID + " = ?", new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            String solution = cursor.getString(cursor
                    .getColumnIndex(KEY_SOLUTIONTOCUSTOMER));
            if (solution.isEmpty()) {
                ContentValues values = new ContentValues();
                values.put(KEY_SOLUTIONTOCUSTOMER, soultionToCustomer);
                db.update(TABLE_FEEDBACK, values, KEY_COMPLAINID + " = ?",
                        new String[]{String.valueOf(id)});
            }
        }
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Runs the same empty-solution fill-in for each item in the list but never inserts, so ids
     * that are not yet stored are skipped.
     */
    public void updateFeedBackData(Context context,ArrayList<Inboxinfoset> arrList) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        for(int j=0;j<arrList.size();j++) {
            int id= arrList.get(j).getId();
            String soultionToCustomer = arrList.get(j).getSolutionToCustomer();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FEEDBACK + " WHERE "
                    + KEY_COMPLAINID + " = ?", new String[]{String.valueOf(id)});
            while (cursor.moveToNext()) {
                String solution = cursor.getString(cursor.getColumnIndex(KEY_SOLUTIONTOCUSTOMER));
                if (solution.isEmpty()) {
                    values = new ContentValues();
                    values.put(KEY_SOLUTIONTOCUSTOMER, soultionToCustomer);
                    db.update(TABLE_FEEDBACK, values, KEY_COMPLAINID + " = ?",
                            new String[]{String.valueOf(id)});
                }
            }
            cursor.close();
        }

    }

    /**
     * Writes hit into the rating column of rows whose id column equals nid. It matches on id
     * rather than complainId, and db is left open for the caller.
     */
    public void updateLikeDislikeStatus(String nid, int hit,
                                        SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put(KEY_RATING,hit);
        // updating row
        db.update(TABLE_FEEDBACK, values, KEY_ID  + "= ?",
                new String[]{nid});
    }

    /**
     * Rows are ordered by createdOn as text, so the order is chronological only when the stored
     * strings sort that way.
     */
    public ArrayList<Inboxinfoset> getFeedbackData() {

        ArrayList<Inboxinfoset> feedbackarr = new ArrayList<Inboxinfoset>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FEEDBACK
                + " ORDER BY createdOn", null);

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Inboxinfoset feedbackInfoset = new Inboxinfoset();
                feedbackInfoset.setComplaint(cursor
                        .getString(cursor
                                .getColumnIndex(FeedbackDbHandler.KEY_COMPLAINTYPE)));

                feedbackInfoset
                        .setSolutionToCustomer(cursor
                                .getString(cursor
                                        .getColumnIndex(FeedbackDbHandler.KEY_SOLUTIONTOCUSTOMER)));
                feedbackInfoset
                        .setCreatedOn(cursor
                                .getString(cursor
                                        .getColumnIndex(FeedbackDbHandler.KEY_CREATEDON)));
                feedbackInfoset
                        .setUpdatedOn(cursor
                                .getString(cursor
                                        .getColumnIndex(FeedbackDbHandler.KEY_UPDATEDON)));

                feedbackInfoset
                        .setType(cursor
                                .getString(cursor
                                        .getColumnIndex(FeedbackDbHandler.KEY_TYPE)));
                feedbackInfoset
                        .setMobileNo(cursor.getString(cursor.
                                getColumnIndex
                                        (FeedbackDbHandler.KEY_MOBILENO)));
                // parseInt requires the id and statusId columns to hold integers. Any other text
                // throws NumberFormatException out of this method.
                feedbackInfoset.setId(Integer.parseInt(cursor.
                        getString(cursor.getColumnIndex
                                (FeedbackDbHandler.KEY_ID))));
                feedbackInfoset.setStatusId(Integer.parseInt(cursor.
                        getString(cursor.getColumnIndex(FeedbackDbHandler.KEY_STATUS_ID))));
                String rating= cursor.getString(cursor.
                        getColumnIndex(FeedbackDbHandler.KEY_RATING));
                // An empty rating reads as 0 instead of reaching parseInt.
                feedbackInfoset.setRating(StringUtils.isEmpty(rating)?0:Integer.parseInt(cursor.getString(cursor.
                        getColumnIndex(FeedbackDbHandler.KEY_RATING))));
                feedbackarr.add(feedbackInfoset);
            }
        }
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        db.close();

        return feedbackarr;
    }

}
