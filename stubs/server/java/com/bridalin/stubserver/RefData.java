/*
 * Backend replacement (test-only): reference data of the stand-in for the app's server, read
 * from the one data file backend-data.json (test resource root stubs/server/data). Daily values
 * (market prices, weather) follow from the file's base values and the date asked for.
 */
package com.bridalin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

final class RefData {

    static final String FILE = "/backend-data.json";

    final JsonObject root;

    RefData() {
        try (InputStream in = RefData.class.getResourceAsStream(FILE)) {
            if (in == null) {
                throw new IllegalStateException(FILE + " is not on the class path (stubs/server/data)");
            }
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray arr = root.getAsJsonArray(name);
        if (arr != null) {
            for (JsonElement e : arr) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Items of list name whose field equals value ("" value or field matches all). */
    List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) {
            if (value == null || Json.str(o, field).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject find(String name, String field, String value) {
        for (JsonObject o : list(name)) {
            if (Json.str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    JsonObject byId(String name, String id) {
        return id == null ? null : find(name, "id", id);
    }

    String nameOf(String list, String id) {
        JsonObject o = byId(list, id);
        return o == null ? "" : Json.str(o, "name");
    }

    String app(String key) {
        return Json.str(root.getAsJsonObject("app"), key);
    }

    JsonObject crop(String code) {
        return find("crops", "code", code);
    }

    /** The variety and its crop: {variety, crop}; null if unknown. */
    JsonObject[] variety(String varietyId) {
        for (JsonObject crop : list("crops")) {
            for (JsonElement v : crop.getAsJsonArray("varieties")) {
                if (Json.str(v.getAsJsonObject(), "id").equals(varietyId)) {
                    return new JsonObject[]{v.getAsJsonObject(), crop};
                }
            }
        }
        return null;
    }

    JsonObject districtOfTaluka(String talukaId) {
        JsonObject t = byId("talukas", talukaId);
        return t == null ? null : byId("districts", Json.str(t, "district"));
    }

    String stateOfTaluka(String talukaId) {
        JsonObject d = districtOfTaluka(talukaId);
        return d == null ? "" : Json.str(d, "state");
    }

    List<JsonObject> talukasOfState(String stateId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : list("talukas")) {
            if (stateOfTaluka(Json.str(t, "id")).equals(stateId)) {
                out.add(t);
            }
        }
        return out;
    }

    /** The taluka nearest to a point. */
    JsonObject nearestTaluka(double lat, double lng) {
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonObject t : list("talukas")) {
            double d = Geo.km(lat, lng, Json.num(t, "lat"), Json.num(t, "lng"));
            if (d < bestD) {
                bestD = d;
                best = t;
            }
        }
        return best;
    }

    /** RIC of a price point: variety-crop-market (the app splits it on "-"). */
    static String ric(String varietyId, String cropCode, String marketId) {
        return varietyId + "-" + cropCode + "-" + marketId;
    }

    JsonObject priceRow(String varietyId, String marketId) {
        for (JsonObject p : list("prices")) {
            if (Json.str(p, "variety").equals(varietyId) && Json.str(p, "market").equals(marketId)) {
                return p;
            }
        }
        return null;
    }

    static int dayIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        long ms = c.getTimeInMillis() + TimeZone.getDefault().getOffset(c.getTimeInMillis());
        return (int) (ms / 86400000L);
    }

    /** {min, max, modal, arrival} of a price row on a day: the base values moved by a daily swing. */
    static long[] priceOn(JsonObject row, Date date) {
        int seed = Math.abs((Json.str(row, "variety") + Json.str(row, "market")).hashCode() % 11);
        double f = 1 + 0.06 * Math.sin((dayIndex(date) + seed) * 0.9);
        double g = 1 + 0.25 * Math.cos((dayIndex(date) + seed) * 1.3);
        return new long[]{Math.round(Json.num(row, "min") * f), Math.round(Json.num(row, "max") * f),
                Math.round(Json.num(row, "modal") * f), Math.round(Json.num(row, "arrival") * g)};
    }

    /** Weather of a taluka on a day: the weekly pattern entry with the taluka's temperature offset. */
    JsonObject weatherOn(String talukaId, Date date) {
        List<JsonObject> pattern = list("weather_pattern");
        JsonObject offsets = root.getAsJsonObject("weather_offsets");
        int off = offsets.has(talukaId) ? offsets.get(talukaId).getAsInt() : 0;
        JsonObject p = pattern.get(Math.floorMod(dayIndex(date) + Math.abs(talukaId.hashCode() % 3), pattern.size()));
        JsonObject w = p.deepCopy();
        w.addProperty("high", (int) Json.num(p, "high") + off);
        w.addProperty("low", (int) Json.num(p, "low") + off);
        return w;
    }

    static Date daysFrom(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    static final class Geo {
        static double km(double lat1, double lng1, double lat2, double lng2) {
            double r = 6371, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                    * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 2 * r * Math.asin(Math.sqrt(a));
        }

        /** Area of a lat/lng polygon in square metres (spherical excess, as the app's SphericalUtil). */
        static double areaM2(List<double[]> pts) {
            if (pts.size() < 3) {
                return 0;
            }
            double r = 6371009, total = 0;
            double[] prev = pts.get(pts.size() - 1);
            double prevTan = Math.tan((Math.PI / 2 - Math.toRadians(prev[0])) / 2), prevLng = Math.toRadians(prev[1]);
            for (double[] p : pts) {
                double tan = Math.tan((Math.PI / 2 - Math.toRadians(p[0])) / 2), lng = Math.toRadians(p[1]);
                double dLng = lng - prevLng, t = tan * prevTan;
                total += 2 * Math.atan2(t * Math.sin(dLng), 1 + t * Math.cos(dLng));
                prevTan = tan;
                prevLng = lng;
            }
            return Math.abs(total * r * r);
        }
    }
}
