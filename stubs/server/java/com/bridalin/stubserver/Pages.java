/*
 * Backend replacement (test-only): the web pages the app opens in WebViews (terms, FAQ,
 * subscription, "why" pages, news and advice, pest map panel, price chart, farm map and forms,
 * activity and expense forms, reports, soil-test booking, product info) and the images it
 * loads, served by the stand-in for the app's server. Plain HTML; forms post to the same
 * server's /api endpoints and then call the app's JS bridge (appJSInterface) where it expects.
 */
package com.bridalin.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.bridalin.stubserver.Json.num;
import static com.bridalin.stubserver.Json.str;

final class Pages {

    private final Store store;
    private final RefData ref;
    private final FarmApi farms;

    Pages(Store store, RefData ref) {
        this.store = store;
        this.ref = ref;
        this.farms = new FarmApi(store, ref);
    }

    // ---- shared page parts ----

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static BackendServer.Raw page(String title, String body) {
        return page(title, "", body);
    }

    /** A page whose link previews (og: tags) show a description and an image. */
    private static BackendServer.Raw article(Req r, String title, String text, String image, String body) {
        return page(title, "<meta property=\"og:title\" content=\"" + esc(title) + "\"><meta property=\"og:description\" content=\""
                + esc(text) + "\"><meta property=\"og:image\" content=\"" + esc(r.base() + image) + "\"><meta property=\"og:url\" content=\""
                + esc(r.base() + r.path) + "\">", body);
    }

    private static BackendServer.Raw page(String title, String head, String body) {
        return BackendServer.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">" + head
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px;color:#222}h1{font-size:20px;color:#2e7d32}"
                + "h2{font-size:16px;margin:14px 0 4px}.card{border:1px solid #ddd;border-radius:6px;padding:10px;margin:8px 0}"
                + "label{display:block;margin:8px 0 2px}input,select,textarea{width:100%;padding:6px;box-sizing:border-box}"
                + "button{margin-top:12px;padding:10px;width:100%;background:#2e7d32;color:#fff;border:0;border-radius:4px}"
                + "table{border-collapse:collapse;width:100%}td,th{border-bottom:1px solid #eee;padding:4px;text-align:left}"
                + ".muted{color:#777;font-size:13px}#msg{margin-top:10px;color:#c62828}</style>"
                + "<script>function bridge(){return window.appJSInterface;}"
                + "function send(form,url,done){var d=new URLSearchParams(new FormData(form));"
                + "fetch(url,{method:'POST',body:d}).then(function(r){return r.json();}).then(function(j){"
                + "if(j.status=='200'){done(j);}else{document.getElementById('msg').textContent=j.msg;}});return false;}</script>"
                + "</head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    /** Hidden inputs carrying the user's key (and more) into a form. */
    private static String hidden(Req r, String... keys) {
        StringBuilder sb = new StringBuilder("<input type=\"hidden\" name=\"user_key\" value=\"" + esc(r.p("user_key")) + "\">");
        for (String k : keys) {
            sb.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(r.p(k))).append("\">");
        }
        return sb.toString();
    }

    private static String options(List<JsonObject> items, String idKey, String selected) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject i : items) {
            String id = str(i, idKey);
            sb.append("<option value=\"").append(esc(id)).append('"').append(id.equals(selected) ? " selected" : "")
                    .append('>').append(esc(str(i, "name"))).append("</option>");
        }
        return sb.toString();
    }

    private JsonObject json(Req r, String key) {
        try {
            JsonElement e = JsonParser.parseString(r.p(key));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    // ---- information pages ----

    Object terms(Req r) {
        return page("Terms and conditions", "<p>This service gives weather, market prices and crop advice for the "
                + "location in your profile. Advice is general; check with your local expert before you act on it.</p>"
                + "<p>Your mobile number, location and farm details are used to give you this service and are not sold.</p>"
                + "<p>Paid packages are bought through your dealer; the app takes no payment.</p>"
                + "<p class=\"muted\">Language: " + esc(r.p("language_id", "EN")) + "</p>");
    }

    Object faq(Req r) {
        String page = r.p("page");
        StringBuilder sb = new StringBuilder();
        for (JsonObject f : ref.list("faq")) {
            if (str(f, "page").equals(page) || str(f, "page").isEmpty()) {
                sb.append("<div class=\"card\"><b>").append(esc(str(f, "q"))).append("</b><p>").append(esc(str(f, "a"))).append("</p></div>");
            }
        }
        return page("Frequently asked questions", sb.toString());
    }

    /** GET_SUBSCRIPTION / PRODUCT_LISTING_URL: the packages and what the user has. */
    Object subscription(Req r) {
        Store.User u = r.userOrNull();
        StringBuilder sb = new StringBuilder();
        for (JsonObject pkg : ref.list("packages")) {
            boolean active = u != null && ExpertApi.activeCount(store, ref, u.key, str(pkg, "code")) > 0;
            sb.append("<div class=\"card\"><b>").append(esc(str(pkg, "name"))).append("</b> - Rs ").append(esc(str(pkg, "price")))
                    .append(" for ").append(esc(str(pkg, "validity_days"))).append(" days<ul>");
            for (JsonElement t : pkg.getAsJsonArray("tools")) {
                sb.append("<li>").append(esc(t.getAsString())).append("</li>");
            }
            sb.append("</ul>").append(active ? "<b>Active</b>" : "<span class=\"muted\">Ask your dealer to activate this package.</span>")
                    .append("</div>");
        }
        return page("Smart tools", (u == null ? "" : "<p>Customer number: " + esc(u.can) + "</p>") + sb);
    }

    Object why(Req r, String code) {
        JsonObject pkg = ref.find("packages", "code", code);
        String name = pkg == null ? "Farm Nutrition" : str(pkg, "name");
        StringBuilder sb = new StringBuilder("<p>Why " + esc(name) + "?</p><ul>");
        if (pkg != null) {
            for (JsonElement t : pkg.getAsJsonArray("tools")) {
                sb.append("<li>").append(esc(t.getAsString())).append("</li>");
            }
        } else {
            sb.append("<li>Fertiliser doses for the age of your crop</li><li>Deficiency symptoms</li>");
        }
        sb.append("</ul><p>Price: Rs ").append(esc(pkg == null ? "" : str(pkg, "price")))
                .append(". Ask your dealer to activate it for customer number ")
                .append(esc(r.userOrNull() == null ? "" : r.userOrNull().can)).append(".</p>");
        return page(name, sb.toString());
    }

    Object newsList(Req r) {
        String state = r.p("state_id", r.p("State_id"));
        StringBuilder sb = new StringBuilder();
        for (JsonObject n : ref.list("news")) {
            if (str(n, "state").isEmpty() || str(n, "state").equals(state)) {
                sb.append("<div class=\"card\"><a href=\"/web/news?details_id=").append(esc(str(n, "id"))).append("\">")
                        .append(esc(str(n, "title"))).append("</a><p class=\"muted\">").append(esc(str(n, "text"))).append("</p></div>");
            }
        }
        return page("News", sb.toString());
    }

    Object news(Req r) {
        JsonObject n = ref.byId("news", r.need("details_id"));
        if (n == null) {
            return new BackendServer.Raw(404, "text/plain", "no such news".getBytes());
        }
        return article(r, str(n, "title"), str(n, "text"), "/static/images/news/" + str(n, "id").toLowerCase() + ".png",
                "<img src=\"/static/images/news/" + esc(str(n, "id").toLowerCase()) + ".png\" width=\"96\"><p>" + esc(str(n, "text")) + "</p>");
    }

    Object advisoryList(Req r) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject a : ref.list("advisories")) {
            sb.append("<div class=\"card\"><a href=\"/web/advisory?id=").append(esc(str(a, "id"))).append("\">")
                    .append(esc(str(a, "title"))).append("</a></div>");
        }
        return page("Advisory", sb.toString());
    }

    Object advisory(Req r) {
        JsonObject a = ref.byId("advisories", r.need("id"));
        if (a == null) {
            return new BackendServer.Raw(404, "text/plain", "no such advice".getBytes());
        }
        return article(r, str(a, "title"), str(a, "text"), "/static/images/crops/" + str(a, "crop").toLowerCase() + ".png",
                "<p>" + esc(str(a, "text")) + "</p><p class=\"muted\">Crop: "
                + esc(str(ref.crop(str(a, "crop")), "name")) + "</p>");
    }

    Object alert(Req r) {
        JsonObject a = ref.byId("weather_alerts", r.need("id"));
        if (a == null) {
            return new BackendServer.Raw(404, "text/plain", "no such alert".getBytes());
        }
        return page(str(a, "category") + " alert", "<p>" + esc(str(a, "text")) + "</p>");
    }

    /** The pest alert panel: a crop filter that asks the app to redraw the map (applyMapFilter). */
    Object pestAlerts(Req r) {
        StringBuilder crops = new StringBuilder("<option value=\"\">All crops</option>");
        crops.append(options(renameCode(ref.list("crops")), "id", r.p("crop")));
        String params = "{&quot;crop&quot;:&quot;&quot;,&quot;days&quot;:&quot;30&quot;}";
        return page("Pest alerts", "<p>Pests and diseases reported near you.</p>"
                + "<label>Crop</label><select id=\"crop\">" + crops + "</select>"
                + "<label>Reported in the last</label><select id=\"days\"><option value=\"7\">7 days</option>"
                + "<option value=\"30\" selected>30 days</option></select>"
                + "<button onclick=\"var p=JSON.stringify({crop:document.getElementById('crop').value,"
                + "days:document.getElementById('days').value});if(bridge()){bridge().applyMapFilter(p);}\">Show on map</button>"
                + "<button onclick=\"if(bridge()){bridge().openAlertMap('Pest alerts','" + params + "','/web/pest_alerts','"
                + esc(r.p("lat", "20.5937")) + "','" + esc(r.p("lng", "78.9629")) + "','/static/images/icons/me.png');}\">Open map</button>");
    }

    private static List<JsonObject> renameCode(List<JsonObject> crops) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : crops) {
            out.add(Json.o("id", str(c, "code"), "name", str(c, "name")));
        }
        return out;
    }

    /** PRICE_CHART_URL: a line chart of the daily modal price of each RIC (ric_id, comma list) over 15 days. */
    Object priceChart(Req r) {
        List<String> rics = r.list("ric_id");
        rics.addAll(r.list("rics"));
        List<String> markets = r.list("market_name");
        StringBuilder svg = new StringBuilder();
        StringBuilder legend = new StringBuilder();
        String[] colors = {"#2e7d32", "#e65100", "#1565c0", "#6a1b9a"};
        List<long[]> all = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        for (String ric : rics) {
            String[] p = ric.split("-");
            JsonObject row = p.length < 3 ? null : ref.priceRow(p[0], p[2]);
            if (row != null && !rows.contains(row)) {
                rows.add(row);
                long[] series = new long[15];
                for (int d = 0; d < 15; d++) {
                    series[d] = RefData.priceOn(row, RefData.daysFrom(new Date(), d - 14))[2];
                }
                all.add(series);
            }
        }
        long min = Long.MAX_VALUE, max = 0;
        for (long[] s : all) {
            for (long v : s) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        for (int i = 0; i < all.size(); i++) {
            StringBuilder pts = new StringBuilder();
            for (int d = 0; d < 15; d++) {
                double y = 180 - (max == min ? 90 : (all.get(i)[d] - min) * 160.0 / (max - min)) - 10;
                pts.append(String.format(Locale.US, "%.1f,%.1f ", 20 + d * 20.0, y));
            }
            String color = colors[i % colors.length];
            svg.append("<polyline fill=\"none\" stroke=\"").append(color).append("\" stroke-width=\"2\" points=\"").append(pts).append("\"/>");
            JsonObject row = rows.get(i);
            String market = i < markets.size() ? markets.get(i) : ref.nameOf("markets", str(row, "market"));
            legend.append("<div style=\"color:").append(color).append("\">").append(esc(str(ref.variety(str(row, "variety"))[0], "name")))
                    .append(" - ").append(esc(market)).append(": Rs ").append(all.get(i)[14]).append(" today</div>");
        }
        if (all.isEmpty()) {
            return page("Price trend", "<p>No prices for this selection.</p>");
        }
        return page("Price trend", "<svg viewBox=\"0 0 320 190\" width=\"100%\"><text x=\"0\" y=\"10\" font-size=\"9\">Rs " + max
                + "</text><text x=\"0\" y=\"188\" font-size=\"9\">Rs " + min + "</text>" + svg + "</svg>" + legend
                + "<p class=\"muted\">Rs per quintal, last 15 days</p>");
    }

    /** HOURLY_WEATHER: a farm's weather on a day (farm_name, date, jsonStr = the day's Weather). */
    Object hourlyWeather(Req r) {
        JsonObject w = json(r, "jsonStr");
        return page("Weather - " + r.p("farm_name"), "<div class=\"card\"><b>" + esc(r.p("date")) + "</b><p>"
                + esc(str(w, "sky_description")) + "</p><table><tr><td>High / low</td><td>" + esc(str(w, "high_temp")) + " / "
                + esc(str(w, "low_temp")) + " &deg;C</td></tr><tr><td>Rain</td><td>" + esc(str(w, "precipitationtext"))
                + "</td></tr><tr><td>Humidity</td><td>" + esc(str(w, "humidity")) + " %</td></tr><tr><td>Wind</td><td>"
                + esc(str(w, "wind_speed")) + " km/h " + esc(str(w, "wind_direction")) + "</td></tr></table></div>");
    }

    /** FARM_LOCATION_MAP_HTML_URL: the farm's boundary drawn from lat_lng_json. */
    Object farmMap(Req r) {
        List<double[]> pts = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.p("lat_lng_json")).getAsJsonArray()) {
                pts.add(new double[]{num(e.getAsJsonObject(), "lat"), num(e.getAsJsonObject(), "lng")});
            }
        } catch (RuntimeException ignored) {
            // no boundary
        }
        if (pts.size() < 3) {
            return page(r.p("farm_name", "Farm"), "<p>The boundary of this farm is not marked yet.</p>");
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (double[] p : pts) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 1e-6);
        StringBuilder poly = new StringBuilder();
        for (double[] p : pts) {
            poly.append(String.format(Locale.US, "%.1f,%.1f ", 10 + (p[1] - minLng) / span * 280, 10 + (maxLat - p[0]) / span * 280));
        }
        return page(r.p("farm_name", "Farm"), "<svg viewBox=\"0 0 300 300\" width=\"100%\" style=\"background:#e8f5e9\">"
                + "<polygon points=\"" + poly + "\" fill=\"#81c784\" stroke=\"#1b5e20\" stroke-width=\"2\"/></svg>"
                + "<p>Area: " + FarmApi.acres(RefData.Geo.areaM2(pts)) + " acre</p>");
    }

    // ---- forms ----

    private String farmForm(Req r, Store.Farm f, String api, String bridgeCall, String button) {
        List<JsonObject> crops = renameCode(ref.list("crops"));
        double marked = FarmApi.parse(r.p("area"));
        return "<form onsubmit=\"return send(this,'" + api + "',function(j){if(bridge()){" + bridgeCall
                + "}else{document.getElementById('msg').textContent=j.msg;}})\">" + hidden(r)
                + (f == null ? "" : "<input type=\"hidden\" name=\"farm_id\" value=\"" + esc(f.id) + "\">"
                + "<input type=\"hidden\" name=\"crop_life_cycle_id\" value=\"" + esc(f.cropLifeCycleId) + "\">"
                + "<input type=\"hidden\" name=\"is_clc_completed\" value=\"" + esc(r.p("is_clc_completed", "0")) + "\">")
                + "<input type=\"hidden\" name=\"lat_lng_json\" value=\"" + esc(r.p("lat_lng_json")) + "\">"
                + "<label>Farm name</label><input name=\"farm_name\" required value=\"" + esc(f == null ? "" : f.name) + "\">"
                + "<label>Crop</label><select name=\"crop_code\">" + options(crops, "id", f == null ? "" : f.cropCode) + "</select>"
                + "<label>Sowing date</label><input name=\"sowing_date\" placeholder=\"dd-mm-yyyy\" required value=\""
                + esc(f == null ? "" : f.sowingDate) + "\">"
                + "<label>Irrigation</label><select name=\"irrigation_type\">" + options(ref.list("irrigation"), "id", f == null ? "" : f.irrigationId) + "</select>"
                // A marked boundary comes with its area in square metres, saved as it came.
                + (r.has("lat_lng_json") && marked > 0
                ? "<input type=\"hidden\" name=\"area\" value=\"" + esc(r.p("area")) + "\"><p>Area: " + FarmApi.acres(marked) + " acre</p>"
                : "<label>Area (acre)</label><input name=\"area\" inputmode=\"decimal\" value=\"" + esc(f == null ? "" : f.area) + "\">")
                + "<label>Seed variety</label><input name=\"seed_variety\" value=\"" + esc(f == null ? "" : f.seedVariety) + "\">"
                + "<button type=\"submit\">" + button + "</button><div id=\"msg\"></div></form>";
    }

    /** The add-farm pop-up (AddFarmPartOne.html): posts ADD_NEW_FARM, then appJSInterface.farmAdded. */
    Object addFarm(Req r) {
        return page("Add a farm", farmForm(r, null, "/api/add_new_farm", "bridge().farmAdded(j.msg);", "Add farm"));
    }

    /** ADD_EDIT_FARM: the edit form of a farm (json = its json_str); posts UPDATE_FARM_DETAILS, then farmUpdated. */
    Object editFarm(Req r) {
        Store.User u = r.user();
        Store.Farm f = FarmApi.farmOf(store, u, str(json(r, "json"), "farm_id").isEmpty() ? r.p("farm_id") : str(json(r, "json"), "farm_id"), "");
        String title = "1".equals(r.p("is_clc_completed")) ? "Start a new crop on " + f.name : "Edit " + f.name;
        return page(title, farmForm(r, f, "/api/update_farm_details", "bridge().farmUpdated(j.msg);", "Save"));
    }

    /** CLC_FARM_DETAILS: a closed crop cycle (json = its json_str). */
    Object closedFarm(Req r) {
        JsonObject j = json(r, "json");
        return page(str(j, "farm_name"), "<p>Crop: " + esc(str(ref.crop(str(j, "crop_code")), "name")) + "</p><p>Sown: "
                + esc(str(j, "sowing_date")) + "</p><p>Area: " + esc(str(j, "area")) + " acre</p>");
    }

    /**
     * ADD_FARM_ACTIVITY, DONE_ACTIVITY_POPUP and ADD_EXPENSE_PAGE: records an activity with its
     * costs (json of a task card, or farm_id/clc_id), posts ADD_ACTIVITY_FOR_TIMELINE (for
     * action_type UPDATE: UPDATE_ACTIVITY_FOR_TIMELINE with the card's activity_id), then tells the
     * app (activityAdded, or farmAddedVTwo for the pop-up).
     */
    Object addActivity(Req r) {
        JsonObject task = json(r, "json");
        String farmId = str(task, "farm_id").isEmpty() ? r.p("farm_id") : str(task, "farm_id");
        String clcId = str(task, "clc_id").isEmpty() ? r.p("clc_id") : str(task, "clc_id");
        boolean popup = r.path.endsWith("done_activity_popup") || r.path.endsWith("add_expense_page");
        String call = popup ? "bridge().farmAddedVTwo(j.msg);" : "bridge().activityAdded(j.msg);";
        Store.Activity old = "UPDATE".equals(r.p("action_type")) ? store.activities.get(str(task, "activity_id")) : null;
        if (old != null && !old.userKey.equals(r.user().key)) {
            throw new Req.Fail("400", "Unknown activity");
        }
        Store.Activity shown = old;
        if (shown == null) {
            shown = new Store.Activity();
            shown.type = r.p("action_type", "ACTIVITY");
            shown.doneDate = Store.now(Store.DATE);
        }
        StringBuilder stages = new StringBuilder();
        for (JsonObject s : ref.list("activity_stages")) {
            String name = str(s, "name");
            stages.append("<option").append(name.equals(str(task, "title")) ? " selected" : "").append('>').append(esc(name)).append("</option>");
        }
        return page(str(task, "title").isEmpty() ? "Record an activity" : str(task, "title"),
                "<form onsubmit=\"return send(this,'/api/" + (old == null ? "add" : "update") + "_activity_for_timeline',function(j){if(bridge()){" + call
                        + "}else{document.getElementById('msg').textContent=j.msg;}})\">" + hidden(r)
                        + (old == null ? "" : "<input type=\"hidden\" name=\"activity_id\" value=\"" + esc(old.id) + "\">")
                        + "<input type=\"hidden\" name=\"farm_id\" value=\"" + esc(farmId) + "\">"
                        + "<input type=\"hidden\" name=\"crop_life_cycle_id\" value=\"" + esc(clcId) + "\">"
                        + "<input type=\"hidden\" name=\"ref_id\" value=\"" + esc(str(task, "ref_id")) + "\">"
                        + "<input type=\"hidden\" name=\"type\" value=\"" + esc(shown.type) + "\">"
                        + "<input type=\"hidden\" name=\"trans_type\" value=\"2\"><input type=\"hidden\" name=\"is_completed\" value=\"1\">"
                        + "<input type=\"hidden\" name=\"act_reference_date\" value=\"" + esc(str(task, "date")) + "\">"
                        + "<label>Activity</label><select name=\"title\">" + stages + "</select>"
                        + "<label>Done on</label><input name=\"act_done_date\" value=\"" + esc(shown.doneDate) + "\">"
                        + "<label>Labour cost (Rs)</label><input name=\"lb_cost\" inputmode=\"numeric\" value=\"" + esc(shown.labourCost) + "\">"
                        + "<label>Input cost (Rs)</label><input name=\"in_cost\" inputmode=\"numeric\" value=\"" + esc(shown.inputCost) + "\">"
                        + "<label>Machinery cost (Rs)</label><input name=\"mc_cost\" inputmode=\"numeric\" value=\"" + esc(shown.machineryCost) + "\">"
                        + "<label>Remarks</label><textarea name=\"comment\">" + esc(shown.comment) + "</textarea>"
                        + "<button type=\"submit\">Save</button><div id=\"msg\"></div></form>");
    }

    /** ACTIVITY_TIME_PAGE: when a task is due (strJson = the card's json_str). */
    Object activityTime(Req r) {
        JsonObject j = json(r, "strJson");
        return page(str(j, "title").isEmpty() ? "Activity" : str(j, "title"), "<p>Due on " + esc(str(j, "date")) + "</p>");
    }

    /** FARM_EXPENCES: the expenses and income of a farm's crop, and a form to add income. */
    Object farmExpenses(Req r) {
        Store.User u = r.user();
        Store.Farm f = FarmApi.farmOf(store, u, r.need("farm_id"), r.p("clc_id"));
        JsonObject e = farms.expense(f, u);
        StringBuilder rows = new StringBuilder();
        for (Store.Activity a : store.activitiesOf(f.id, f.cropLifeCycleId)) {
            double cost = FarmApi.parse(a.labourCost) + FarmApi.parse(a.inputCost) + FarmApi.parse(a.machineryCost);
            rows.append("<tr><td>").append(esc(a.doneDate.isEmpty() ? a.recordDate : a.doneDate)).append("</td><td>")
                    .append(esc(a.title)).append("</td><td>").append("1".equals(a.transType) ? "+" + FarmApi.fmt(FarmApi.parse(a.inputCost))
                    : "-" + FarmApi.fmt(cost)).append("</td></tr>");
        }
        return page("Expenses - " + f.name, "<table><tr><th>Date</th><th>Activity</th><th>Rs</th></tr>" + rows + "</table>"
                + "<p>Expense: Rs " + str(e, "expense") + "<br>Income: Rs " + str(e, "income") + "<br>Balance: Rs " + str(e, "total")
                + "<br><span class=\"muted\">Expected yield " + str(e, "tn_yield") + " quintal, about Rs " + str(e, "tn_income") + "</span></p>"
                + "<h2>Add a sale</h2><form onsubmit=\"return send(this,'/api/add_activity_for_timeline',function(j){if(bridge()){"
                + "bridge().farmAddedVTwo(j.msg);}else{location.reload();}})\">" + hidden(r)
                + "<input type=\"hidden\" name=\"farm_id\" value=\"" + esc(f.id) + "\"><input type=\"hidden\" name=\"crop_life_cycle_id\" value=\""
                + esc(f.cropLifeCycleId) + "\"><input type=\"hidden\" name=\"trans_type\" value=\"1\"><input type=\"hidden\" name=\"title\" value=\"Sale\">"
                + "<label>Amount received (Rs)</label><input name=\"in_cost\" inputmode=\"numeric\">"
                + "<label>Quantity sold (quintal)</label><input name=\"mc_cost\" inputmode=\"decimal\">"
                + "<label>Date</label><input name=\"act_done_date\" value=\"" + Store.now(Store.DATE) + "\">"
                + "<button type=\"submit\">Save</button><div id=\"msg\"></div></form>");
    }

    /** Farm summary report (farm_id). */
    Object farmReport(Req r) {
        Store.User u = r.user();
        if (!r.has("farm_id")) {
            StringBuilder list = new StringBuilder();
            for (Store.Farm f : store.farmsOf(u.key)) {
                list.append("<div class=\"card\"><a href=\"/web/farm_report?user_key=").append(esc(u.key)).append("&farm_id=")
                        .append(esc(f.id)).append("&part=").append(esc(r.p("part"))).append("\">").append(esc(f.name)).append("</a></div>");
            }
            return page("Choose a farm", list.length() == 0 ? "<p>Add a farm first.</p>" : list.toString());
        }
        Store.Farm f = FarmApi.farmOf(store, u, r.p("farm_id"), "");
        if ("photos".equals(r.p("part"))) {
            StringBuilder imgs = new StringBuilder();
            for (String url : f.images) {
                imgs.append("<img src=\"").append(esc(url)).append("\" style=\"width:45%;margin:2%\">");
            }
            return page("Photos of " + f.name, f.images.isEmpty() ? "<p>Take photos of your crop and send them to our expert.</p>" : imgs.toString());
        }
        JsonObject e = farms.expense(f, u);
        StringBuilder acts = new StringBuilder();
        for (Store.Activity a : store.activitiesOf(f.id, f.cropLifeCycleId)) {
            acts.append("<li>").append(esc(a.doneDate.isEmpty() ? a.recordDate : a.doneDate)).append(" ").append(esc(a.title)).append("</li>");
        }
        return page("Report - " + f.name, "<p>Crop: " + esc(str(ref.crop(f.cropCode), "name")) + ", sown " + esc(f.sowingDate)
                + " (" + FarmApi.das(f) + " days)</p><p>Area: " + esc(f.area) + " acre</p><h2>Activities</h2><ul>" + acts
                + "</ul><p>Expense Rs " + str(e, "expense") + ", income Rs " + str(e, "income") + "</p>");
    }

    /** Booking a soil test for a farm (posts SOIL_TEST_ADD_REQUEST); part=learn / pickup are the help pages. */
    Object soilTestRequest(Req r) {
        if ("learn".equals(r.p("part"))) {
            return page("How to take a soil sample", "<ol><li>Take soil from 8-10 spots in a zig-zag, 15 cm deep.</li>"
                    + "<li>Mix it and keep half a kilo in the bag of the kit.</li><li>Write your farm name on the bag.</li></ol>");
        }
        if ("pickup".equals(r.p("part"))) {
            return page("Pick-up point", "<p>Hand over the sample at your taluka agriculture office on any working day.</p>");
        }
        Store.User u = r.user();
        return page("Request a soil test", "<form onsubmit=\"return send(this,'/api/soil_test_add_request',function(j){"
                + "document.getElementById('msg').style.color='#2e7d32';document.getElementById('msg').textContent=j.msg;})\">"
                + hidden(r) + "<label>Farm</label><select name=\"farm_id\">" + farmOptions(u, r.p("farm_id")) + "</select>"
                + "<button type=\"submit\">Book soil test</button><div id=\"msg\"></div></form>");
    }

    private String farmOptions(Store.User u, String selected) {
        StringBuilder sb = new StringBuilder();
        for (Store.Farm f : store.farmsOf(u.key)) {
            sb.append("<option value=\"").append(esc(f.id)).append('"').append(f.id.equals(selected) ? " selected" : "")
                    .append('>').append(esc(f.name)).append("</option>");
        }
        return sb.toString();
    }

    /** /chemical_details: a product of a card (trade_id, trade_name) and who sells it. */
    Object product(Req r) {
        String name = r.p("trade_name", "Product");
        StringBuilder sb = new StringBuilder("<p>" + esc(name) + "</p><h2>Sold by</h2>");
        for (JsonObject t : ref.list("traders")) {
            sb.append("<div class=\"card\">").append(esc(str(t, "name"))).append("<br><span class=\"muted\">")
                    .append(esc(str(t, "address"))).append(", ").append(esc(str(t, "contact_no"))).append("</span></div>");
        }
        return page(name, sb.toString());
    }

    /** RML_DOWNLOAD_LINK: the page a shared link opens. */
    Object download(Req r) {
        return page("Get the app", "<p>Weather, market prices and crop advice for your farm.</p>"
                + "<p class=\"muted\">Invited by " + esc(r.p("referrer")) + "</p>");
    }

    // ---- images ----

    /** /static/images/...: a small PNG drawn for the name (weather icons by their sky code). */
    Object image(Req r) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        int h = name.hashCode();
        Color bg = new Color(90 + Math.abs(h % 120), 120 + Math.abs((h / 7) % 100), 80 + Math.abs((h / 13) % 90));
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        if (r.path.contains("/weather/") && name.length() >= 4) {
            int clouds = Character.digit(name.charAt(1), 10), rain = Character.digit(name.charAt(2), 10);
            g.setColor(new Color(255, 193, 7));
            g.fillOval(14, 14, 44, 44);
            g.setColor(new Color(176, 190, 197));
            for (int i = 0; i < Math.max(0, clouds); i++) {
                g.fillOval(30 + i * 6, 38, 40, 26);
            }
            g.setColor(new Color(33, 150, 243));
            for (int i = 0; i < Math.max(0, rain) * 2; i++) {
                g.fillRect(30 + i * 8, 70, 3, 14);
            }
        } else {
            g.setColor(bg);
            g.fillRoundRect(6, 6, 84, 84, 18, 18);
            g.setColor(Color.WHITE);
            g.fillOval(30, 30, 36, 36);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, name.endsWith(".jpg") || name.endsWith(".jpeg") ? "jpg" : "png", out);
        return new BackendServer.Raw(200, name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "image/png", out.toByteArray());
    }

    /** /uploads/<id>.<ext>: an uploaded image as it was received. */
    Object upload(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        Store.Upload up = store.uploads.get(id);
        if (up == null) {
            return new BackendServer.Raw(404, "text/plain", "no such upload".getBytes());
        }
        return new BackendServer.Raw(200, up.contentType == null ? "image/jpeg" : up.contentType, up.bytes);
    }
}
