/*
 * Backend replacement (test-only): market prices (DigiMandi) of the stand-in for the app's
 * server: categories, varieties, markets, daily prices, the user's price points, traders and
 * road distances.
 */
package com.bridalin.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.bridalin.stubserver.Json.num;
import static com.bridalin.stubserver.Json.o;
import static com.bridalin.stubserver.Json.ok;
import static com.bridalin.stubserver.Json.str;

final class PriceApi {

    private final Store store;
    private final RefData ref;

    PriceApi(Store store, RefData ref) {
        this.store = store;
        this.ref = ref;
    }

    static JsonObject pricePointJson(RefData ref, Store.PricePoint p) {
        JsonObject[] v = ref.variety(p.varietyId);
        return o("id", p.id, "ric", p.ric, "market", o("id", p.marketId, "name", ref.nameOf("markets", p.marketId)),
                "crop", o("id", p.cropCode, "name", str(v[1], "name")),
                "crop_variety", o("id", p.varietyId, "name", str(v[0], "name")));
    }

    /** Markets of a state (all markets when the state has none). */
    private List<JsonObject> marketsOfState(String stateId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : ref.list("markets")) {
            if (ref.stateOfTaluka(str(m, "taluka")).equals(stateId)) {
                out.add(m);
            }
        }
        return out.isEmpty() ? ref.list("markets") : out;
    }

    /** Price rows of a state's markets. */
    private List<JsonObject> priceRows(String stateId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : marketsOfState(stateId)) {
            rows.addAll(ref.where("prices", "market", str(m, "id")));
        }
        return rows;
    }

    private static boolean contains(List<String> list, String v) {
        return list.contains(v);
    }

    Object categories(Req r) {
        List<String> cats = new ArrayList<>();
        for (JsonObject row : priceRows(r.p("state_id"))) {
            String cat = str(ref.variety(str(row, "variety"))[1], "category");
            if (!contains(cats, cat)) {
                cats.add(cat);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : ref.list("categories")) {
            if (cats.contains(str(c, "id"))) {
                out.add(o("id", str(c, "id"), "name", str(c, "name")));
            }
        }
        return ok("result", out);
    }

    /** Varieties traded in the state, optionally of one category or one crop. */
    private List<JsonObject> varieties(String stateId, String categoryId, String cropCode) {
        List<String> seen = new ArrayList<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : priceRows(stateId)) {
            JsonObject[] v = ref.variety(str(row, "variety"));
            String id = str(v[0], "id");
            if (seen.contains(id) || (!categoryId.isEmpty() && !str(v[1], "category").equals(categoryId))
                    || (!cropCode.isEmpty() && !str(v[1], "code").equals(cropCode))) {
                continue;
            }
            seen.add(id);
            out.add(o("id", id, "name", str(v[0], "name"), "ric_name", str(v[1], "name") + " - " + str(v[0], "name"),
                    "crop_code", str(v[1], "code"), "cropcode", str(v[1], "code"),
                    "crop_name", str(v[1], "name"), "cropname", str(v[1], "name")));
        }
        return out;
    }

    /** GET_VARIETY: varieties of a category (state_id, category_id). */
    Object varietiesOfCategory(Req r) {
        return ok("result", varieties(r.p("state_id"), r.need("category_id"), ""));
    }

    /** GET_CROP_VARIETY: varieties of a crop (crop_id), or every variety traded in the state. */
    Object cropVarieties(Req r) {
        return ok("result", varieties(r.p("state_id"), "", r.p("crop_id")));
    }

    /** GET_MARKET: markets of the state that trade a variety (crop_id = variety id), nearest first. */
    Object marketsOfVariety(Req r) {
        String variety = r.need("crop_id");
        List<JsonObject> markets = new ArrayList<>();
        for (JsonObject row : priceRows(r.p("state_id"))) {
            if (str(row, "variety").equals(variety)) {
                markets.add(ref.byId("markets", str(row, "market")));
            }
        }
        sortByDistance(markets, r.p("taluka_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : markets) {
            out.add(o("id", str(m, "id"), "name", str(m, "name")));
        }
        return ok("result", out);
    }

    private void sortByDistance(List<JsonObject> markets, String talukaId) {
        final JsonObject t = ref.byId("talukas", talukaId);
        if (t == null) {
            return;
        }
        Collections.sort(markets, (a, b) -> Double.compare(
                RefData.Geo.km(num(t, "lat"), num(t, "lng"), num(a, "lat"), num(a, "lng")),
                RefData.Geo.km(num(t, "lat"), num(t, "lng"), num(b, "lat"), num(b, "lng"))));
    }

    /** Today's price of a variety at a market as a LocationDetails item. */
    private JsonObject locationDetails(Req r, JsonObject row) {
        JsonObject[] v = ref.variety(str(row, "variety"));
        JsonObject m = ref.byId("markets", str(row, "market"));
        long[] p = RefData.priceOn(row, new Date());
        String ric = RefData.ric(str(v[0], "id"), str(v[1], "code"), str(m, "id"));
        return o("average_price", String.valueOf(p[2]), "punit", ref.root.getAsJsonObject("price_units").get("punit").getAsString(),
                "crop_name", str(v[1], "name") + " - " + str(v[0], "name"), "market_name", str(m, "name"),
                "crop_code", str(v[1], "code"), "variety_code", str(v[0], "id"), "ric", ric,
                "lat", num(m, "lat"), "lng", num(m, "lng"), "taluka_code", str(m, "taluka"),
                "taluka_name", ref.nameOf("talukas", str(m, "taluka")), "creation_date", Store.now(Store.DATE),
                "mi", marketReport(r, v, m));
    }

    private JsonObject marketReport(Req r, JsonObject[] v, JsonObject m) {
        String ric = RefData.ric(str(v[0], "id"), str(v[1], "code"), str(m, "id"));
        return o("id", ric, "category", "Market report", "tags", str(v[1], "name"),
                "text", "Price trend: " + str(v[0], "name") + " at " + str(m, "name"),
                "created_on", Store.now(Store.DATE_TIME),
                "link", r.base() + "/web/price_chart?ric_id=" + ric + "&language_id=" + r.p("language_id", "EN"));
    }

    /**
     * GET_MARKETS_DIGI: today's prices of a variety (variety_code; MapsActivity sends it as
     * crop_code) in the markets of the state, nearest to the user's taluka first.
     */
    Object marketPrices(Req r) {
        String variety = r.p("variety_code");
        String crop = r.p("crop_code");
        if (variety.isEmpty() && ref.variety(crop) != null) {
            variety = crop;
            crop = "";
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : priceRows(r.p("state_code"))) {
            JsonObject[] v = ref.variety(str(row, "variety"));
            if ((variety.isEmpty() || str(v[0], "id").equals(variety)) && (crop.isEmpty() || str(v[1], "code").equals(crop))
                    && (r.p("category_id").isEmpty() || str(v[1], "category").equals(r.p("category_id")))) {
                rows.add(row);
            }
        }
        final JsonObject t = ref.byId("talukas", r.p("taluka_code"));
        if (t != null) {
            Collections.sort(rows, (a, b) -> {
                JsonObject ma = ref.byId("markets", str(a, "market")), mb = ref.byId("markets", str(b, "market"));
                return Double.compare(RefData.Geo.km(num(t, "lat"), num(t, "lng"), num(ma, "lat"), num(ma, "lng")),
                        RefData.Geo.km(num(t, "lat"), num(t, "lng"), num(mb, "lat"), num(mb, "lng")));
            });
        }
        List<JsonObject> result = new ArrayList<>();
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject item = locationDetails(r, row);
            result.add(item);
            related.add(o("crop_name", str(item, "crop_name"), "market_name", str(item, "market_name"),
                    "crop_code", str(item, "crop_code"), "ric", str(item, "ric"), "variety_code", str(item, "variety_code")));
        }
        JsonObject reply = ok("result", result, "related_rics", related);
        if (!result.isEmpty()) {
            reply.add("mi", result.get(0).get("mi"));
        }
        return reply;
    }

    /** GET_CURRENTLOCATION: the centre of a taluka. */
    Object currentLocation(Req r) {
        JsonObject t = ref.byId("talukas", r.need("taluka_id"));
        if (t == null) {
            throw new Req.Fail("400", "Unknown taluka");
        }
        return ok("result", o("lat", num(t, "lat"), "long", num(t, "lng"), "taluka", str(t, "name")));
    }

    /** Parses a RIC into its price row; null when the RIC is not traded. */
    private JsonObject rowOfRic(String ric) {
        String[] parts = ric.split("-");
        return parts.length < 3 ? null : ref.priceRow(parts[0], parts[2]);
    }

    /** GET_RICS_PRICES: today's price of each RIC (rics, repeated). */
    Object ricPrices(Req r) {
        List<JsonObject> result = new ArrayList<>();
        for (String ric : r.list("rics")) {
            JsonObject row = rowOfRic(ric);
            if (row != null) {
                result.add(locationDetails(r, row));
            }
        }
        return ok("result", result, "related_rics", new ArrayList<JsonObject>());
    }

    /** GET_MARKET_PLAYER_INFO: traders of the state who deal in the crop, or the variety's crop (or in the nutrients). */
    Object traders(Req r) {
        String crop = r.p("crop_id", r.p("veriety_id"));
        if (ref.variety(crop) != null) {
            crop = str(ref.variety(crop)[1], "code");
        }
        String taluka = r.p("taluk_id");
        String state = r.p("state_id");
        List<String> nutrients = "fm".equals(r.p("rs")) ? r.list("other_data") : new ArrayList<String>();
        List<JsonObject> near = new ArrayList<>(), far = new ArrayList<>();
        for (JsonObject t : ref.list("traders")) {
            boolean deals = crop.isEmpty() || t.getAsJsonArray("crops").toString().contains("\"" + crop + "\"");
            for (String n : nutrients) {
                deals |= t.getAsJsonArray("nutrients").toString().contains("\"" + n + "\"");
            }
            String tTaluka = str(t, "taluka");
            if (!deals || (!state.isEmpty() && !ref.stateOfTaluka(tTaluka).equals(state))) {
                continue;
            }
            boolean verified = t.get("verified").getAsBoolean();
            JsonObject item = o("id", str(t, "id"), "name", str(t, "name"), "contact_no", str(t, "contact_no"),
                    "contact_person", str(t, "contact_person"), "address", str(t, "address"),
                    "state_code", ref.stateOfTaluka(tTaluka), "district_code", str(ref.districtOfTaluka(tTaluka), "id"),
                    "taluk_code", tTaluka, "is_certified", String.valueOf(verified), "is_verified", String.valueOf(verified),
                    "icon_url_cer", "/static/images/traders/certified.png");
            (tTaluka.equals(taluka) ? near : far).add(item);
        }
        near.addAll(far);
        return ok("result", near);
    }

    /** GET_PRICE: PUT adds a price point, POST replaces price points (price_points JSON), GET lists them. */
    Object savePricePoint(Req r) {
        Store.User u = r.user();
        if ("PUT".equals(r.method)) {
            Store.PricePoint p = new Store.PricePoint();
            p.id = String.valueOf(store.nextId());
            p.userKey = u.key;
            p.createdOn = Store.now(Store.DATE_TIME);
            setPricePoint(p, r.need("crop_variety"), r.need("market"), u);
            if (store.pricePointsOf(u.key).size() >= Integer.parseInt(ref.app("max_price_points"))) {
                throw new Req.Fail("105", "You can save up to " + ref.app("max_price_points") + " price points");
            }
            store.pricePoints.put(p.id, p);
            return ok("msg", "Price point added", "id", p.id, "ric", p.ric);
        }
        if ("POST".equals(r.method)) {
            List<JsonObject> result = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.need("price_points")).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                Store.PricePoint p = store.pricePoints.get(str(item, "id"));
                if (p == null || !p.userKey.equals(u.key)) {
                    throw new Req.Fail("400", "Unknown price point " + str(item, "id"));
                }
                setPricePoint(p, str(item, "crop_variety"), str(item, "market"), u);
                result.add(o("id", p.id, "ric", p.ric));
            }
            return ok("msg", "Price point updated", "result", result);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Store.PricePoint p : store.pricePointsOf(u.key)) {
            list.add(pricePointJson(ref, p));
        }
        return ok("result", list);
    }

    private void setPricePoint(Store.PricePoint p, String varietyId, String marketId, Store.User u) {
        JsonObject[] v = ref.variety(varietyId);
        if (v == null || ref.byId("markets", marketId) == null) {
            throw new Req.Fail("400", "Please choose a crop and a market");
        }
        if (ref.priceRow(varietyId, marketId) == null) {
            throw new Req.Fail("400", "No prices are reported for this crop at this market");
        }
        String ric = RefData.ric(varietyId, str(v[1], "code"), marketId);
        for (Store.PricePoint other : store.pricePointsOf(u.key)) {
            if (other != p && other.ric.equals(ric)) {
                throw new Req.Fail("111", "This price point already exists");
            }
        }
        p.varietyId = varietyId;
        p.cropCode = str(v[1], "code");
        p.marketId = marketId;
        p.ric = ric;
    }

    /** DELETE_PRICE: price_points = id of the user's price point. */
    Object deletePricePoint(Req r) {
        Store.User u = r.user();
        Store.PricePoint p = store.pricePoints.get(r.need("price_points"));
        if (p == null || !p.userKey.equals(u.key)) {
            throw new Req.Fail("400", "Unknown price point");
        }
        store.pricePoints.remove(p.id);
        return ok("msg", "Price point deleted");
    }

    /** GET_PRICE_DETAILS: daily prices of the RICs from last_updated_on (at most 30 days back) to today. */
    Object priceDetails(Req r) {
        Store.User u = r.userOrNull();
        Date today = new Date();
        Date from = RefData.daysFrom(today, -7);
        String since = r.p("last_updated_on");
        if (!since.isEmpty()) {
            try {
                from = new SimpleDateFormat(Store.DATE, Locale.US).parse(since.split(" ")[0]);
            } catch (ParseException e) {
                throw new Req.Fail("400", "last_updated_on must be dd-MM-yyyy");
            }
        }
        if (from.before(RefData.daysFrom(today, -30))) {
            from = RefData.daysFrom(today, -30);
        }
        List<JsonObject> result = new ArrayList<>();
        List<JsonObject> chart = new ArrayList<>();
        String punit = ref.root.getAsJsonObject("price_units").get("punit").getAsString();
        String vunit = ref.root.getAsJsonObject("price_units").get("vunit").getAsString();
        for (String ric : r.list("rics")) {
            JsonObject row = rowOfRic(ric);
            if (row == null) {
                continue;
            }
            String id = "";
            if (u != null) {
                for (Store.PricePoint p : store.pricePointsOf(u.key)) {
                    if (p.ric.equals(ric)) {
                        id = p.id;
                    }
                }
            }
            JsonObject[] v = ref.variety(str(row, "variety"));
            JsonObject m = ref.byId("markets", str(row, "market"));
            List<JsonObject> series = new ArrayList<>();
            for (int d = 0; !RefData.daysFrom(today, -d).before(from) || d == 0; d++) {
                Date day = RefData.daysFrom(today, -d);
                long[] p = RefData.priceOn(row, day);
                long prev = RefData.priceOn(row, RefData.daysFrom(day, -1))[2];
                double diff = prev == 0 ? 0 : Math.round((p[2] - prev) * 10000.0 / prev) / 100.0;
                result.add(o("id", id, "ric", ric, "name", str(v[1], "name") + " - " + str(m, "name"),
                        "crop_name", str(v[1], "name"), "market_name", str(m, "name"),
                        "low", String.valueOf(p[0]), "high", String.valueOf(p[1]), "average", String.valueOf(p[2]),
                        "arrival", String.valueOf(p[3]), "punit", punit, "vunit", vunit, "grade", "A", "text", "",
                        "price_diff", String.valueOf(diff), "change", String.valueOf(p[2] - prev),
                        "creationtime", Store.format(day, Store.DATE) + " 10:00:00", "flag", "PRICE", "message", "",
                        "crop_variety", o("id", str(v[0], "id")), "market", o("id", str(m, "id"))));
                series.add(0, o("date", Store.format(day, Store.DATE), "price", String.valueOf(p[2])));
            }
            chart.add(o("name", str(m, "name"), "price_with_dates", series));
        }
        return ok("result", result, "chart_content", chart);
    }

    private static double[] point(String latLng) {
        String[] p = latLng.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    /** Road distance estimate: 1.3 x straight line, at 40 km/h. {metres, seconds}. */
    private static double[] road(double[] a, double[] b) {
        double km = RefData.Geo.km(a[0], a[1], b[0], b[1]) * 1.3;
        return new double[]{km * 1000, km / 40 * 3600};
    }

    /** GET_ACTUAL_DISTANCE_BY_LATLONG: distance-matrix shaped (origins, destinations "a|b|"). */
    Object distanceMatrix(Req r) {
        // Only the first origin is read, and the reply holds a single row, whereas a
        // distance-matrix service returns one row for each origin. Every element is given status
        // OK here from the straight-line estimate, while a routed service can also report
        // NOT_FOUND or ZERO_RESULTS for a pair.
        double[] origin = point(r.need("origins").split("\\|")[0]);
        List<JsonObject> elements = new ArrayList<>();
        for (String dest : r.p("destinations").split("\\|")) {
            if (dest.trim().isEmpty()) {
                continue;
            }
            double[] d = road(origin, point(dest));
            long min = Math.round(d[1] / 60);
            elements.add(o("status", "OK",
                    "distance", o("text", String.format(Locale.US, "%.1f km", d[0] / 1000), "value", Math.round(d[0])),
                    "duration", o("text", (min >= 60 ? min / 60 + " hours " : "") + min % 60 + " mins", "value", Math.round(d[1]))));
        }
        List<JsonObject> rows = new ArrayList<>();
        rows.add(o("elements", elements));
        return o("status", "OK", "rows", rows);
    }

    /** GET_ACTUAL_DISTANCE_BY_LATLONG_MMI + key + "/distance": center, pts "a|b|". */
    Object distanceMmi(Req r) {
        double[] origin = point(r.need("center"));
        List<JsonObject> results = new ArrayList<>();
        for (String dest : r.p("pts").split("\\|")) {
            if (!dest.trim().isEmpty()) {
                double[] d = road(origin, point(dest));
                results.add(o("status", "6", "length", Math.round(d[0]), "duration", Math.round(d[1])));
            }
        }
        return o("responseCode", 200, "results", results);
    }
}
