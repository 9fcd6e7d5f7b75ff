/*
 * Stores advisory records in one SQLite table, managed through SQLiteOpenHelper, and reads them
 * back as AdviceInfoset lists. Incoming lists go through addAdvisoryData, which inserts every
 * item, or addUpdateNewsData, which skips items whose id and creation date are already stored.
 * Both keep the date part of created_on in one column and a reordered full timestamp in another.
 * Readers take either all rows newest first or the rows of one day, stepping back a day at a time
 * when that day is empty. A nonzero favourite flag keeps a row out of removeAll and
 * deletePastData, and getLastAdvisoryTimeStamp yields a time one second after the newest
 * non-favourite row.
 */
package com.bridalin.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridalin.Infosets.AdviceInfoset;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AdvisoryDatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Result list shared by the read methods; getLatesAdvisoryData resets it before
	 * setAdvisoryArrayList appends to it across its recursive calls, so the two must run in that
	 * order.
	 */
	ArrayList<AdviceInfoset> madvisoryArrayList;

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 3;

	// Database Name
	private static final String DATABASE_NAME = "dbadvisoryRMLManager";

	// Below Table Can be used to store advisory data
	// Advisory table name
	private static final String TABLE_ADVISORY = "advisoryTable";
	// Advisory Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_ADVISORYID = "advisoryId";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_TEXT = "text";
	private static final String KEY_LINK = "link";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_FAVORITE = "isFavorite";
	private static final String KEY_ICON = "contentIcon";

	// DateTime
	private static final String KEY_CREATEDDATE = "creationDate";
	/**
	 * Holds created_on rewritten from dd-MM-yyyy HH:mm:ss to yyyy-MM-dd HH:mm:ss, so the text
	 * sorts in time order under ORDER BY; the date column keeps the day-first text, which does not
	 * sort that way.
	 */
	private static final String KEY_CREATEDTIME = "creationTime";

	// Create table SQL query
	String CREATE_ADVISORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ADVISORY
			+ "("
			+ KEY_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT , "
			+ KEY_ADVISORYID
			+ " TEXT NOT NULL,"
			+ KEY_CATEGORY
			+ " TEXT  NOT NULL,"
			+ KEY_TEXT
			+ " TEXT  NOT NULL,"
			+ KEY_CREATEDDATE
			+ " DATETIME DEFAULT CURRENT_DATE,"
			+ KEY_CREATEDTIME
			+ " DATETIME DEFAULT CURRENT_TIMESTAMP,"
			+ KEY_LINK
			+ " TEXT  NOT NULL,"
			+ KEY_CONTENT
			+ " TEXT  NOT NULL, "
			+ KEY_FAVORITE
			+ " INTEGER  NOT NULL, "
			+ KEY_ICON
			+ " TEXT  NOT NULL)";

	/**
	 * Opens the fixed database name at version 3; a file stored at a lower version goes through
	 * onUpgrade first.
	 */
	public AdvisoryDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	public AdvisoryDatabaseHandler(Context context, String name,
								   SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * The long literal at the end makes the product long; the value is 86,400,000.
	 */
	private final static long MILLIS_PER_DAY = 24 * 3600 * 1000L;

	/**
	 * Returns every day from the earliest to the latest parsed date, inclusive and in order, each
	 * passed through convertDateForgraph_Month; a null or empty array is returned as is.
	 */
	private static String[] fillInDates(String[] dateArr, String dateFormat)
			throws ParseException {
		if (dateArr == null || dateArr.length < 1) {
			return dateArr;
		}
		SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		long maxDate = Long.MIN_VALUE;
		long minDate = Long.MAX_VALUE;
		for (String strDate : dateArr) {
			long date = df.parse(strDate).getTime();
			if (minDate > date) {
				minDate = date;
			}
			if (maxDate < date) {
				maxDate = date;
			}
		}
		// generate date list.
		long days = Math.round((maxDate - minDate) / (double) MILLIS_PER_DAY) + 1;
		// Rounding absorbs a daylight-saving hour in the difference; the 1st to the 8th of a month
		// differ by 7 days, giving 8 slots.
		String[] dateArrFilledIn = new String[(int) days];
		Calendar dayCal = Calendar.getInstance();
		for (int i = 0; i < dateArrFilledIn.length; i++) {
			// Each pass restarts from minDate and adds i days, so slot i is minDate plus i days
			// with no accumulated drift.
			dayCal.setTimeInMillis(minDate);
			dayCal.add(Calendar.DAY_OF_MONTH, i);
			// The re-parse expects dd-MM-yyyy text, so dateFormat must produce that pattern for
			// each slot to be filled.
			dateArrFilledIn[i] = convertDateForgraph_Month(df.format(dayCal.getTime()));
		}

		return dateArrFilledIn;
	}

	/**
	 * Parses dd-MM-yyyy text and formats it back in the same pattern, so day and month come out
	 * padded to two digits; on any parse error it returns null.
	 */
	public static String convertDateForgraph_Month(String dateMilli) {
		String convertedDate = null;
		try {

			SimpleDateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy");
			Date objDate = sourceFormat.parse(dateMilli);

			SimpleDateFormat targetFormat = new SimpleDateFormat("MM");

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(objDate);

			convertedDate = sourceFormat.format(calendar.getTime());

			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int year = calendar.get(Calendar.YEAR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertedDate;
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once for a new database file, and again from onUpgrade after the table is dropped.
		db.execSQL(CREATE_ADVISORY_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from 2 to 3 keeps existing rows, appending the icon column with an empty
		// default so NOT NULL holds for them; any other version pair drops the table and every
		// stored advisory, favourites included.
		if (oldVersion == 2 && newVersion == 3) {
			db.execSQL("ALTER TABLE " + TABLE_ADVISORY + " ADD " + KEY_ICON + " TEXT  NOT NULL DEFAULT ''");
		} else {
			// Drop older table if existed
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADVISORY);

			// Create tables again
			onCreate(db);
		}
	}

	/**
	 * Counts by loading all rows into a cursor; the database is closed afterwards, so the next
	 * call reopens it.
	 */
	public boolean isEmpty() {
		String countQuery = "SELECT * FROM " + TABLE_ADVISORY;
		SQLiteDatabase db =  this.getWritableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int cnt = cursor.getCount();
		cursor.close();
		db.close();
		return cnt == 0;
	}

	/**
	 * Adding records to advisory table
	 * Table name TABLE_ADVISORY
	 */

	public ArrayList<AdviceInfoset> addAdvisoryData(Context _context,
	                                                ArrayList<AdviceInfoset> advisoryData, String str_advisoryDate) {

		// Nothing is added to this list, so callers always get an empty one.
		ArrayList<AdviceInfoset> _newList = new ArrayList<AdviceInfoset>();

		SQLiteDatabase db = this.getWritableDatabase();
		// No duplicate check here: passing the same list twice stores each advisory twice;
		// addUpdateNewsData is the variant that skips known ones.
		for (int i = 0; i < advisoryData.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(KEY_ADVISORYID, advisoryData.get(i).getId());
			values.put(KEY_CATEGORY, advisoryData.get(i).getCategory());
			values.put(KEY_TEXT, advisoryData.get(i).getText());
			values.put(KEY_LINK, advisoryData.get(i).getLink());
			values.put(KEY_CONTENT, advisoryData.get(i).getContent());
			values.put(KEY_FAVORITE, 0);
			values.put(KEY_ICON, advisoryData.get(i).getContentIcon());
			// getCreated_on must not be null; the text before the first space becomes the date
			// column, so a value shaped dd-MM-yyyy HH:mm:ss stores only its dd-MM-yyyy part.
			if (!(advisoryData.get(i).getCreated_on()
					.equalsIgnoreCase(""))) {
				String str_created_on = advisoryData.get(i)
						.getCreated_on();
				String[] arraydate = str_created_on.split(" ");

				values.put(KEY_CREATEDDATE, arraydate[0]);
			} else {
				values.put(KEY_CREATEDDATE, "");
			}
			// Advisory Time
			SimpleDateFormat curFormater = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss");
			SimpleDateFormat postFormater = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date dateObj;
			// An empty or differently shaped created_on throws ParseException and is stored
			// unchanged in the time column.
			try {

				dateObj = curFormater.parse(advisoryData.get(i)
						.getCreated_on());

				String newDateStr = postFormater.format(dateObj);
				values.put(KEY_CREATEDTIME, newDateStr);
			} catch (ParseException e) {
				values.put(KEY_CREATEDTIME, advisoryData.get(i)
						.getCreated_on());
				e.printStackTrace();
			}
			// SQLiteDatabase.insert reports a failed row, such as one with a null NOT NULL field,
			// by returning -1 rather than throwing, and that result is ignored.
			db.insert(TABLE_ADVISORY, null, values);
		}
		// Closing database connection
		db.close();
		return _newList;
	}

	// Inserting advisories that are not stored yet
	public ArrayList<AdviceInfoset> addUpdateNewsData(Context _context,
	                                                  ArrayList<AdviceInfoset> advisoryData, String string_newsDate) {

		SQLiteDatabase db = this.getReadableDatabase();

		// For Advisory if exists already
		for (int i = 0; i < advisoryData.size(); i++) {
			// The duplicate key is the advisory id plus the date part of created_on, so the same
			// id on another day is inserted again; an empty created_on splits into one empty
			// element and is matched against empty date text.
			if (!advisoryIdExists(advisoryData.get(i).getId(), advisoryData
					.get(i).getCreated_on().split(" ")[0])) {
				ContentValues values = new ContentValues();
				values.put(KEY_ADVISORYID, advisoryData.get(i).getId());
				values.put(KEY_CATEGORY, advisoryData.get(i).getCategory());
				values.put(KEY_TEXT, advisoryData.get(i).getText());
				values.put(KEY_LINK, advisoryData.get(i).getLink());
				values.put(KEY_CONTENT, advisoryData.get(i).getContent());
				values.put(KEY_FAVORITE, 0);
				values.put(KEY_ICON, advisoryData.get(i).getContentIcon());

				if (!(advisoryData.get(i).getCreated_on()
						.equalsIgnoreCase(""))) {
					String str_created_on = advisoryData.get(i)
							.getCreated_on();
					String[] arraydate = str_created_on.split(" ");

					values.put(KEY_CREATEDDATE, arraydate[0]);
				} else {
					values.put(KEY_CREATEDDATE, "");
				}
				// Advisory Time
				SimpleDateFormat curFormater = new SimpleDateFormat(
						"dd-MM-yyyy HH:mm:ss");
				SimpleDateFormat postFormater = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date dateObj;
				try {

					dateObj = curFormater.parse(advisoryData.get(i)
							.getCreated_on());

					String newDateStr = postFormater.format(dateObj);
					values.put(KEY_CREATEDTIME, newDateStr);
				} catch (ParseException e) {
					values.put(KEY_CREATEDTIME, advisoryData.get(i)
							.getCreated_on());
					e.printStackTrace();
				}
				db.insert(TABLE_ADVISORY, null, values);
			}
		}
		// Returns the input list as given, skipped items included.
		return advisoryData;
	}

	// / Check advisory id already exists or not
	private boolean advisoryIdExists(String id, String created_on) {
		// Any matching row makes the advisory count as present.
		boolean status = false;
		String[] arraydate = created_on.split(" ");
		SQLiteDatabase db = this.getReadableDatabase();
		String Query = "SELECT " + KEY_ID + " FROM "
				+ TABLE_ADVISORY + " WHERE " + KEY_ADVISORYID + " = ? AND "
				+ KEY_CREATEDDATE + " = ?";
		Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id), arraydate[0]});
		int cnt = cursor.getCount();
		if (cnt == 0) {
			cursor.close();
			status = false;
		} else {
			cursor.close();
			status = true;
		}
		return status;
	}

	// Get all advisory data
	public ArrayList<AdviceInfoset> getAllAdvisoryData(
			String advisoryRefreshDate) {
		madvisoryArrayList = new ArrayList<AdviceInfoset>();
		SimpleDateFormat dateFormatNew = new SimpleDateFormat(
				"dd-MM-yyyy HH:mm:ss");

		// Newest first holds only for rows whose created_on was reformatted; rows that kept raw
		// text sort by that text.
		String selectQuery = "SELECT * FROM " + TABLE_ADVISORY
				+ " ORDER BY " + KEY_CREATEDTIME + " DESC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				AdviceInfoset advisory_data = new AdviceInfoset();
				// Columns are read by position in CREATE order: 1 advisory id, 2 category, 3 text,
				// 5 time, 6 link, 7 content, 8 favourite, 9 icon; the date at 4 is skipped, and
				// created_on receives the year-first time text. ALTER in onUpgrade appends the
				// icon, so index 9 holds for upgraded tables too.
				advisory_data.setId(cursor.getString(1));
				advisory_data.setCategory(cursor.getString(2));
				advisory_data.setText(cursor.getString(3));

				advisory_data.setCreated_on(cursor.getString(5));
				advisory_data.setLink(cursor.getString(6));
				advisory_data.setContent(cursor.getString(7));
				advisory_data.setIsFavoriteAdvisory(cursor.getInt(8));
				advisory_data.setContentIcon(cursor.getString(9));

				madvisoryArrayList.add(advisory_data);
			}
		}
		cursor.close();
		return this.madvisoryArrayList;
	}

	// Get advisory data
	public ArrayList<AdviceInfoset> getLatesAdvisoryData(
			String advisoryRefreshDate) {
		// Needed because setAdvisoryArrayList only appends.
		madvisoryArrayList = new ArrayList<AdviceInfoset>();
		setAdvisoryArrayList(advisoryRefreshDate);

		return this.madvisoryArrayList;
	}

	// Loads the advisories of the given day, stepping back one day at a time (up to 7 times) if none are stored
	public void setAdvisoryArrayList(String advisoryRefreshDate) {
		SimpleDateFormat curFormater = new SimpleDateFormat(
				"dd-MM-yyyy HH:mm:ss");
		SQLiteDatabase db = this.getReadableDatabase();
		// Only text before the first space is compared with the date column, so the argument must
		// start with dd-MM-yyyy.
		String[] arraydate = advisoryRefreshDate.split(" ");
		String Query = "SELECT * FROM " + TABLE_ADVISORY + " WHERE "
				+ KEY_CREATEDDATE + " = ?";
		Cursor cursor = db.rawQuery(Query, new String[]{arraydate[0]});
		if (cursor.getCount() == 0) {
			try {
				// Parsing needs the full dd-MM-yyyy HH:mm:ss form, which is why the recursive call
				// appends " 00:00:00"; if parsing fails, arraydate still holds the same day and
				// the recursion repeats the same empty query until dateCount runs out.
				Date date = curFormater.parse(advisoryRefreshDate);
				Calendar cal = GregorianCalendar.getInstance();
				cal.setTime(date);
				cal.add(Calendar.DAY_OF_YEAR, -1);
				advisoryRefreshDate = curFormater.format(cal.getTime());
				arraydate = advisoryRefreshDate.split(" ");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// At most seven steps back, so eight days are tried in all before the counter resets;
			// if rows exist only three days before the given day, the fourth query finds them.
			if (this.dateCount < 7) {
				this.dateCount++;
				setAdvisoryArrayList(arraydate[0]+" 00:00:00");
			} else {
				this.dateCount = 0;
			}
		} else {
			while (cursor.moveToNext()) {
				AdviceInfoset advisory_data = new AdviceInfoset();
				advisory_data.setId(cursor.getString(1));
				advisory_data.setCategory(cursor.getString(2));
				advisory_data.setText(cursor.getString(3));

				advisory_data.setCreated_on(cursor.getString(5));

				advisory_data.setLink(cursor.getString(6));
				advisory_data.setContent(cursor.getString(7));
				advisory_data.setIsFavoriteAdvisory(cursor.getInt(8));

				advisory_data.setContentIcon(cursor.getString(9));

				madvisoryArrayList.add(advisory_data);
			}
			// A hit also resets the counter, so the next lookup again gets its full seven steps.
			this.dateCount = 0;
		}
		// Runs after the recursive call returns, so each level closes its own cursor.
		cursor.close();

	}

	// Delete unFavourite Messages
	public void removeAll() {

		SQLiteDatabase db = this.getWritableDatabase();
		// The integer column compared with the text '0' matches rows holding 0, through SQLite
		// column affinity.
		String strWhere = KEY_FAVORITE + " = '0'";
		db.delete(TABLE_ADVISORY, strWhere, null);

		db.close();
	}
	// Delete non-favourite data older than the past 7 days
	public void deletePastData(String advisoryRefreshDate) {

		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<String> datesList = new ArrayList<String>();
		datesList.add(advisoryRefreshDate);
		// The argument is parsed as dd-MM-yyyy.
		SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Date date = curFormater.parse(advisoryRefreshDate);
			Calendar cal = GregorianCalendar.getInstance();
			cal.setTime(date);
			// The window start is seven days back; fillInDates then expands the two endpoints into
			// all eight dates up to the given day.
			cal.add(Calendar.DAY_OF_YEAR, -7);
			advisoryRefreshDate = curFormater.format(cal.getTime());

			datesList.add(advisoryRefreshDate);
			String[] arraydate = datesList.toArray(new String[datesList.size()]);
			String datenotIN = "";
			arraydate = fillInDates(arraydate, "dd-MM-yyyy");

			// Builds a quoted, comma-separated list in reverse order: days d1, d2, d3 give
			// 'd3','d2','d1'.
			for (int i = 0; i < arraydate.length; i++) {
				if (datenotIN.equals("")) {
					datenotIN = "'" + arraydate[i] + "'";
				} else if (i <= (arraydate.length - 1)) {
					datenotIN = "'" + arraydate[i] + "'" + "," + datenotIN;
				}
			}

			// Removes non-favourite rows whose date is not in the window; rows with an empty date
			// or one in another format fall outside the list and are deleted as well.
			db.execSQL("delete from "+ TABLE_ADVISORY +" where "+ KEY_CREATEDDATE +" not in (" + datenotIN + ") and "+ KEY_FAVORITE +" = '0'");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		db.close();
	}

	/**
	 * Step counter kept between the recursive calls of setAdvisoryArrayList; each lookup leaves it
	 * at 0 whether or not rows are found.
	 */
	int dateCount = 0;

	// Get latest advisory timestamp
	public String getLastAdvisoryTimeStamp() {
		String lastTimeStamp = "";
		SimpleDateFormat curFormater = new SimpleDateFormat(
				"dd-MM-yyyy HH:mm:ss");
		SimpleDateFormat postFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {

			SQLiteDatabase db = this.getReadableDatabase();
			// Only non-favourite rows count, and DESC LIMIT 1 on the year-first time text picks
			// the newest.
			String Query = "SELECT " + KEY_CREATEDTIME + " FROM "
					+ TABLE_ADVISORY + " WHERE " + KEY_FAVORITE
					+ "= '0' ORDER BY " + KEY_CREATEDTIME + " DESC LIMIT 1";
			Cursor cursor = db.rawQuery(Query, null);
			try {
				while (cursor.moveToNext()) {
					lastTimeStamp = cursor.getString(0);
					// Converts back to day-first text one second later, so a stored 23:59:59
					// becomes the next day at 00:00:00; a raw unparseable value throws, and
					// because it was already assigned, that raw text is returned. An empty table
					// returns the empty string.
					Date date = postFormater.parse(lastTimeStamp);
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					cal.add(Calendar.SECOND, 1);
					lastTimeStamp = curFormater.format(cal.getTime());
				}
			} finally {
				// Closes the cursor and database even when parsing throws.
				cursor.close();
				db.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastTimeStamp;
	}
	// Mark As Favorite :Yes or No
	public void markAdvisoryAsFavorite(String advisoryID, int status) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(KEY_FAVORITE, status);
			// Matches on advisory id alone, so every stored row with that id changes, on any date;
			// any status other than 0 keeps those rows out of removeAll and deletePastData.
			db.update(TABLE_ADVISORY, contentValues, KEY_ADVISORYID + " = ?",
					new String[]{advisoryID});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
