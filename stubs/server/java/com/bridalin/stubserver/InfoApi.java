/*
 * Backend replacement (test-only): weather, weather alerts, the alerts inbox, pest alerts and
 * the timeline feed of the stand-in for the app's server.
 */
package com.bridalin.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.bridalin.stubserver.Json.num;
import static com.bridalin.stubserver.Json.o;
import static com.bridalin.stubserver.Json.ok;
import static com.bridalin.stubserver.Json.str;

final class InfoApi {

    private final Store store;
    private final RefData ref;
    private final FarmApi farms;

    InfoApi(Store store, RefData ref) {
        this.store = store;
        this.ref = ref;
        this.farms = new FarmApi(store, ref);
    }

    /** Date of a data-file item dated "days_ago", at the given hour. */
    private static Date itemDate(JsonObject item, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -(int) num(item, "days_ago"));
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }

    /** last_updated_on ("dd-MM-yyyy" or "dd-MM-yyyy HH:mm:ss"); null when absent. */
    private static Date since(Req r) {
        String s = r.p("last_updated_on");
        for (String pattern : new String[]{Store.DATE_TIME, Store.DATE}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(s);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    private String stateOf(Req r) {
        String taluka = r.p("taluka_id");
        String state = ref.stateOfTaluka(taluka);
        return state.isEmpty() ? r.p("state_id") : state;
    }

    /** GET_WEATHER_ALERTS: weather alerts of the taluka's state, newest first. */
    Object weatherAlerts(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : ref.where("weather_alerts", "state", stateOf(r))) {
            out.add(o("id", str(a, "id"), "category", str(a, "category"), "text", str(a, "text"),
                    "created_on", Store.format(itemDate(a, 6), Store.DATE_TIME), "tags", str(a, "tags")));
        }
        return ok("result", out);
    }

    /** GET_WEATHER_VARIABLE: num_days_forecast days for the taluka, and today's hours (show_current=1). */
    Object weather(Req r) {
        String taluka = r.need("taluka_id");
        if (ref.byId("talukas", taluka) == null) {
            throw new Req.Fail("400", "No weather for this taluka");
        }
        int days = (int) Math.max(1, Math.min(14, FarmApi.parse(r.p("num_days_forecast", "6"))));
        List<JsonObject> result = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            result.add(FarmApi.weatherJson(ref, taluka, RefData.daysFrom(new Date(), i), i));
        }
        JsonObject reply = ok("result", result);
        if ("1".equals(r.p("show_current"))) {
            JsonObject w = ref.weatherOn(taluka, new Date());
            double low = num(w, "low"), high = num(w, "high");
            List<JsonObject> hours = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            for (int h = 0; h < 24; h++) {
                c.set(Calendar.HOUR_OF_DAY, h);
                c.set(Calendar.MINUTE, 0);
                double t = low + (high - low) * Math.max(0, Math.sin(Math.PI * (h - 6) / 12.0));
                hours.add(o("dt", Store.format(c.getTime(), "yyyy-MM-dd'T'HH:mm"), "s", str(w, "sky_img"),
                        "t", String.valueOf(Math.round(t)), "ws", str(w, "wind"), "rh", str(w, "humidity"),
                        "wn", str(w, "wind_dir"), "pp", str(w, "rain_probability"),
                        "pr", FarmApi.fmt(FarmApi.parse(str(w, "rain")) / 24)));
            }
            reply.add("current", o("data", hours));
        }
        return reply;
    }

    /**
     * GET_ALERTS_V2: alerts of the last 8 days for the user's state, plus a daily price alert
     * for each of the user's price points.
     */
    Object alerts(Req r) {
        Store.User u = r.user();
        String state = stateOf(r);
        if (state.isEmpty()) {
            state = u.stateId;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : ref.list("alerts")) {
            if ((str(a, "state").isEmpty() || str(a, "state").equals(state)) && num(a, "days_ago") < 8) {
                String link = str(a, "link");
                out.add(o("id", str(a, "id"), "category", str(a, "category"), "text", str(a, "text"),
                        "timestamp", Store.format(itemDate(a, 7), Store.DATE_TIME), "link", link.isEmpty() ? "" : r.base() + link));
            }
        }
        for (Store.PricePoint p : store.pricePointsOf(u.key)) {
            JsonObject row = ref.priceRow(p.varietyId, p.marketId);
            if (row == null) {
                continue;
            }
            long[] price = RefData.priceOn(row, new Date());
            JsonObject[] v = ref.variety(p.varietyId);
            out.add(0, o("id", "PR" + p.id + "-" + RefData.dayIndex(new Date()), "category", "Price",
                    "text", str(v[0], "name") + " at " + ref.nameOf("markets", p.marketId) + ": Rs " + price[2] + " per quintal today",
                    "timestamp", Store.now(Store.DATE) + " 10:00:00",
                    "link", r.base() + "/web/price_chart?ric_id=" + p.ric));
        }
        return ok("result", out);
    }

    /** GET_PEST_ALERTS: pest reports for the map, filtered by the page's params (crop, days). */
    Object pestAlerts(Req r) {
        String crop = r.p("crop");
        int days = (int) FarmApi.parse(r.p("days", "30"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : ref.list("pest_alerts")) {
            if ((crop.isEmpty() || crop.equals(str(a, "crop"))) && num(a, "days_ago") <= days) {
                out.add(o("latitude", str(a, "lat"), "longitude", str(a, "lng"), "problem_name_ver", str(a, "problem"),
                        "problem_summary", str(a, "summary") + " (" + Store.format(itemDate(a, 9), Store.DATE) + ")",
                        "icon_url", "/static/images/pest/" + str(a, "crop").toLowerCase() + ".png"));
            }
        }
        return ok("result", out);
    }

    private static String today() {
        return Store.now(Store.DATE_TIME);
    }

    /**
     * GET_FEEDS_FOR_TIMELINE: cards for the user: weather of the taluka, a price card per RIC
     * (rics), news and advice for the state and crops since last_updated_on, answered tickets,
     * a profile prompt while the profile is incomplete, and the farms' due activities.
     */
    Object timeline(Req r) {
        Store.User u = r.user();
        Date since = since(r);
        String taluka = r.p("taluka_id", u.talukaId);
        String state = r.p("state_id", u.stateId);
        List<JsonObject> result = new ArrayList<>();
        int days = (int) Math.max(1, Math.min(7, FarmApi.parse(r.p("num_days_forecast", "7"))));
        if (ref.byId("talukas", taluka) != null) {
            List<JsonObject> weather = new ArrayList<>();
            for (int i = 0; i < days; i++) {
                weather.add(FarmApi.weatherJson(ref, taluka, RefData.daysFrom(new Date(), i), i));
            }
            JsonObject card = o("id", "weather-" + taluka, "card_type", "weather", "title", ref.nameOf("talukas", taluka),
                    "create_time", today(), "weather", weather);
            // The card opens the hourly weather of a farm, the user's first one.
            for (Store.Farm f : store.farmsOf(u.key)) {
                card.addProperty("farm_id", f.id);
                card.addProperty("farm_name", f.name);
                break;
            }
            result.add(card);
        }
        for (String ric : r.list("rics")) {
            String[] parts = ric.split("-");
            JsonObject row = parts.length < 3 ? null : ref.priceRow(parts[0], parts[2]);
            if (row == null) {
                continue;
            }
            JsonObject[] v = ref.variety(parts[0]);
            String ppId = "";
            for (Store.PricePoint p : store.pricePointsOf(u.key)) {
                ppId = p.ric.equals(ric) ? p.id : ppId;
            }
            List<JsonObject> prices = new ArrayList<>();
            for (int d = 0; d < 3; d++) {
                Date day = RefData.daysFrom(new Date(), -d);
                long[] p = RefData.priceOn(row, day);
                long prev = RefData.priceOn(row, RefData.daysFrom(day, -1))[2];
                String when = Store.format(day, Store.DATE) + " 10:00:00";
                prices.add(o("id", ppId, "ric", ric, "crop_code", str(v[1], "code"), "variety_code", parts[0],
                        "market_code", parts[2], "crop_name", str(v[0], "name"), "market_name", ref.nameOf("markets", parts[2]),
                        "low", String.valueOf(p[0]), "high", String.valueOf(p[1]), "average", String.valueOf(p[2]),
                        "punit", "Rs/Quintal", "vunit", "Quintal", "display_date", when, "created_time", when,
                        "price_diff", prev == 0 ? "0" : FarmApi.fmt(Math.round((p[2] - prev) * 10000.0 / prev) / 100.0)));
            }
            result.add(o("id", "price-" + ric, "card_type", "price", "title", str(v[0], "name"), "create_time", today(), "price", prices));
        }
        List<String> crops = r.list("crops");
        for (Store.Farm f : store.farmsOf(u.key)) {
            if (!crops.contains(f.cropCode)) {
                crops.add(f.cropCode);
            }
        }
        for (JsonObject n : ref.list("news")) {
            Date when = itemDate(n, 8);
            if ((str(n, "state").isEmpty() || str(n, "state").equals(state)) && num(n, "days_ago") < 7
                    && (since == null || !when.before(RefData.daysFrom(since, -1)))) {
                result.add(o("id", str(n, "id"), "card_type", "news", "title", str(n, "title"), "desc_text", str(n, "text"),
                        "create_time", Store.format(when, Store.DATE_TIME), "icon_url", "/static/images/icons/news.png",
                        "link", r.base() + "/web/news?details_id=" + str(n, "id") + "&language_id=" + u.languageId + "&state_code=" + state));
            }
        }
        for (JsonObject a : ref.list("advisories")) {
            Date when = itemDate(a, 9);
            if (crops.contains(str(a, "crop")) && (since == null || !when.before(RefData.daysFrom(since, -1)))) {
                result.add(o("id", str(a, "id"), "card_type", "advisory", "title", str(a, "title"), "desc_text", str(a, "text"),
                        "create_time", Store.format(when, Store.DATE_TIME), "icon_url", "/static/images/crops/" + str(a, "crop").toLowerCase() + ".png",
                        "link", r.base() + "/web/advisory?id=" + str(a, "id")));
            }
        }
        for (JsonObject a : ref.list("alerts")) {
            if ((str(a, "state").isEmpty() || str(a, "state").equals(state)) && num(a, "days_ago") < 7 && !str(a, "link").isEmpty()) {
                result.add(o("id", str(a, "id"), "card_type", "text_with_link", "title", str(a, "category"), "desc_text", str(a, "text"),
                        "create_time", Store.format(itemDate(a, 7), Store.DATE_TIME), "link", r.base() + str(a, "link")));
            }
        }
        for (Store.Farm f : store.farmsOf(u.key)) {
            result.addAll(farmCards(f));
        }
        List<JsonObject> messages = new ArrayList<>();
        if (u.lastName.isEmpty() || u.mobile.isEmpty() || u.dob.isEmpty()) {
            messages.add(o("id", "profile-" + u.key, "card_type", "profile", "title", "Complete your profile",
                    "desc_text", "Add your details so that advice fits your farm.", "create_time", today(),
                    "icon_url", "/static/images/icons/profile.png"));
        }
        for (Store.Ticket t : store.ticketsOf(u.key)) {
            Store.Message answer = ExpertApi.lastAnswer(t);
            if (answer != null) {
                messages.add(o("id", "ticket-" + t.id, "card_type", "qnc_res", "title", "Our expert answered #" + t.id,
                        "desc_text", answer.text, "create_time", answer.createdAt, "icon_url", "/static/images/icons/expert.png",
                        "ticket", ExpertApi.ticketJson(t)));
            }
        }
        List<JsonObject> activities = new ArrayList<>();
        for (Store.Farm f : store.farmsOf(u.key)) {
            for (String tab : new String[]{"upcoming", "missed", "completed"}) {
                for (JsonObject card : farms.tasks(f, u, tab)) {
                    if (tab.equals("completed")) {
                        // A recorded activity can be updated from its card.
                        card.add("card_options", Json.a(Collections.singletonList(
                                o("option_name", "Update", "option_type", "details", "action", "UPDATE", "is_option_shown", true))));
                    }
                    // Tasks by their due date, recorded activities by the day they were done.
                    Date due = FarmApi.parseDate(tab.equals("completed") ? str(card, "create_time").substring(0, 10)
                            : str(card, "activity_reference_date"));
                    int inDays = due == null ? 99 : RefData.dayIndex(due) - RefData.dayIndex(new Date());
                    if (inDays <= 7 && inDays >= -7) {
                        activities.add(card);
                    }
                }
            }
        }
        return ok("result", result, "msg_list", messages, "activities", activities,
                "question", new ArrayList<JsonObject>(), "feedback", new ArrayList<JsonObject>());
    }

    /**
     * The farm diary (a menu item opening AppMenus FARM, FarmFragment): the cards of every farm,
     * then all of its tasks and recorded activities.
     */
    Object farmTimeline(Req r) {
        Store.User u = r.user();
        List<JsonObject> cards = new ArrayList<>();
        List<JsonObject> activities = new ArrayList<>();
        for (Store.Farm f : store.farmsOf(u.key)) {
            cards.addAll(farmCards(f));
            for (String tab : new String[]{"upcoming", "missed", "completed"}) {
                activities.addAll(farms.tasks(f, u, tab));
            }
        }
        return ok("msg_list", cards, "activities", activities);
    }

    /**
     * Cards of one farm: the disease to watch at the crop's age (crop doctor; cd_id is the farm's
     * crop doctor link, "0" when it has none), the fertiliser plan of a farm linked to the
     * nutrient service, and the farm's photos.
     */
    private List<JsonObject> farmCards(Store.Farm f) {
        List<JsonObject> out = new ArrayList<>();
        int das = FarmApi.das(f);
        JsonObject disease = null;
        for (JsonObject d : ref.where("diseases", "crop", f.cropCode)) {
            if (num(d, "das") <= das && (disease == null || num(d, "das") > num(disease, "das"))) {
                disease = d;
            }
        }
        if (disease != null) {
            out.add(o("id", "cd-" + f.id + "-" + str(disease, "id"), "card_type", "cropdoc", "title", str(disease, "name") + " in " + f.name,
                    "desc_text", str(disease, "symptoms"), "create_time", today(), "farm_id", f.id, "crop_code", f.cropCode,
                    "icon_url", "/static/images/crops/" + f.cropCode.toLowerCase() + ".png",
                    "crop_doc_adv", o("cd_id", f.cdId, "disease_id", str(disease, "id"), "disease_name", str(disease, "name"),
                            "sowing_date", f.sowingDate, "crop_code", f.cropCode)));
        }
        if (!"0".equals(f.fnId)) {
            out.add(o("id", "fn-" + f.id + "-" + das, "card_type", "farmNutri", "title", "Fertiliser plan for " + f.name,
                    "subject", f.name, "desc_text", "Nutrients your crop needs at " + das + " days", "create_time", today(),
                    "farm_id", f.id, "crop_code", f.cropCode, "add_on_id", f.fnId, "recommendation", o("das", das, "crop_code", f.cropCode),
                    "icon_url", "/static/images/crops/" + f.cropCode.toLowerCase() + ".png"));
        }
        for (int i = 0; i < f.images.size(); i++) {
            out.add(o("id", "img-" + f.id + "-" + i, "card_type", "image", "title", f.name, "create_time", today(),
                    "farm_id", f.id, "img_url", f.images.get(i)));
        }
        return out;
    }

    /**
     * The list page of the "Headlines" menu item (its "api"): the news of the user's state of the
     * last "days" days (the item's PARAM), newest first, with links on this server.
     */
    Object newsCards(Req r) {
        Store.User u = r.user();
        int days = (int) FarmApi.parse(r.p("days", "7"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : ref.list("news")) {
            if ((str(n, "state").isEmpty() || str(n, "state").equals(u.stateId)) && num(n, "days_ago") < days) {
                out.add(o("id", str(n, "id"), "card_type", "news", "title", str(n, "title"), "desc_text", str(n, "text"),
                        "create_time", Store.format(itemDate(n, 8), Store.DATE_TIME), "icon_url", "/static/images/icons/news.png",
                        "link", "/web/news?details_id=" + str(n, "id") + "&language_id=" + u.languageId + "&state_code=" + u.stateId));
            }
        }
        return ok("result", out);
    }

    /** POST_TIMELINE_ANSWER: the user's answer to a card (action_type, json of the card). */
    Object timelineAnswer(Req r) {
        Store.User u = r.user();
        Store.Rating a = new Store.Rating();
        a.userKey = u.key;
        a.mode = r.need("action_type");
        a.createdOn = Store.now(Store.DATE_TIME);
        if (r.has("json")) {
            JsonElement json = JsonParser.parseString(r.p("json"));
            a.id = json.isJsonObject() ? str(json.getAsJsonObject(), "ref_id") : "";
            a.rating = r.p("json");
        }
        store.ratings.add(a);
        return ok("msg", "Thank you");
    }
}
