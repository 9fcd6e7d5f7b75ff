/*
 * Stores daily and hourly weather forecasts in two SQLite tables and reads them back as
 * WeatherInfoset and WeatherCurrentHourInfoset objects. Each row keeps the raw date string next to
 * a formattedDate column reduced to dd-MM-yyyy, and that column is the key for matching, windowing
 * and pruning. Daily data is written either by plain insert (addWeatherDay) or by a per-day upsert
 * (addUpdateWeatherData). Reads and deletions use an eight-day window that fillInDates builds from
 * a start date and the date seven days later. Hourly rows are only ever inserted, so repeated
 * writes accumulate until deleteCurrentHourWeatherData empties that table.
 */
package com.bridalin.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Infosets.WeatherCurrentHourInfoset;
import com.bridalin.Infosets.WeatherInfoset;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Tables are created in onCreate and replaced wholesale in onUpgrade; the column order there fixes
 * the numeric cursor indices used by the read methods, so reordering columns means updating those
 * indices too.
 */
public class WeatherDatabaseHandler extends SQLiteOpenHelper {
	final String PRICE_DATA = "PriceInfo";
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 3;
	/**
	 * A fixed 86,400,000 ms day used by fillInDates; calendar days of 23 or 25 hours are absorbed
	 * there by rounding and a half-day offset.
	 */
	private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

	// Database Name
	private static final String DATABASE_NAME = "dbweatherRMLManager";

	// weather table name
	private static final String TABLE_WEATHER = "weatherTable";

	// current hour weather table name
	private static final String TABLE_CURRENT_HOUR_WEATHER = "currentHourWeatherTable";

	// weather Table Columns names
	private static final String KEY_ID = "id"; // id
	private static final String KEY_WEATHERID = "weatherId"; // key
	private static final String KEY_DATE = "date";
	private static final String KEY_DAYOFWEEK = "dayofweek";
	private static final String KEY_LOWTEMP = "low_temp";
	private static final String KEY_RAINFALL = "rainfall";
	private static final String KEY_TEMPRATURE = "temparature";
	private static final String KEY_DEWPOINT = "dew_point";
	private static final String KEY_HIGHTEMP = "high_temp";
	private static final String KEY_DAYSEQUENCE = "daysequence";
	private static final String KEY_UV = "uv";
	private static final String KEY_SKY = "sky";
	private static final String KEY_SKY_IMG = "sky_img";
	private static final String KEY_SNOWFALL = "snowfall";
	private static final String KEY_HUMIDITY = "humidity";
	private static final String KEY_PRECIPITATIONTEXT = "precipitationtext";
	private static final String KEY_DAYLIGHT = "daylight";
	private static final String KEY_WIND_COMPASSDETAIL = "wind_compassdetail";
	private static final String KEY_SKYDESCRIPTION = "sky_description";
	private static final String KEY_WINDSPEED = "wind_speed";
	private static final String KEY_AIR = "air";
	private static final String KEY_WIND_DIRECTION = "wind_direction";
	/**
	 * Day key in dd-MM-yyyy form; the upsert lookup, the window query and the pruning delete all
	 * compare against this column, never against KEY_DATE.
	 */
	private static final String KEY_FORMATTEDDATE = "formattedDate";

	// currentHourWeather Table Columns
	private static final String KEY_PROBABILITY_OF_PRECIPITATION = "probability_of_precipitation";
	private static final String KEY_FORECA_SYMBOL = "foreca_symbol";
	private static final String KEY_TF = "temprature_f";

	public WeatherDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public WeatherDatabaseHandler(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Fill in every day between the earliest and the latest of the given dates
	 * 
	 * @param input
	 *            The input dates to check increments for
	 * @param inputFormat
	 *            The format the input dates are given in
	 * @return one date per day from the earliest to the latest input date, or
	 *         the input itself when it is null or empty
	 */
	private static String[] fillInDates(String[] input, String inputFormat)
			throws ParseException {
		// Null or empty input is returned as is, so a caller can receive null back.
		if (input == null || input.length < 1) {
			return input;
		}

		long earliest = Long.MAX_VALUE;
		long latest = Long.MIN_VALUE;

		// Locale.US fixes digit and month handling regardless of device locale; parsing and
		// formatting both use the default time zone, so they agree.
		SimpleDateFormat format = new SimpleDateFormat(inputFormat, Locale.US);

		for (String date : input) {
			long time = format.parse(date).getTime();

			if (earliest > time) {
				earliest = time;
			}

			if (latest < time) {
				latest = time;
			}
		}

		// Whole days between the extremes plus one, so both ends are included: a span of
		// 604,800,000 ms is 7 days, giving 8 entries. Rounding absorbs an hour gained or lost
		// across a daylight-saving change.
		int dayCount = (int) Math.round((latest - earliest) / (double) MILLIS_PER_DAY) + 1;

		String[] output = new String[dayCount];
		for (int i = 0; i < output.length; i++) {
			// Adding half a day puts each sample at midday, so a day shortened or lengthened by a
			// daylight-saving change still formats to the intended calendar day; each string is
			// then normalised by convertDateForgraph_Month.
			output[i] = convertDateForgraph_Month(format.format(new Date(
					earliest + (i * MILLIS_PER_DAY) + MILLIS_PER_DAY / 2)));

		}

		return output;
	}

	/**
	 * Round-trips a dd-MM-yyyy string through the lenient parser and the same pattern, so
	 * out-of-range parts roll over (day 32 of a month becomes day 1 of the next) and any text
	 * after the year is dropped. Returns null if parsing fails, after printing the stack trace.
	 */
	public static String convertDateForgraph_Month(String date) {

		String formattedDate = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

			Date newDate = sdf.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(newDate);
			formattedDate = sdf.format(calendar.getTime());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return formattedDate;
	}

	/**
	 * Today in the device's default time zone, in the same dd-MM-yyyy form stored in
	 * KEY_FORMATTEDDATE, so it can serve as the start date for the window methods.
	 */
	public static String getTodaysDate() {
		SimpleDateFormat sdformat = new SimpleDateFormat("dd-MM-yyyy",
				Locale.US);
		return sdformat.format(new Date());
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order gives cursor indices used by getLastSevenDaysWeather: weatherId is 1,
		// formattedDate 21, sky_img 22. Every data column is NOT NULL, and SQLiteDatabase.insert
		// reports a constraint failure by returning -1 rather than throwing.
		String CREATE_WEATHER_TABLE_HOUR = "CREATE TABLE " + TABLE_WEATHER
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + " , "
				+ KEY_WEATHERID + " TEXT NOT NULL," + KEY_DATE + " TEXT  NOT NULL,"
				+ KEY_DAYOFWEEK + " TEXT  NOT NULL," + KEY_LOWTEMP + " TEXT  NOT NULL,"
				+ KEY_RAINFALL + " TEXT  NOT NULL," + KEY_TEMPRATURE
				+ " TEXT  NOT NULL," + KEY_DEWPOINT + " TEXT  NOT NULL,"
				+ KEY_HIGHTEMP + " TEXT  NOT NULL," + KEY_DAYSEQUENCE + " TEXT  NOT NULL," + KEY_UV
				+ " TEXT  NOT NULL," + KEY_SKY + " TEXT  NOT NULL," 
				+ KEY_SNOWFALL + " TEXT  NOT NULL,"+ KEY_HUMIDITY + " TEXT  NOT NULL,"
				+ KEY_PRECIPITATIONTEXT + " TEXT  NOT NULL,"+ KEY_DAYLIGHT + " TEXT  NOT NULL,"
				+ KEY_WIND_COMPASSDETAIL + " TEXT  NOT NULL,"+ KEY_SKYDESCRIPTION + " TEXT  NOT NULL,"
				+ KEY_WINDSPEED + " TEXT  NOT NULL,"+ KEY_AIR + " TEXT  NOT NULL,"
				+ KEY_WIND_DIRECTION + " TEXT  NOT NULL,"+ KEY_FORMATTEDDATE + " TEXT  NOT NULL,"
				+ KEY_SKY_IMG + " TEXT  NOT NULL"+ ")";
		
		// Column order gives cursor indices 1 to 9 for getCurrentHourWeatherData; the humidity,
		// wind, precipitation text, temperature and date columns reuse the daily table's key
		// names.
		String CREATE_CURRENT_HOUR_WEATHER_TABLE = "CREATE TABLE "
				+ TABLE_CURRENT_HOUR_WEATHER + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT"
				+ " , " + KEY_PROBABILITY_OF_PRECIPITATION 
				+ " TEXT  NOT NULL," + KEY_HUMIDITY + " TEXT  NOT NULL,"
				+ KEY_WIND_DIRECTION + " TEXT  NOT NULL,"
				+ KEY_WINDSPEED + " TEXT  NOT NULL,"
				+ KEY_PRECIPITATIONTEXT + " TEXT  NOT NULL,"
				+ KEY_FORECA_SYMBOL + " TEXT  NOT NULL,"
				+ KEY_TEMPRATURE + " TEXT  NOT NULL," + KEY_DATE + " TEXT  NOT NULL,"
				+ KEY_FORMATTEDDATE + " TEXT  NOT NULL"
				+ ")";
		
		
		// Both tables are created in one call; onUpgrade relies on this to rebuild the whole
		// schema.
		db.execSQL(CREATE_WEATHER_TABLE_HOUR);
		db.execSQL(CREATE_CURRENT_HOUR_WEATHER_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WEATHER);
		// Both tables are dropped without migration, so any version change discards every stored
		// forecast before onCreate recreates the empty tables.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRENT_HOUR_WEATHER);

		// Create tables again
		onCreate(db);
	}

	/**
	 * Counts by fetching every row of the daily table only; the hourly table is checked by
	 * isCurrentHourWeatherTableEmpty.
	 */
	public boolean isEmpty() {
		String countQuery = "SELECT * FROM " + TABLE_WEATHER;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		if (count == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Inserts one row per item with no check for an existing row of the same day, so writing a day
	 * twice stores it twice. The returned list is the empty list created at the start; ctx and
	 * userId do not affect the outcome.
	 */
	public ArrayList<WeatherInfoset> addWeatherDay(Context ctx,
			ArrayList<WeatherInfoset> weatherVector, final String userId) {
		ArrayList<WeatherInfoset> weatherArrayList = new ArrayList<WeatherInfoset>();
		SQLiteDatabase db = this.getWritableDatabase();
		for (int i = 0; i < weatherVector.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(KEY_WEATHERID, weatherVector.get(i).getId());
			values.put(KEY_DATE, weatherVector.get(i).getDate());
			values.put(KEY_DAYOFWEEK, weatherVector.get(i).getDayofweek());
			values.put(KEY_LOWTEMP, weatherVector.get(i).getLow_temp());
			values.put(KEY_RAINFALL, weatherVector.get(i).getRainfall());
			values.put(KEY_TEMPRATURE, weatherVector.get(i).getTemperature());
			values.put(KEY_DEWPOINT, weatherVector.get(i).getDew_point());
			values.put(KEY_HIGHTEMP, weatherVector.get(i).getHigh_temp());
			values.put(KEY_DAYSEQUENCE, weatherVector.get(i).getDaysequence());
			values.put(KEY_UV, weatherVector.get(i).getUv());
			values.put(KEY_SKY, weatherVector.get(i).getSky());
			values.put(KEY_SNOWFALL, weatherVector.get(i).getSnowfall());
			values.put(KEY_HUMIDITY, weatherVector.get(i).getHumidity());
			values.put(KEY_PRECIPITATIONTEXT, weatherVector.get(i).getPrecipitationtext());
			values.put(KEY_DAYLIGHT, weatherVector.get(i).getDaylight());
			values.put(KEY_WIND_COMPASSDETAIL, weatherVector.get(i).getWind_compass_direction());
			values.put(KEY_SKYDESCRIPTION, weatherVector.get(i).getSky_description());
			values.put(KEY_WINDSPEED, weatherVector.get(i).getWind_speed());
			values.put(KEY_AIR, weatherVector.get(i).getAir());
			values.put(KEY_WIND_DIRECTION, weatherVector.get(i).getWind_direction());

			String formattedDate = weatherVector.get(i).getDate();
			// formattedDate and sky_img are put only when the date is non-empty; with an empty
			// date neither key is present in the row values.
			if(!formattedDate.equalsIgnoreCase("")){
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
				SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
				try {
					// Parses with the time pattern and reformats without it, so a value of the
					// form dd-MM-yyyy 14:30:00 keeps only its day part; if parsing throws, the raw
					// string is stored unchanged.
					formattedDate = simpleDateFormat2.format(simpleDateFormat.parse(formattedDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				values.put(KEY_FORMATTEDDATE, formattedDate);
				values.put(KEY_SKY_IMG, weatherVector.get(i).getSky_img());
			}



			// Inserting Row
			db.insert(TABLE_WEATHER, null, values);
		}
		db.close(); // Closing database connection
		return weatherArrayList;
	}

	/**
	 * Upsert by day: each item's date is reduced to dd-MM-yyyy, looked up in formattedDate, and
	 * either overwrites the matching row or becomes a new one, keeping one row per day when every
	 * write goes through here. An empty list changes nothing.
	 */
	public void addUpdateWeatherData(ArrayList<WeatherInfoset> weatherVector,
			String userId) {
		String id = "";
		SQLiteDatabase db = this.getWritableDatabase();
		if (weatherVector.size() != 0) {
			for (int i = 0; i < weatherVector.size(); i++) {
				String date = weatherVector.get(i).getDate();
				//fetching date and performing dd-mm-yyyy format
				date = weatherVector.get(i).getDate();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
				try {
					// Parsing with the day-only pattern stops after the year and ignores any time
					// part, so dd-MM-yyyy HH:mm:ss input reduces to its day; on failure the raw
					// value is used for the lookup.
					date = simpleDateFormat.format(simpleDateFormat.parse(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// An empty id means no stored row has this formattedDate, so the else branch
				// inserts; a non-empty id names the row to overwrite.
				id = checkDaysDataExists(date);
				if (!id.equalsIgnoreCase("")) {
					ContentValues values = new ContentValues();
					values.put(KEY_WEATHERID, weatherVector.get(i).getId());
					values.put(KEY_DATE, weatherVector.get(i).getDate());
					values.put(KEY_DAYOFWEEK, weatherVector.get(i).getDayofweek());
					values.put(KEY_LOWTEMP, weatherVector.get(i).getLow_temp());
					values.put(KEY_RAINFALL, weatherVector.get(i).getRainfall());
					values.put(KEY_TEMPRATURE, weatherVector.get(i).getTemperature());
					values.put(KEY_DEWPOINT, weatherVector.get(i).getDew_point());
					values.put(KEY_HIGHTEMP, weatherVector.get(i).getHigh_temp());
					values.put(KEY_DAYSEQUENCE, weatherVector.get(i).getDaysequence());
					values.put(KEY_UV, weatherVector.get(i).getUv());
					values.put(KEY_SKY, weatherVector.get(i).getSky());
					values.put(KEY_SNOWFALL, weatherVector.get(i).getSnowfall());
					values.put(KEY_HUMIDITY, weatherVector.get(i).getHumidity());
					values.put(KEY_PRECIPITATIONTEXT, weatherVector.get(i).getPrecipitationtext());
					values.put(KEY_DAYLIGHT, weatherVector.get(i).getDaylight());
					values.put(KEY_WIND_COMPASSDETAIL, weatherVector.get(i).getWind_compass_direction());
					values.put(KEY_SKYDESCRIPTION, weatherVector.get(i).getSky_description());
					values.put(KEY_WINDSPEED, weatherVector.get(i).getWind_speed());
					values.put(KEY_AIR, weatherVector.get(i).getAir());
					values.put(KEY_WIND_DIRECTION, weatherVector.get(i).getWind_direction());
					String formattedDate = weatherVector.get(i).getDate();
					if(!formattedDate.equalsIgnoreCase("")){
						SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
						SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
						try {
							formattedDate = simpleDateFormat3.format(simpleDateFormat2.parse(formattedDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					values.put(KEY_FORMATTEDDATE, formattedDate);
					values.put(KEY_SKY_IMG, weatherVector.get(i).getSky_img());

					// Updating row
					db.update(TABLE_WEATHER, values, KEY_ID + " = ?",
							new String[] { id });
				} else {
					ContentValues values = new ContentValues();
					values.put(KEY_WEATHERID, weatherVector.get(i).getId());
					values.put(KEY_DATE, weatherVector.get(i).getDate());
					values.put(KEY_DAYOFWEEK, weatherVector.get(i).getDayofweek());
					values.put(KEY_LOWTEMP, weatherVector.get(i).getLow_temp());
					values.put(KEY_RAINFALL, weatherVector.get(i).getRainfall());
					values.put(KEY_TEMPRATURE, weatherVector.get(i).getTemperature());
					values.put(KEY_DEWPOINT, weatherVector.get(i).getDew_point());
					values.put(KEY_HIGHTEMP, weatherVector.get(i).getHigh_temp());
					values.put(KEY_DAYSEQUENCE, weatherVector.get(i).getDaysequence());
					values.put(KEY_UV, weatherVector.get(i).getUv());
					values.put(KEY_SKY, weatherVector.get(i).getSky());
					values.put(KEY_SNOWFALL, weatherVector.get(i).getSnowfall());
					values.put(KEY_HUMIDITY, weatherVector.get(i).getHumidity());
					values.put(KEY_PRECIPITATIONTEXT, weatherVector.get(i).getPrecipitationtext());
					values.put(KEY_DAYLIGHT, weatherVector.get(i).getDaylight());
					values.put(KEY_WIND_COMPASSDETAIL, weatherVector.get(i).getWind_compass_direction());
					values.put(KEY_SKYDESCRIPTION, weatherVector.get(i).getSky_description());
					values.put(KEY_WINDSPEED, weatherVector.get(i).getWind_speed());
					values.put(KEY_AIR, weatherVector.get(i).getAir());
					values.put(KEY_WIND_DIRECTION, weatherVector.get(i).getWind_direction());
					String formattedDate = weatherVector.get(i).getDate();
					if(!formattedDate.equalsIgnoreCase("")){
						SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
						SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
						try {
							formattedDate = simpleDateFormat3.format(simpleDateFormat2.parse(formattedDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					values.put(KEY_FORMATTEDDATE, formattedDate);
					values.put(KEY_SKY_IMG, weatherVector.get(i).getSky_img());
					// Inserting Row
					db.insert(TABLE_WEATHER, null, values);
				}
			}
		}
		db.close(); // Closing database connection
	}

	/**
	 * Returns stored days whose formattedDate falls in the eight days from date through date plus
	 * seven; for example a start day yields the start, six middle days and the seventh-day-later
	 * date in the IN list. Row order is whatever SQLite returns, not sorted by day, and an
	 * unparsable start date yields an empty list.
	 */
	public ArrayList<WeatherInfoset> getLastSevenDaysWeather(String date){
		ArrayList<WeatherInfoset> weatherArrayList = new ArrayList<WeatherInfoset>();
		ArrayList<String> dateArrayList = new ArrayList<String>();
		dateArrayList.add(date);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
			Date date1 = sdf.parse(date);
			Calendar calendar = GregorianCalendar.getInstance();
			calendar.setTime(date1);
			// DAY_OF_YEAR addition rolls over month and year ends, so the end date is seven
			// calendar days later.
			calendar.add(Calendar.DAY_OF_YEAR, 7);
			dateArrayList.add(sdf.format(calendar.getTime()));
			String[] dates = dateArrayList.toArray(new String[dateArrayList.size()]);
			String datesList = "";
			dates = fillInDates(dates, "dd-MM-yyyy");
			// Each date is quoted and prepended, so the list reads latest first; order does not
			// matter to IN.
			for(int i = 0; i < dates.length; i++){
				if(datesList.equals(""))
					datesList = "'"+dates[i]+"'";
				else {
					if(i <= dates.length + 1)
						datesList = "'"+dates[i]+"'"+","+datesList;

				}
			}
			String selectQuery ="SELECT * FROM " + TABLE_WEATHER + " WHERE " + KEY_FORMATTEDDATE+ " IN " + "("+datesList+")";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery(selectQuery, null);
			c.getCount();
			while (c.moveToNext()) {

				WeatherInfoset weatherInfoset = new WeatherInfoset();
				// weatherId is stored as TEXT but parsed to int here; a non-numeric value throws
				// NumberFormatException, which the ParseException catch does not handle.
				weatherInfoset.setId(Integer.parseInt(c.getString(1)));
				weatherInfoset.setDate(c.getString(2));
				weatherInfoset.setDayofweek(c.getString(3));
				weatherInfoset.setLow_temp(c.getString(4));
				weatherInfoset.setRainfall(c.getString(5));
				weatherInfoset.setTemperature(c.getString(6));
				weatherInfoset.setDew_point(c.getString(7));
				weatherInfoset.setHigh_temp(c.getString(8));
				weatherInfoset.setDaysequence(c.getString(9));
				weatherInfoset.setUv(c.getString(10));
				weatherInfoset.setSky(c.getString(11));
				weatherInfoset.setSnowfall(c.getString(12));
				weatherInfoset.setHumidity(c.getString(13));
				weatherInfoset.setPrecipitationtext(c.getString(14));
				weatherInfoset.setDaylight(c.getString(15));
				weatherInfoset.setWind_compass_direction(c.getString(16));
				weatherInfoset.setSky_description(c.getString(17));
				weatherInfoset.setWind_speed(c.getString(18));
				weatherInfoset.setAir(c.getString(19));
				weatherInfoset.setWind_direction(c.getString(20));
				// Index 21 (formattedDate) is not copied into the object; 22 is sky_img.
				weatherInfoset.setSky_img(c.getString(22));

				weatherArrayList.add(weatherInfoset);
			}
			c.close();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return weatherArrayList;
	}


	/**
	 * Returns the id of the last matching row the cursor yields, or an empty string when none
	 * match; the handle it opens is not closed here, so it stays usable by the caller's update or
	 * insert.
	 */
	private String checkDaysDataExists(String date) {
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT " + KEY_ID + " FROM " + TABLE_WEATHER
				+ " WHERE " + KEY_FORMATTEDDATE + " = ? ";

		String temp = "";
		Cursor c = db.rawQuery(selectQuery, new String[] { date });
		c.getCount();
		while (c.moveToNext()) {

			temp = c.getString(0);
		}
		c.close();
		return temp;
	}

	/**
	 * Deletes every daily row but leaves the hourly table and the schema untouched.
	 */
	public void removeAll() {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_WEATHER, null, null);
		db.close();

	}

	/**
	 * Keeps only rows inside the same eight-day window as getLastSevenDaysWeather and deletes the
	 * rest, including days after the window and rows whose formattedDate is not a dd-MM-yyyy day.
	 * If the start date fails to parse, nothing is deleted.
	 */
	public void deletePastData(String date) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<String> dateArrayList = new ArrayList<String>();
		dateArrayList.add(date);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		try {

			Date date1 = sdf.parse(date);
			Calendar calendar = GregorianCalendar.getInstance();
			calendar.setTime(date1);
			calendar.add(Calendar.DAY_OF_YEAR, 7);
			dateArrayList.add(sdf.format(calendar.getTime()));
			String[] dates = dateArrayList.toArray(new String[dateArrayList.size()]);
			String datesList = "";
			dates = fillInDates(dates, "dd-MM-yyyy");
			for(int i = 0; i < dates.length; i++){
				if(datesList.equals(""))
					datesList = "'"+dates[i]+"'";
				else {
					if(i <= dates.length - 1)
						datesList = "'"+dates[i]+"'"+","+datesList;

				}
			}
			db.execSQL("delete from "+ TABLE_WEATHER +" where "+KEY_FORMATTEDDATE+" not in ("+datesList+")");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		db.close();

	}

	public boolean isCurrentHourWeatherTableEmpty() {
		CommonFunctions.log("Weather", "in isCurrentHourWeatherTableEmpty");
		String countQuery = "SELECT * FROM " + TABLE_CURRENT_HOUR_WEATHER;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		if (count == 0) {
			CommonFunctions.log("Weather",
					"in isCurrentHourWeatherTableEmpty True");
			return true;
		} else {
			CommonFunctions.log("Weather",
					"in isCurrentHourWeatherTableEmpty False");
			return false;
		}
	}


	/**
	 * Items whose dt is null or empty are skipped; every other item is inserted as a new row
	 * through addToTheDatabase, never updated, so existing hourly rows stay alongside the new
	 * ones.
	 */
	public void addUpdateCurrentHourWeatherData(
			ArrayList<WeatherCurrentHourInfoset> tommorrowWeatherHourArrayList,
			String userId) {
		CommonFunctions.log("alex", "in addUpdateCurrentHourWeatherData");

		SQLiteDatabase db = this.getWritableDatabase();

		if (tommorrowWeatherHourArrayList.size() != 0) {
			for (int i = 0; i < tommorrowWeatherHourArrayList.size(); i++) {
				String date = tommorrowWeatherHourArrayList.get(i).getDt();

				if(date != null && !date.isEmpty()) {
					date = getFormattedDate(date);
				}else
					continue;

				addToTheDatabase(tommorrowWeatherHourArrayList.get(i),date);
			}
		}
		db.close();
	}

	/**
	 * A null item is ignored; a non-null item becomes exactly one new hourly row.
	 */
	public void addToTheDatabase(WeatherCurrentHourInfoset comingHourWeatherInfoSet, String dt){
		SQLiteDatabase db = this.getWritableDatabase();
		if(comingHourWeatherInfoSet!=null)
			db.insert(TABLE_CURRENT_HOUR_WEATHER, null,makeContentValuesForCurrentHourWeatherTable(comingHourWeatherInfoSet, dt));
	}

	/**
	 * Reduces a string beginning with dd-MM-yyyy to that day part; on parse failure the input is
	 * returned unchanged.
	 */
	private String getFormattedDate(String date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"dd-MM-yyyy", Locale.US);
		try {
			date = simpleDateFormat.format(simpleDateFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private ContentValues makeContentValuesForCurrentHourWeatherTable(WeatherCurrentHourInfoset comingHourWeatherInfoSet, String date){
		ContentValues values = new ContentValues();
		values.put(KEY_PROBABILITY_OF_PRECIPITATION, comingHourWeatherInfoSet.getPp());
		values.put(KEY_HUMIDITY, comingHourWeatherInfoSet.getRh());
		values.put(KEY_WIND_DIRECTION, comingHourWeatherInfoSet.getWn());
		values.put(KEY_WINDSPEED, comingHourWeatherInfoSet.getWs());
		values.put(KEY_PRECIPITATIONTEXT, comingHourWeatherInfoSet.getPr());
		values.put(KEY_FORECA_SYMBOL, comingHourWeatherInfoSet.getS());
		values.put(KEY_TEMPRATURE, comingHourWeatherInfoSet.getT());
		// The date argument is replaced by the item's own dt, so KEY_DATE always holds the raw
		// value and KEY_FORMATTEDDATE its day reduction, whatever the caller passed.
		date = comingHourWeatherInfoSet.getDt();
		values.put(KEY_DATE, date);
		date = getFormattedDate(date);
		values.put(KEY_FORMATTEDDATE, date);
		return values;
	}

	/**
	 * Same lookup as checkDaysDataExists but against the hourly table, returning the last matching
	 * id or an empty string.
	 */
	private String checkHourDataExists(String date) {
		SQLiteDatabase db = this.getWritableDatabase();

		String selectQuery = "SELECT " + KEY_ID + " FROM "
				+ TABLE_CURRENT_HOUR_WEATHER + " WHERE " + KEY_FORMATTEDDATE
				+ " = ? ";

		String temp = "";
		Cursor c = db.rawQuery(selectQuery, new String[] { date });
		while (c.moveToNext()) {

			temp = c.getString(0);
		}
		c.close();
		return temp;
	}

	/**
	 * Returns every hourly row without filtering by userId; dt is filled from the raw date column
	 * at index 8, not from formattedDate at index 9.
	 */
	public ArrayList<WeatherCurrentHourInfoset> getCurrentHourWeatherData(final String userId) {
		ArrayList<WeatherCurrentHourInfoset> mweatherArrayList = new ArrayList<WeatherCurrentHourInfoset>();
		WeatherCurrentHourInfoset weatherInfoset;

		ArrayList<String> dateArrayList = new ArrayList<String>();
		dateArrayList.add(userId);

		String selectQuery = "SELECT * FROM " + TABLE_CURRENT_HOUR_WEATHER ;
		CommonFunctions.log("alex", "in getCurrentHourWeatherData queryString : " + selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		CommonFunctions.log("alex", "in getCurrentHourWeatherData c : " + c);


		while (c.moveToNext()) {
			weatherInfoset = new WeatherCurrentHourInfoset();
			weatherInfoset.setPp(c.getString(1));
			weatherInfoset.setRh(c.getString(2));
			weatherInfoset.setWn(c.getString(3));
			weatherInfoset.setWs(c.getString(4));
			weatherInfoset.setPr(c.getString(5));
			weatherInfoset.setS(c.getString(6));
			weatherInfoset.setT(c.getString(7));
			weatherInfoset.setDt(c.getString(8));

			mweatherArrayList.add(weatherInfoset);

		}
		c.close();
		CommonFunctions.log("alex", "in getCurrentHourWeatherData mweatherArrayList : " + mweatherArrayList.toString());
		return mweatherArrayList;
	}

	/**
	 * Empties the hourly table only; the daily table is cleared by removeAll.
	 */
	public void deleteCurrentHourWeatherData() {
		CommonFunctions.log("alex", "in deleteCurrentHourWeatherData");
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("delete from " + TABLE_CURRENT_HOUR_WEATHER);
	}
}
