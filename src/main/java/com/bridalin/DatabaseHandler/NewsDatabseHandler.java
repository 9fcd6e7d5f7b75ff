/*
 * Stores news items in a local SQLite table and trims it to an eight-day window of creation dates,
 * with rows marked favorite exempt from both delete methods. addNewsData inserts items whose
 * newsId is not yet stored. It saves the date part of created_on in creationDate and the full
 * timestamp, rewritten to yyyy-MM-dd HH:mm:ss, in creationTime. getAllNewsData reads rows newest
 * first by creationTime, and getLastNewsTimeStamp turns the newest non-favorite creationTime into
 * the following second in dd-MM-yyyy HH:mm:ss form. deletePastData builds the window of dates with
 * fillInDates and removes non-favorite rows outside it.
 */
package com.bridalin.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridalin.Infosets.NewsInfoset;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class NewsDatabseHandler extends SQLiteOpenHelper {

	/**
	 * Moving from 2 to 3 adds the contentIcon column in place. Any other version change drops the
	 * table.
	 */
	private static final int DATABASE_VERSION = 3;

	private static final String DATABASE_NAME = "dbnewsRMLManager";

	private static final String TABLE_NEWS = "newsTable";

	private static final String KEY_ID = "id";

	private static final String KEY_NEWSID = "newsId";
	/**
	 * This column order fixes the positions that getAllNewsData reads by index, from newsId at 1
	 * to contentIcon at 10. The KEY_ constants are compile-time constants, so declaring them below
	 * still puts their values into this string.
	 */
	String CREATE_NEWS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NEWS+ " (" + KEY_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT" + " , " + KEY_NEWSID
            + " TEXT NOT NULL" + "," + KEY_CATEGORY
            + " TEXT  NOT NULL" + "," + KEY_TEXT+ " TEXT  NOT NULL" +
			"," + KEY_CREATEDDATE + " DATETIME DEFAULT CURRENT_DATE" + "," + KEY_CREATEDTIME
			+ " DATETIME DEFAULT CURRENT_TIMESTAMP" +
			"," + KEY_LINK + " TEXT  NOT NULL" + "," + KEY_CONTENT + " TEXT  NOT NULL" +
			", " + KEY_NEWSTAG + " INTEGER  NOT NULL" + ", " + KEY_FAVORITE + " INTEGER  NOT NULL" +
			", " + KEY_ICON + " TEXT  NOT NULL" + ")";

	private static final String KEY_CATEGORY = "category";
	private static final String KEY_CREATEDDATE = "creationDate";
	private static final String KEY_CREATEDTIME = "creationTime";
	private static final String KEY_TEXT= "text";
	private static final String KEY_LINK = "link";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_NEWSTAG= "newstag";
	private static final String KEY_FAVORITE= "isFavorite";
	private static final String KEY_ICON= "contentIcon";

	/**
	 * Rebuilt on every getAllNewsData call, and that same list object is handed to the caller.
	 */
	ArrayList<NewsInfoset> mnewsArrayList;

	public NewsDatabseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	public NewsDatabseHandler(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

    int dateCount = 0;

    /**
     * Dates are parsed in UTC, where every day has exactly this length, so dividing a span by it
     * gives a whole number of days.
     */
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    /**
     * Returns every day from the earliest to the latest given date, inclusive, in the given
     * format. Null or empty input comes back unchanged, and any date that cannot be parsed throws
     * ParseException.
     */
    private static String[] fillInDates(String[] dates, String format) throws ParseException
    {
        if (dates == null || dates.length < 1)
            return dates;

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long dateMax = Long.MIN_VALUE;
        long dateMin = Long.MAX_VALUE;

        /**
         * This sets dateMin and dateMax so they keep track of the minimum date
         * and maximum date in an array
         */
        for (String dateStr : dates)
        {
            long dateMs = sdf.parse(dateStr).getTime();
            if (dateMin > dateMs)
                dateMin = dateMs;
            if (dateMax < dateMs)
                dateMax = dateMs;
        }

        // Example: two dates seven days apart give 7 * MILLIS_PER_DAY / MILLIS_PER_DAY + 1 = 8
        // entries, one per day including both ends.
        int numberOfDates = (int) ((dateMax - dateMin) / MILLIS_PER_DAY) + 1;
        String[] newDates = new String[numberOfDates];

        /**
         * Now that we know the range of the dates, simply add one day at a time
         * MILLIS_PER_DAY up until we will hit the max date. Store all new dates into newDates
         */
        for (int i = 0; i < newDates.length; i++)
        {
            // Each entry passes through convertDateForgraph_Month, which returns it as dd-MM-yyyy
            // text, or null if it cannot parse it.
            newDates[i] = convertDateForgraph_Month((sdf.format(new Date(dateMin + (i * MILLIS_PER_DAY)))));
        }

        return newDates;
    }

	/**
	 * Parses a dd-MM-yyyy string and formats it back in the same pattern, so valid input returns
	 * normalized dd-MM-yyyy text. Unparseable input is printed and yields null.
	 */
	public static String convertDateForgraph_Month(String selectedDate) {
		String formattedDate = selectedDate;
		try {
			SimpleDateFormat df_input = new SimpleDateFormat("dd-MM-yyyy",
					Locale.US);
			Date d4 = df_input.parse(selectedDate);

			SimpleDateFormat df2 = new SimpleDateFormat("MM", Locale.US);
			Calendar c2 = Calendar.getInstance();
			c2.setTime(d4);

			formattedDate = df_input.format(c2.getTime());

			int month = c2.get(Calendar.MONTH) + 1;
			int day = c2.get(Calendar.DAY_OF_MONTH);

			int year = c2.get(Calendar.YEAR);

			return (formattedDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		
		db.execSQL(CREATE_NEWS_TABLE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // SQLite needs a default when ALTER TABLE adds a NOT NULL column, so existing rows get an
        // empty icon. The onCreate call that follows finds the table already present and does
        // nothing.
        if (oldVersion == 2 && newVersion == 3) {
            String CREATE_NEWS_TABLE = "ALTER TABLE " + TABLE_NEWS + " ADD "+KEY_ICON+" TEXT  NOT NULL DEFAULT ''";
            db.execSQL(CREATE_NEWS_TABLE);
        }
        else {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        }
		
		onCreate(db);
		
	}
	
	 /**
	  * Counts the rows and closes the handle. Exceptions reach the caller.
	  */
	 public boolean isEmpty() {
         SQLiteDatabase db = this.getWritableDatabase();
         Cursor cursor = db.rawQuery("SELECT * FROM " + NewsDatabseHandler.TABLE_NEWS, null);
         int nCount = cursor.getCount();
         cursor.close();
         db.close();
         return nCount == 0;
     }

	/**
	 * Inserts items whose newsId is not stored yet and returns the same list unchanged. The
	 * existence check runs on the open handle, so an id repeated within one call is inserted once.
	 */
	public ArrayList<NewsInfoset> addNewsData(Context context,
			ArrayList<NewsInfoset> arrList,String newsTag) {
		SQLiteDatabase db = this.getReadableDatabase();
		for(int i=0; i<arrList.size();i++){

			//if news data is not exists

			ContentValues values = new ContentValues();
			if(!newsIdExists(db, arrList.get(i).getId(),arrList
					.get(i).getCreated_on().split(" ")[0])){
				values.put(KEY_NEWSID, arrList.get(i).getId());
				values.put(KEY_CATEGORY, arrList.get(i).getCategory());
				values.put(KEY_TEXT, arrList.get(i).getText());
				values.put(KEY_LINK, arrList.get(i).getLink());
				values.put(KEY_CONTENT, arrList.get(i).getContent());
				values.put(KEY_NEWSTAG, arrList.get(i).getTags());
                values.put(KEY_FAVORITE, 0);
                values.put(KEY_ICON, arrList.get(i).getCn());

				// The date part is the text before the first space in created_on, expected as
				// dd-MM-yyyy. An empty created_on stores an empty creationDate, which no
				// deletePastData window contains.
				if(!(arrList.get(i).getCreated_on().equalsIgnoreCase(""))){
                    values.put(KEY_CREATEDDATE, arrList.get(i).getCreated_on().split(" ")[0]);
                }else{
                    values.put(KEY_CREATEDDATE, "");
                }

                // creationTime is stored as yyyy-MM-dd HH:mm:ss so that text ordering follows
                // time. If created_on does not parse, the raw string is stored instead and sorts
                // by its own characters.
                SimpleDateFormat formatInputDate = new SimpleDateFormat(
                        "dd-MM-yyyy HH:mm:ss", Locale.US);
                SimpleDateFormat formatOutputDate = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.US);
                try {
                    String sDateOutput = formatOutputDate.format(formatInputDate
                            .parse(arrList.get(i).getCreated_on()));
                    values.put(KEY_CREATEDTIME, sDateOutput);
                } catch (ParseException e) {
                    values.put(KEY_CREATEDTIME, arrList.get(i).getCreated_on());
                    e.printStackTrace();
                }

				// insert row
				db.insert(TABLE_NEWS, null, values);
			}


        }
		db.close(); // Closing database connection
		return arrList;
	}
	
	/**
	 * 
	 * To Check that the newsId is present in database or not
	 * 
	 */
	private boolean newsIdExists(SQLiteDatabase db, String onlineNewsId,String createdDate) {
		// The id is bound as a parameter and compared as text with the newsId column. One or more
		// matching rows count as existing.
		String value = "" + onlineNewsId;
		String selectUser = "SELECT " + KEY_ID +" FROM "
				+ TABLE_NEWS + " WHERE " + KEY_NEWSID + " = ?";
		Cursor cursor = db.rawQuery(selectUser, new String[]{value});
		int nNewsId = cursor.getCount();
		cursor.close();
		return (nNewsId != 0);
	}




	public ArrayList<NewsInfoset> getAllNewsData(String newsTag) {

		mnewsArrayList = new ArrayList<NewsInfoset>();
		SimpleDateFormat formatOutputDate = new SimpleDateFormat(
				"dd-MM-yyyy HH:mm:ss", Locale.US);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NEWS+" ORDER BY "+ KEY_CREATEDTIME+" DESC",  null);


        if (cursor.getCount() > 0) {

            while (cursor.moveToNext() ) {
                NewsInfoset newsInfoset = new NewsInfoset();

                // Reads by column position in CREATE_NEWS_TABLE order, skipping 0 (id) and 4
                // (creationDate). created_on is filled from creationTime at 5, so it comes back as
                // yyyy-MM-dd HH:mm:ss rather than in the dd-MM-yyyy form it was passed in.
                newsInfoset.setId(cursor.getString(1));
                newsInfoset.setCategory(cursor.getString(2));
                newsInfoset.setText(cursor.getString(3));
                newsInfoset.setCreated_on(cursor.getString(5));
                newsInfoset.setLink(cursor.getString(6));
                newsInfoset.setContent(cursor.getString(7));
                newsInfoset.setTags(cursor.getInt(8));
                newsInfoset.setIsFavoriteNews(cursor.getInt(9));
                newsInfoset.setCn(cursor.getString(10));
                mnewsArrayList.add(newsInfoset);

            }
        }

		cursor.close();
		db.close();
		return mnewsArrayList;
	}

    /**
     * Removes all news except the rows marked favorite.
     */
    public void removeAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NEWS,KEY_FAVORITE + " = '0'",null);
        db.close();
    }

    /**
     * Keeps only non-favorite rows whose creationDate is date or one of the seven days before it.
     * date must be dd-MM-yyyy, and if it cannot be parsed nothing is deleted.
     */
    public void deletePastData(String date){

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<String> listArrayList = new ArrayList<String>();
        ArrayList<String> listArrayList1 = new ArrayList<String>();

        String inString="";

        String deleteQuery="";

        listArrayList1.add(date);
		SimpleDateFormat formatInputDate = new SimpleDateFormat(
				"dd-MM-yyyy", Locale.US);
		Date parse = null;
		try {

			parse = formatInputDate.parse(date);
			Calendar calendar = GregorianCalendar.getInstance();
			calendar.setTime(parse);
			// Going back seven days gives the window's other end, and fillInDates then fills in
			// the six days between the two ends.
			calendar.add(Calendar.DAY_OF_YEAR, -7);

			listArrayList1.add(formatInputDate.format(calendar.getTime()));

			String arr[] = listArrayList1.toArray(new String[listArrayList1.size()]);


			String[] arrInString = arr;
			arrInString = fillInDates(arrInString,"dd-MM-yyyy");

			// Each date is prepended, so the IN list ends up in reverse order, which does not
			// change which rows match.
			for(int k = 0; k < arrInString.length ; k++)
			{
				if(inString.equals("")){
					inString = "'"+ arrInString[k] +"'";
				}else{
					if(k<=arrInString.length-1){
						inString = "'"+ arrInString[k] +"'"
								+","+inString;
					}
				}

			}
			// Rows whose creationDate is empty or in another format are not in the list, so they
			// are deleted too unless marked favorite.
			deleteQuery="delete from "+TABLE_NEWS+" where "+KEY_CREATEDDATE+" not in ("+inString+") and "+KEY_FAVORITE+" = '0'";
			System.out.println(deleteQuery);
			db.execSQL(deleteQuery);

		} catch (ParseException e) {
			e.printStackTrace();
		}

    db.close();

	}

	/**
	 * Returns the newest non-favorite creationTime plus one second, reformatted from yyyy-MM-dd
	 * HH:mm:ss to dd-MM-yyyy HH:mm:ss. An empty table or a stored time that does not parse yields
	 * an empty string.
	 */
	public String getLastNewsTimeStamp() {
		String lastTimeStamp="";

		SimpleDateFormat formatInputDate = new SimpleDateFormat(
				"dd-MM-yyyy HH:mm:ss", Locale.US);
        SimpleDateFormat formatOutputDate = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.US);
        Date parse=null;
        try
        {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = null;
            try {
            cursor = db.rawQuery("SELECT "+KEY_CREATEDTIME+" FROM " + TABLE_NEWS + " WHERE " + KEY_FAVORITE + "= '0'"+" ORDER BY "+ KEY_CREATEDTIME+" DESC LIMIT 1",null);

            if (cursor.moveToNext()) {
                String storedTime = cursor.getString(0);
                parse = formatOutputDate.parse(storedTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(parse);
                // Adding a second rolls over the higher fields. For example, 10:15:59 becomes
                // 10:16:00, and 23:59:59 becomes 00:00:00 of the next day.
                cal.add(Calendar.SECOND, 1);
                lastTimeStamp = formatInputDate.format(cal.getTime());
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
		db.close();
            }
		}catch (Exception e) {
			e.printStackTrace();
		}
		return lastTimeStamp;
	}


	/**
	 * Sets isFavorite to currentValue on every row with this newsId. A value of 0 puts the row
	 * back in reach of removeAll and deletePastData, and any error is only printed.
	 */
	public void markNewsAsFavorite(String newsId,int currentValue){
		try{
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put(KEY_FAVORITE, currentValue);
				db.update(TABLE_NEWS, cv, KEY_NEWSID + " = ?", new String[]{newsId});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
