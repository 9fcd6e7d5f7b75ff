package com.bridalin.Infosets;

import java.io.Serializable;

/**
 * One corner of a farm boundary, read by Gson from lat_lng_json / lat_long_json items (keys lat and
 * lng). Kept as text; callers parse it with Double.parseDouble. Serializable because
 * FarmDetailsInfoset, which holds a list of these, is.
 */
public class FarmCoordinatesInfoset implements Serializable {

    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
