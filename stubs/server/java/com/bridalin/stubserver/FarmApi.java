/*
 * Backend replacement (test-only): farms and their boundaries, crop life cycles, activities and
 * expenses, reports, soil-test requests and nutrient (NPK) advice of the stand-in for the app's
 * server.
 */
package com.bridalin.stubserver;

import com.google.gson.JsonArray;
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

final class FarmApi {

    private final Store store;
    private final RefData ref;

    FarmApi(Store store, RefData ref) {
        this.store = store;
        this.ref = ref;
    }

    // ---- helpers shared with the timeline and pages ----

    /** A farm of the user (current cycle, or a closed cycle when crop_life_cycle_id names one). */
    static Store.Farm farmOf(Store store, Store.User u, String farmId, String clcId) {
        for (Store.Farm f : store.closedCycles) {
            if (f.id.equals(farmId) && f.cropLifeCycleId.equals(clcId) && f.userKey.equals(u.key)) {
                return f;
            }
        }
        Store.Farm f = store.farms.get(farmId);
        if (f == null || !f.userKey.equals(u.key)) {
            throw new Req.Fail("400", "Unknown farm");
        }
        return f;
    }

    static Date parseDate(String s) {
        for (String pattern : new String[]{"d-M-yyyy", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
                f.setLenient(false);
                return f.parse(s.split(" ")[0]);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    /** Days after sowing ("0" before sowing or without a date). */
    static int das(Store.Farm f) {
        Date sown = parseDate(f.sowingDate);
        if (sown == null) {
            return 0;
        }
        return Math.max(0, RefData.dayIndex(new Date()) - RefData.dayIndex(sown));
    }

    /** The taluka of a farm: nearest to its boundary, else the owner's. */
    String talukaOf(Store.Farm f, Store.User u) {
        if (!f.boundary.isEmpty()) {
            double[] c = center(f);
            return str(ref.nearestTaluka(c[0], c[1]), "id");
        }
        return u.talukaId;
    }

    static double[] center(Store.Farm f) {
        double lat = 0, lng = 0;
        for (double[] p : f.boundary) {
            lat += p[0];
            lng += p[1];
        }
        return f.boundary.isEmpty() ? new double[]{0, 0} : new double[]{lat / f.boundary.size(), lng / f.boundary.size()};
    }

    private List<JsonObject> latLngJson(Store.Farm f) {
        List<JsonObject> out = new ArrayList<>();
        for (double[] p : f.boundary) {
            out.add(o("lat", p[0], "lng", p[1]));
        }
        return out;
    }

    /** Expense summary of a farm's current cycle (ExpenseModel keys). */
    JsonObject expense(Store.Farm f, Store.User u) {
        double expense = 0, income = 0, yield = 0;
        for (Store.Activity a : store.activitiesOf(f.id, f.cropLifeCycleId)) {
            if ("1".equals(a.transType)) {
                income += parse(a.inputCost);
                yield += parse(a.machineryCost);
            } else {
                expense += parse(a.labourCost) + parse(a.inputCost) + parse(a.machineryCost);
            }
        }
        JsonObject crop = ref.crop(f.cropCode);
        double tnYield = crop == null ? 0 : parse(f.area) * num(crop, "yield_per_acre");
        double price = 0;
        if (crop != null) {
            JsonObject row = nearestPriceRow(f, u);
            price = row == null ? 0 : RefData.priceOn(row, new Date())[2];
        }
        return o("expense", fmt(expense), "income", fmt(income), "yield", fmt(yield), "tn_yield", fmt(tnYield),
                "tn_income", fmt(tnYield * price), "total", fmt(income - expense));
    }

    /** Today's price row of the farm's crop at the market nearest to the farm. */
    JsonObject nearestPriceRow(Store.Farm f, Store.User u) {
        JsonObject crop = ref.crop(f.cropCode);
        JsonObject t = ref.byId("talukas", talukaOf(f, u));
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement v : crop.getAsJsonArray("varieties")) {
            for (JsonObject row : ref.where("prices", "variety", str(v.getAsJsonObject(), "id"))) {
                JsonObject m = ref.byId("markets", str(row, "market"));
                double km = t == null ? 0 : RefData.Geo.km(num(t, "lat"), num(t, "lng"), num(m, "lat"), num(m, "lng"));
                if (km < bestKm) {
                    bestKm = km;
                    best = row;
                }
            }
        }
        return best;
    }

    static double parse(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Square metres as acres, two decimals. */
    static String acres(double squareMetres) {
        return String.format(Locale.US, "%.2f", squareMetres * 0.000247105);
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.US, "%.2f", d);
    }

    /** Weather of a day for a taluka, with the keys of WeatherInfoset / Weather. */
    static JsonObject weatherJson(RefData ref, String talukaId, Date day, int index) {
        JsonObject w = ref.weatherOn(talukaId, day);
        return o("id", index, "date", Store.format(day, Store.DATE) + " 06:00:00", "timestamp", Store.format(day, Store.DATE_TIME),
                "dayofweek", Store.format(day, "EEEE"), "daysequence", String.valueOf(index),
                "high_temp", str(w, "high"), "low_temp", str(w, "low"), "temperature", str(w, "high"),
                "rainfall", str(w, "rain"), "snowfall", "0", "dew_point", str(w, "low"), "uv", "6",
                "sky", str(w, "sky"), "sky_img", str(w, "sky_img"), "sky_description", str(w, "sky"),
                "humidity", str(w, "humidity"), "precipitationtext", str(w, "rain") + " mm", "daylight", "12",
                "wind_speed", str(w, "wind"), "wind_direction", str(w, "wind_dir"), "wind_compass_direction", str(w, "wind_dir"),
                "air", "Good", "rain_probability", str(w, "rain_probability"), "status", "1");
    }

    // ---- farm lists ----

    private JsonObject listItem(Store.Farm f, Store.User u) {
        JsonObject crop = ref.crop(f.cropCode);
        String cropName = crop == null ? "" : str(crop, "name");
        boolean cd = !"0".equals(f.cdId);
        double[] c = center(f);
        return o("id", f.id, "crop_life_cycle_id", f.cropLifeCycleId, "farm_name", f.name, "farm_area", f.area,
                "crop_code", f.cropCode, "crop_name", cropName, "img_name", crop == null ? "" : str(crop, "img_name"),
                "icon_url", "/static/images/crops/" + f.cropCode.toLowerCase() + ".png",
                "location", ref.nameOf("talukas", talukaOf(f, u)), "farm_center", f.boundary.isEmpty() ? "" : c[0] + "," + c[1],
                "sowing_date", f.sowingDate, "das", String.valueOf(das(f)), "irrigation", ref.nameOf("irrigation", f.irrigationId),
                "irrigation_id", f.irrigationId, "seed_variety", f.seedVariety, "crop_age", f.cropAge,
                "cd_id", f.cdId, "fn_id", f.fnId, "rating", f.rating, "closed_date", f.closedDate,
                "lat_long_json", latLngJson(f),
                "pkg_icon", cd ? "/static/images/packages/cd.png" : "", "title", cd ? "Crop Doctor" : "",
                "link", cd ? "/web/why?page=cd" : "", "expense", expense(f, u),
                "data", o("weather_data", weatherJson(ref, talukaOf(f, u), new Date(), 0)));
    }

    /** GET_USER_FARMS / GET_DIGNOSTIC_FARM: the user's farms (current cycles). */
    Object farms(Req r, boolean diagnostic) {
        Store.User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (Store.Farm f : store.farmsOf(u.key)) {
            if (!diagnostic || ref.crop(f.cropCode) != null) {
                out.add(listItem(f, u));
            }
        }
        return ok("result", out, "max_allowed", ref.app("max_farms"));
    }

    /** GET_USER_CLC_FARMS: closed crop life cycles of the user's farms. */
    Object closedFarms(Req r) {
        Store.User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (Store.Farm f : store.closedCycles) {
            if (f.userKey.equals(u.key)) {
                out.add(listItem(f, u));
            }
        }
        return ok("result", out, "max_allowed", ref.app("max_farms"));
    }

    Object deleteFarm(Req r) {
        Store.User u = r.user();
        Store.Farm f = farmOf(store, u, r.need("farm_id"), "");
        store.farms.remove(f.id);
        return ok("msg", "Farm " + f.name + " deleted", "result", f.id);
    }

    /** ADD_NEW_FARM: a farm with its first crop life cycle. */
    Object addFarm(Req r) {
        Store.User u = r.user();
        if (store.farmsOf(u.key).size() >= Integer.parseInt(ref.app("max_farms"))) {
            throw new Req.Fail("400", "You can add up to " + ref.app("max_farms") + " farms");
        }
        Store.Farm f = new Store.Farm();
        f.id = String.valueOf(store.nextId());
        f.cropLifeCycleId = String.valueOf(store.nextId());
        f.userKey = u.key;
        f.createdOn = Store.now(Store.DATE_TIME);
        f.name = r.need("farm_name");
        applyFarm(f, r, true);
        store.farms.put(f.id, f);
        return ok("msg", "Your farm is added", "result", o("id", f.id, "crop_life_cycle_id", f.cropLifeCycleId));
    }

    /** UPDATE_FARM_DETAILS: changes a farm; is_clc_completed=1 closes the crop cycle and starts a new one. */
    Object updateFarm(Req r) {
        Store.User u = r.user();
        Store.Farm f = farmOf(store, u, r.need("farm_id"), "");
        if ("1".equals(r.p("is_clc_completed"))) {
            Store.Farm closed = copy(f);
            closed.closed = true;
            closed.closedDate = Store.now(Store.DATE);
            store.closedCycles.add(closed);
            f.cropLifeCycleId = String.valueOf(store.nextId());
            f.cdId = "0";
            f.fnId = "0";
        }
        if (r.has("farm_name")) {
            f.name = r.p("farm_name");
        }
        applyFarm(f, r, false);
        return ok("msg", "Farm details updated");
    }

    private static Store.Farm copy(Store.Farm f) {
        Store.Farm c = new Store.Farm();
        c.id = f.id;
        c.userKey = f.userKey;
        c.cropLifeCycleId = f.cropLifeCycleId;
        c.name = f.name;
        c.cropCode = f.cropCode;
        c.sowingDate = f.sowingDate;
        c.cropAge = f.cropAge;
        c.irrigationId = f.irrigationId;
        c.seedVariety = f.seedVariety;
        c.area = f.area;
        c.cdId = f.cdId;
        c.cdUnit = f.cdUnit;
        c.fnId = f.fnId;
        c.rating = f.rating;
        c.boundary = new ArrayList<>(f.boundary);
        c.images = new ArrayList<>(f.images);
        c.createdOn = f.createdOn;
        return c;
    }

    private void applyFarm(Store.Farm f, Req r, boolean required) {
        String crop = required ? r.need("crop_code") : r.p("crop_code", f.cropCode);
        if (ref.crop(crop) == null) {
            throw new Req.Fail("400", "Please select a crop");
        }
        f.cropCode = crop;
        String sowing = required ? r.need("sowing_date") : r.p("sowing_date");
        if (!sowing.isEmpty()) {
            Date d = parseDate(sowing);
            if (d == null) {
                throw new Req.Fail("400", "Sowing date must be dd-MM-yyyy");
            }
            f.sowingDate = Store.format(d, Store.DATE);
        }
        String irrigation = r.p("irrigation_type", f.irrigationId);
        if (!irrigation.isEmpty() && ref.byId("irrigation", irrigation) == null) {
            throw new Req.Fail("400", "Please select the irrigation type");
        }
        f.irrigationId = irrigation;
        f.cropAge = r.p("crop_age", f.cropAge);
        f.seedVariety = r.p("seed_variety", f.seedVariety);
        List<double[]> boundary = new ArrayList<>();
        if (r.has("lat_lng_json")) {
            for (JsonElement e : JsonParser.parseString(r.p("lat_lng_json")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                double[] pt = {num(p, "lat"), num(p, "lng")};
                boolean dup = false;
                for (double[] q : boundary) {
                    dup |= q[0] == pt[0] && q[1] == pt[1];
                }
                if (!dup) {
                    boundary.add(pt);
                }
            }
        }
        double area = parse(r.p("area"));
        if (boundary.size() >= 3) {
            // The area that comes with a boundary is in square metres; it is stored in acres.
            f.boundary = boundary;
            f.area = acres(area);
        } else if (area != 0) {
            // Without a boundary the area is typed in acres; 0 leaves the stored area.
            f.area = String.format(Locale.US, "%.2f", area);
        }
    }

    // ---- farm details ----

    /** GET_USER_FARM_DETAILS(_V3): everything the farm screens show. */
    Object farmDetails(Req r) {
        Store.User u = r.user();
        Store.Farm f = farmOf(store, u, r.need("farm_id"), r.p("crop_life_cycle_id"));
        JsonObject crop = ref.crop(f.cropCode);
        String taluka = talukaOf(f, u);
        Date sown = parseDate(f.sowingDate);
        String harvest = sown == null ? "" : Store.format(RefData.daysFrom(sown, (int) num(crop, "harvest_days")), Store.DATE);
        String last = "";
        for (Store.Activity a : store.activitiesOf(f.id, f.cropLifeCycleId)) {
            last = a.doneDate.isEmpty() ? a.recordDate : a.doneDate;
        }
        double[] c = center(f);
        boolean paid = store.isPaid(u.key);
        JsonObject details = o("farm_id", f.id, "farm_name", f.name, "area", f.area,
                "perimeter", "", "crop_name", str(crop, "name"), "crop_code", f.cropCode, "crop_age", f.cropAge,
                "seed_variety", f.seedVariety, "irrigation_type_id", f.irrigationId,
                "irrigation_type_name", ref.nameOf("irrigation", f.irrigationId),
                "farm_center", f.boundary.isEmpty() ? "" : c[0] + "," + c[1], "location", ref.nameOf("talukas", taluka),
                "lat_lng_json", latLngJson(f), "crop_life_cycle_id", f.cropLifeCycleId,
                "cd_id", f.cdId, "is_cd_available", !ref.where("diseases", "crop", f.cropCode).isEmpty(),
                "fn_id", f.fnId, "fn_add_on_id", f.fnId, "is_fn_available", !ref.where("npk", "crop", f.cropCode).isEmpty(),
                "sowing_date", f.sowingDate, "ten_harvest_date", harvest,
                "category_id", str(crop, "category"), "category_name", ref.nameOf("categories", str(crop, "category")),
                "rating", f.rating, "is_paid", paid, "icon_url", "/static/images/crops/" + f.cropCode.toLowerCase() + ".png",
                "json_str", farmJsonStr(f), "wic_url", "/static/images/weather/" + str(ref.weatherOn(taluka, new Date()), "sky_img") + ".png",
                "last_activity", last);
        List<JsonObject> weather = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            weather.add(weatherJson(ref, taluka, RefData.daysFrom(new Date(), i), i));
        }
        List<JsonObject> alerts = new ArrayList<>();
        for (JsonObject a : ref.where("weather_alerts", "state", ref.stateOfTaluka(taluka))) {
            alerts.add(o("title", str(a, "category"), "alert_text", str(a, "text"), "icon_url", "/static/images/alerts/" + str(a, "tags") + ".png",
                    "link", r.base() + "/web/alert?id=" + str(a, "id")));
        }
        List<JsonObject> prices = new ArrayList<>();
        JsonObject row = nearestPriceRow(f, u);
        if (row != null) {
            long[] p = RefData.priceOn(row, new Date());
            JsonObject m = ref.byId("markets", str(row, "market"));
            prices.add(o("id", "", "ric", RefData.ric(str(row, "variety"), f.cropCode, str(m, "id")), "market_name", str(m, "name"),
                    "crop_name", str(crop, "name"), "low", String.valueOf(p[0]), "high", String.valueOf(p[1]),
                    "average", String.valueOf(p[2]), "arrival", String.valueOf(p[3]), "grade", "A",
                    "punit", "Rs/Quintal", "vunit", "Quintal", "creationtime", Store.now(Store.DATE) + " 10:00:00", "flag", "PRICE"));
        }
        List<JsonObject> groups = new ArrayList<>();
        groups.add(o("action_name", "Upcoming activities", "action_list", tasks(f, u, "upcoming")));
        JsonObject result = o("farm_details_data", details, "activity", groups, "alerts", alerts,
                "expense", expense(f, u), "weather_data", weather, "farm_actions", tasks(f, u, "completed"),
                "report", o("title", "Farm report", "alert_text", "Crop, activities and expenses", "icon_url", "/static/images/reports/summary.png",
                        "link", "/web/farm_report?farm_id=" + f.id + "&clc_id=" + f.cropLifeCycleId),
                "price_data", prices,
                "diagnosis_data", o("title", "Diagnose a problem", "sub_title", str(crop, "name"),
                        "thumbnail", r.base() + "/static/images/crops/" + f.cropCode.toLowerCase() + ".png", "icon_url", "/static/images/icons/diagnosis.png"),
                "ask_img", o("title", "Share farm photos", "desc", "Send photos of your crop to our expert", "icon_url", "/static/images/icons/camera.png"));
        if (!"0".equals(f.cdId)) {
            result.add("association_data", o("title", "Crop Doctor", "sub_title", "Linked to this farm", "thumbnail", "/static/images/packages/cd.png"));
        }
        return ok("result", result);
    }

    static String farmJsonStr(Store.Farm f) {
        return Json.write(o("farm_id", f.id, "clc_id", f.cropLifeCycleId, "farm_name", f.name, "crop_code", f.cropCode,
                "sowing_date", f.sowingDate, "area", f.area));
    }

    // ---- activities ----

    /**
     * Cards of a farm's crop cycle by tab: "upcoming" and "missed" tasks of the crop's time table
     * not yet recorded, and "completed" = the recorded activities.
     */
    List<JsonObject> tasks(Store.Farm f, Store.User u, String tab) {
        List<JsonObject> out = new ArrayList<>();
        List<Store.Activity> done = store.activitiesOf(f.id, f.cropLifeCycleId);
        if ("completed".equals(tab)) {
            for (Store.Activity a : done) {
                out.add(activityCard(f, a));
            }
            Collections.reverse(out);
            return out;
        }
        Date sown = parseDate(f.sowingDate);
        if (sown == null) {
            return out;
        }
        int today = RefData.dayIndex(new Date());
        for (JsonObject t : ref.where("time_table", "crop", f.cropCode)) {
            String taskId = "tt-" + f.cropCode + "-" + str(t, "das");
            boolean recorded = false;
            for (Store.Activity a : done) {
                recorded |= taskId.equals(a.refId);
            }
            Date due = RefData.daysFrom(sown, (int) num(t, "das"));
            boolean upcoming = RefData.dayIndex(due) >= today;
            if (recorded || upcoming != "upcoming".equals(tab)) {
                continue;
            }
            String json = Json.write(o("farm_id", f.id, "clc_id", f.cropLifeCycleId, "crop_code", f.cropCode,
                    "ref_id", taskId, "title", str(t, "stage"), "date", Store.format(due, Store.DATE)));
            List<JsonObject> options = new ArrayList<>();
            options.add(o("option_name", "Done", "option_type", "popup", "action", "MARKASDONE", "is_option_shown", true));
            options.add(o("option_name", "Ask expert", "option_type", "ask_expert", "is_option_shown", true));
            options.add(o("option_name", "Share", "option_type", "share", "is_option_shown", true));
            out.add(o("id", taskId, "card_type", "advisory", "type", tab, "title", str(t, "stage"), "desc_text", str(t, "text"),
                    "stage", str(t, "stage"), "create_time", Store.format(due, Store.DATE) + " 08:00:00",
                    "icon_url", "/static/images/crops/" + f.cropCode.toLowerCase() + ".png",
                    "farm_id", f.id, "farm_name", f.name, "crop_life_cycle_id", f.cropLifeCycleId, "crop_code", f.cropCode,
                    "is_completed", false, "activity_reference_date", Store.format(due, Store.DATE),
                    "json_str", json, "card_options", options));
        }
        return out;
    }

    private JsonObject activityCard(Store.Farm f, Store.Activity a) {
        return o("id", a.id, "card_type", "advisory", "type", "completed", "title", a.title.isEmpty() ? a.type : a.title,
                "desc_text", a.comment.isEmpty() ? a.desc : a.comment, "stage", a.stage,
                "create_time", (a.doneDate.isEmpty() ? a.recordDate : a.doneDate) + " 08:00:00",
                "icon_url", "/static/images/crops/" + f.cropCode.toLowerCase() + ".png",
                "farm_id", f.id, "farm_name", f.name, "crop_life_cycle_id", f.cropLifeCycleId, "crop_code", f.cropCode,
                "is_completed", a.completed, "lb_cost", a.labourCost, "in_cost", a.inputCost, "mc_cost", a.machineryCost,
                "activity_recorded_date", a.recordDate, "activity_reference_date", a.referenceDate,
                "activity_done_date", a.doneDate, "remark", a.comment, "ref_id", a.refId, "disease_id", a.diseaseId,
                "json_str", Json.write(o("farm_id", f.id, "clc_id", f.cropLifeCycleId, "activity_id", a.id, "title", a.title)));
    }

    /** GET_FARM_ACTVITIES_FOR_TIMELINE: the three tabs of a farm's crop cycle. */
    Object farmActivityTabs(Req r) {
        Store.User u = r.user();
        Store.Farm f = farmOf(store, u, r.need("farm_id"), r.p("crop_life_cycle_id"));
        List<JsonObject> tabs = new ArrayList<>();
        tabs.add(o("tab_name", "Upcoming", "e_tab_name", "upcoming", "farm_id", f.id, "actions", tasks(f, u, "upcoming")));
        tabs.add(o("tab_name", "Completed", "e_tab_name", "completed", "farm_id", f.id, "actions", tasks(f, u, "completed")));
        tabs.add(o("tab_name", "Missed", "e_tab_name", "missed", "farm_id", f.id, "actions", tasks(f, u, "missed")));
        return ok("result", tabs);
    }

    /** ADD_ACTIVITY_FOR_TIMELINE: records an activity / expense (or income, trans_type 1) on a farm. */
    Object addActivity(Req r) {
        Store.User u = r.user();
        String farmId = r.p("farm_id");
        if (farmId.isEmpty() && r.has("json")) {
            farmId = str(JsonParser.parseString(r.p("json")).getAsJsonObject(), "farm_id");
        }
        Store.Farm f = farmOf(store, u, farmId, "");
        Store.Activity a = new Store.Activity();
        a.id = String.valueOf(store.nextId());
        a.userKey = u.key;
        a.farmId = f.id;
        a.cropLifeCycleId = r.p("crop_life_cycle_id", r.p("clc_id", f.cropLifeCycleId));
        a.createdOn = Store.now(Store.DATE_TIME);
        a.recordDate = Store.now(Store.DATE);
        applyActivity(a, r);
        store.activities.put(a.id, a);
        return ok("msg", "Activity saved", "id", a.id);
    }

    /** UPDATE_ACTIVITY_FOR_TIMELINE: changes a recorded activity (activity_id). */
    Object updateActivity(Req r) {
        Store.User u = r.user();
        Store.Activity a = store.activities.get(r.need("activity_id"));
        if (a == null || !a.userKey.equals(u.key)) {
            throw new Req.Fail("400", "Unknown activity");
        }
        applyActivity(a, r);
        return ok("msg", "Activity updated");
    }

    private static void applyActivity(Store.Activity a, Req r) {
        a.title = r.p("title", a.title);
        a.type = r.p("type", r.p("action_type", a.type));
        a.stage = r.p("stage", a.stage);
        a.desc = r.p("desc", a.desc);
        a.comment = r.p("comment", a.comment);
        a.diseaseId = r.p("disease_id", a.diseaseId);
        a.refId = r.p("ref_id", a.refId);
        a.referenceDate = r.p("act_reference_date", a.referenceDate);
        a.recordDate = r.p("act_record_date", a.recordDate);
        a.doneDate = r.p("act_done_date", a.doneDate);
        a.labourCost = r.p("lb_cost", a.labourCost);
        a.inputCost = r.p("in_cost", a.inputCost);
        a.machineryCost = r.p("mc_cost", a.machineryCost);
        a.transType = r.p("trans_type", a.transType);
        a.attachUrl = r.p("attach_url", a.attachUrl);
        a.completed = !"0".equals(r.p("is_completed", "1"));
        for (String cost : new String[]{a.labourCost, a.inputCost, a.machineryCost}) {
            if (!cost.isEmpty() && !cost.matches("[0-9]+(\\.[0-9]+)?")) {
                throw new Req.Fail("400", "Amounts must be numbers");
            }
        }
    }

    Object idNameList(String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : ref.list(list)) {
            out.add(o("id", str(i, "id"), "name", str(i, "name")));
        }
        return ok("result", out);
    }

    /** DISEASE_LIST: pests and diseases of a crop to pick for an activity. */
    Object diseaseChoices(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : ref.where("diseases", "crop", r.need("crop_code"))) {
            out.add(o("id", str(d, "id"), "name", str(d, "name")));
        }
        return ok("result", out);
    }

    // ---- lists for the farm forms ----

    Object crops(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : ref.list("crops")) {
            out.add(o("id", str(c, "code"), "name", str(c, "name"), "img_name", str(c, "img_name"), "selected", false));
        }
        return ok("result", out, "base_url", "/static/images/crops/");
    }

    Object npkIrrigations(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : ref.list("irrigation")) {
            out.add(o("id", str(i, "id"), "name", str(i, "name")));
        }
        return ok("result", out, "base_url", "/static/images/");
    }

    Object cropAges(Req r) {
        JsonObject crop = ref.crop(r.need("crop_code"));
        if (crop == null) {
            throw new Req.Fail("400", "Unknown crop");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement age : crop.getAsJsonArray("ages")) {
            String a = age.getAsString();
            out.add(o("id", a, "name", "NA".equals(a) ? "Not applicable" : a + " years"));
        }
        return ok("result", out, "base_url", "/static/images/");
    }

    // ---- reports and soil tests ----

    /** GET_USER_FARM_REPORTS: the farm's report pages, photo sharing and its soil-test requests. */
    Object reports(Req r) {
        Store.User u = r.user();
        String farmId = r.p("farm_id");
        List<JsonObject> menu = new ArrayList<>();
        for (JsonObject rep : ref.list("farm_reports")) {
            JsonObject m = rep.deepCopy();
            m.addProperty("link", str(rep, "link") + (str(rep, "link").contains("?") ? "&" : "?") + "farm_id=" + farmId);
            if (!m.has("img_share_limit")) {
                m.addProperty("img_share_limit", 3);
            }
            menu.add(m);
        }
        for (Store.SoilTest s : store.soilTests.values()) {
            if (s.userKey.equals(u.key) && (farmId.isEmpty() || farmId.equals(s.farmId))) {
                String step = ref.root.getAsJsonArray("soil_test_steps").get(stepsDone(s) - 1).getAsString();
                menu.add(o("id", s.id, "title", "Soil test " + s.uniqueId, "desc", s.cancelled ? "Cancelled" : step,
                        "icon", "/static/images/reports/soil.png", "type", "TR", "sub_type", "STR", "link", "", "img_share_limit", 0));
            }
        }
        return ok("menu", menu);
    }

    /** Steps done: one at booking, then one more each day, up to the last. */
    int stepsDone(Store.SoilTest s) {
        int steps = ref.root.getAsJsonArray("soil_test_steps").size();
        Date created = parseDate(s.createdOn);
        int days = created == null ? 0 : RefData.dayIndex(new Date()) - RefData.dayIndex(created);
        return s.cancelled ? s.stepsDone : Math.min(steps, s.stepsDone + days);
    }

    /** SOIL_TEST_ADD_REQUEST: POST books a soil test for a farm (farm_id); GET shows one (str_id). */
    Object soilTestRequest(Req r) {
        Store.User u = r.user();
        if ("POST".equals(r.method) && r.has("farm_id") && !r.has("str_id")) {
            Store.Farm f = farmOf(store, u, r.p("farm_id"), "");
            Store.SoilTest s = new Store.SoilTest();
            s.id = String.valueOf(store.nextId());
            s.userKey = u.key;
            s.farmId = f.id;
            s.uniqueId = String.format(Locale.US, "STR%05d", Integer.parseInt(s.id));
            s.createdOn = Store.now(Store.DATE_TIME);
            store.soilTests.put(s.id, s);
            return ok("msg", "Soil test booked: " + s.uniqueId, "request_id", s.id, "unique_id", s.uniqueId, "days_req", "4",
                    "info_link", r.base() + "/web/soil_test_request?part=learn");
        }
        Store.SoilTest s = store.soilTests.get(r.need("str_id"));
        if (s == null || !s.userKey.equals(u.key)) {
            throw new Req.Fail("400", "Unknown soil test request");
        }
        if ("POST".equals(r.method) && "cancel".equals(r.p("action"))) {
            s.stepsDone = stepsDone(s);
            s.cancelled = true;
        }
        Store.Farm f = store.farms.get(s.farmId);
        JsonArray steps = ref.root.getAsJsonArray("soil_test_steps");
        int done = stepsDone(s);
        Date created = parseDate(s.createdOn);
        List<JsonObject> status = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            status.add(o("date", i < done ? Store.format(RefData.daysFrom(created, i), Store.DATE) : "",
                    "info_text", steps.get(i).getAsString(), "remarks", steps.get(i).getAsString(),
                    "request_status", steps.get(i).getAsString(), "request_id", s.id,
                    "is_completed", String.valueOf(i < done), "info_link", ""));
        }
        JsonObject crop = f == null ? null : ref.crop(f.cropCode);
        return ok("is_cancelled", String.valueOf(s.cancelled), "is_cancelable", String.valueOf(!s.cancelled && done < 2),
                "result", o("farm_name", f == null ? "" : f.name, "crop_name", str(crop, "name"), "crop_code", f == null ? "" : f.cropCode,
                        "learn_how_to_url", "/web/soil_test_request?part=learn", "pick_up_location_url", "/web/soil_test_request?part=pickup",
                        "other_parameters", "", "str_id", s.id, "pick_up_point", "Taluka agriculture office, " + ref.nameOf("talukas", u.talukaId),
                        "unique_id", s.uniqueId, "subscriber_id", u.can, "str_status", status));
    }

    // ---- nutrients ----

    /** GET_RECOMMENDATION_AS_PER_DAS: fertiliser plan for the farm (add_on_id) at a crop age (das). */
    Object recommendation(Req r) {
        Store.User u = r.user();
        String addOn = r.need("add_on_id");
        Store.Farm farm = null;
        for (Store.Farm f : store.farmsOf(u.key)) {
            if (addOn.equals(f.fnId) || addOn.equals(f.id)) {
                farm = f;
            }
        }
        if (farm == null) {
            throw new Req.Fail("400", "Unknown farm");
        }
        int das = (int) parse(r.p("das", String.valueOf(das(farm))));
        JsonObject plan = null;
        for (JsonObject n : ref.where("npk", "crop", farm.cropCode)) {
            if (num(n, "das") <= das && (plan == null || num(n, "das") > num(plan, "das"))) {
                plan = n;
            }
        }
        if (plan == null) {
            throw new Req.Fail("400", "No fertiliser advice for this crop yet");
        }
        double acres = Math.max(parse(farm.area), 1);
        JsonObject prices = ref.root.getAsJsonObject("fertilizer_prices");
        List<JsonObject> options = new ArrayList<>();
        for (JsonElement e : plan.getAsJsonArray("options")) {
            List<JsonObject> data = new ArrayList<>();
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("data")) {
                JsonObject item = d.getAsJsonObject();
                double qty = Math.round(num(item, "quantity") * acres * 10) / 10.0;
                double rate = prices.has(str(item, "e_name")) ? prices.get(str(item, "e_name")).getAsDouble() : 0;
                data.add(o("name", str(item, "name"), "e_name", str(item, "e_name"), "quantity", qty,
                        "amount", "Rs " + fmt(qty * rate), "unit", "kg"));
            }
            options.add(o("name", str(e.getAsJsonObject(), "name"), "data", data));
        }
        Date sown = parseDate(farm.sowingDate);
        return ok("result", o("id", farm.fnId + "-" + str(plan, "das"), "day", str(plan, "das"),
                "date_of_app", sown == null ? "" : Store.format(RefData.daysFrom(sown, (int) num(plan, "das")), Store.DATE),
                "npk_options", options, "nutrient", plan.getAsJsonArray("procedure"), "das", (int) num(plan, "das"),
                "method", str(plan, "method"), "method_name", str(plan, "method_name"), "img_name", farm.cropCode.toLowerCase(),
                "nutrient_codes", str(plan, "nutrient_codes"), "instructions", str(plan, "name") + " for " + fmt(acres) + " acre"));
    }

    /** GET_NUTRIENT_DEFICIENCY: deficiency symptoms of the nutrients for the crop. */
    Object deficiencies(Req r) {
        List<String> codes = r.list("nutrient_codes");
        String crop = r.p("crop_code");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : ref.where("diseases", "type", "DF")) {
            if ((crop.isEmpty() || str(d, "crop").equals(crop)) && codes.contains(str(d, "nutrient"))) {
                out.add(o("id", str(d, "id"), "nutrient", str(d, "name"), "deficiency", str(d, "symptoms"),
                        "thumbnail", r.base() + "/static/images/cd/" + str(d, "id").toLowerCase() + ".jpg", "type", "DF"));
            }
        }
        boolean traders = false;
        for (JsonObject t : ref.list("traders")) {
            for (String c : codes) {
                traders |= t.getAsJsonArray("nutrients").toString().contains("\"" + c + "\"")
                        && ref.stateOfTaluka(str(t, "taluka")).equals(r.p("state_code"));
            }
        }
        return ok("show_traders", traders, "result", out);
    }

    /** LINK_FARM_CD / LINK_FARM_FN: puts a farm's crop under a Crop Doctor slot / the nutrient service. */
    Object link(Req r, boolean cropDoc) {
        Store.User u = r.user();
        Store.Farm f = farmOf(store, u, r.need("farm_id"), "");
        String code = cropDoc ? "cd" : "st";
        int slots = ExpertApi.activeCount(store, ref, u.key, code) * (cropDoc ? Integer.parseInt(ref.app("crop_doc_slots_per_package")) : 5);
        int used = 0;
        for (Store.Farm x : store.farmsOf(u.key)) {
            used += "0".equals(cropDoc ? x.cdId : x.fnId) ? 0 : 1;
        }
        if (used >= slots) {
            throw new Req.Fail("400", cropDoc ? "Buy a Crop Doctor package to add this crop" : "Buy a Soil Doctor package to add this farm");
        }
        if (cropDoc) {
            f.cdId = r.p("cropdoc_id", String.valueOf(store.nextId()));
        } else {
            f.fnId = String.valueOf(store.nextId());
        }
        return ok("msg", f.name + " is linked", "result", new ArrayList<JsonObject>());
    }
}
