/*
 * Declares only constant string keys for weather readings, forecasts, alerts and sky conditions;
 * because interface fields are implicitly public static final, a class can read them qualified or
 * implement the interface to use them by bare name.
 */
package com.bridalin.Constants;

public interface WeatherActivityConstants {

	String FORECA_SYMBOL = "s";
	String PROBABILITY_OF_PRECIPITATION = "pp";
	String PRECIPITATION_FOR_HOUR = "pr";
	String WIND_DIRECTION = "wn";
	String WIND_SPEED = "ws";
	String REL_HUMIDITY = "rh";
	String TEMP_NOW = "t";
	String DEW_POINT = "dew_point";
	String DATE = "date";
	String DAY_SEQUENCE = "daysequence";
	String HIGH_TEMP = "high_temp";
	String LOW_TEMP = "low_temp";
	String CURRENT_DATE = "dt";
	/**
	 * TEMP and TEMP_NOW are different keys, "temperature" and "t", so swapping them reads or
	 * writes a different entry.
	 */
	String TEMP = "temperature";
	String SKY = "sky";
	String WINDSPEED = "wind_speed";
	String WINDDIRECTION = "wind_direction";
	String WIND_COMPASS_DIRECTION = "wind_compass_direction";
	String SKYDESCRIPTION = "sky_description";
	String SKY_IMG = "sky_img";
	String NUM_DAYS_FORECAST = "num_days_forecast";
	String RAINFALL = "rainfall";
	String SNOWFALL = "snowfall";
	String AIR = "air";
	String DAYLIGHT = "daylight";
	String UV = "uv";
	String PRECIPITATIONTEXT = "precipitationtext";
	String HUMIDITY = "humidity";
	String NOW_WEATHER = "now";
	/**
	 * id and the later ID hold the same value, so either name gives the same key.
	 */
	String id = "id";
	String text = "text";
	String tags = "tags";
	String category = "category";
	String created_on = "created_on";
	String WeatherAlertsPref = "WeatherAlertsPref";
	String ID = "id";

	/**
	 * Each condition name below holds a string identical to its own identifier.
	 */
	String showers = "showers";
	String hailstorm = "hailstorm";
	String overcast = "overcast";
	String slight_rain = "slight_rain";
	String rainfall_with_thunder = "rainfall_with_thunder";
	String partly_cloudy = "partly_cloudy";
	String sky_almost_clear = "sky_almost_clear";
	String no_rain = "no_rain";
	String sky_fog = "sky_fog";
	String heavy_rain = "heavy_rain";
	String sky_clear = "sky_clear";
	String snow = "snow";
	String mostly_cloudy = "mostly_cloudy";
	String sky_dense_fog = "sky_dense_fog";
}
