/*
 * Backend replacement (test-only): a small working stand-in for the app's own server, which
 * cannot be had. It runs in-process on localhost (com.sun.net.httpserver, no framework) and
 * serves every endpoint of RMLConstantURL plus the web pages the app opens, doing the real work
 * in memory (Store) over the reference data of backend-data.json (RefData).
 *
 * Tests: BackendServer.start() (idempotent; port from -Drml.server.port, default 8765),
 * reset(), lastPin(mobile), store() and requests().
 */
package com.bridalin.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Builds the API objects around one shared Store and RefData, maps each path to a handler, and
 * serves them over HTTP on the loopback address with four daemon threads. serve records each
 * request, looks the path up first among exact routes and then among prefixes, and runs the
 * handler. A JsonObject result goes out as JSON with code 200, and a Raw goes out with its own
 * code and content type. A Req.Fail becomes a JSON failure under /api/ and a short HTML page
 * elsewhere, and an unknown path gets a plain-text 404.
 */
public final class BackendServer {

    /** What a handler returns when the reply is not JSON. */
    static final class Raw {
        final String contentType;
        final byte[] bytes;
        final int code;

        Raw(int code, String contentType, byte[] bytes) {
            this.code = code;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static BackendServer instance;

    private final HttpServer http;
    private final int port;
    private final Store store = new Store();
    final RefData ref = new RefData();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the one server of this JVM (once) and returns it. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            if (System.getProperty("java.awt.headless") == null) {
                System.setProperty("java.awt.headless", "true"); // images are drawn off-screen
            }
            try {
                instance = new BackendServer(Integer.getInteger("rml.server.port", 8765));
            } catch (IOException e) {
                throw new IllegalStateException("backend replacement could not start", e);
            }
        }
        return instance;
    }

    private BackendServer(int port) throws IOException {
        AccountApi account = new AccountApi(store, ref);
        PriceApi price = new PriceApi(store, ref);
        FarmApi farm = new FarmApi(store, ref);
        CropDocApi cropDoc = new CropDocApi(store, ref);
        InfoApi info = new InfoApi(store, ref);
        ExpertApi expert = new ExpertApi(store, ref);
        Pages pages = new Pages(store, ref);

        // Registration, profile, reference lists, menus.
        route("/api/get_location", account::location);
        route("/api/get_state", account::states);
        route("/api/get_district", account::districts);
        route("/api/get_taluka", account::talukas);
        route("/api/get_language", account::languages);
        route("/api/get_landunits", account::landUnits);
        route("/api/get_irrigation", r -> account.simpleList("irrigation"));
        route("/api/get_fertilizer", r -> account.simpleList("fertilizers"));
        route("/api/get_soiltype", r -> account.simpleList("soil_types"));
        route("/api/get_seedtype", account::seedTypes);
        route("/api/get_farmmech", r -> account.simpleList("farm_mech"));
        route("/api/generate_pin", account::generatePin);
        route("/api/register_user", account::register);
        route("/api/verify_pin", account::verifyPin);
        route("/api/verify_pin_v2", account::verifyPinV2);
        route("/api/create_add_update_profile", account::profile);
        route("/api/update_gcm_reg_id", account::deviceToken);
        route("/api/get_dynamic_menu", account::menu);
        // Prices.
        route("/api/get_category", price::categories);
        route("/api/get_variety", price::varietiesOfCategory);
        route("/api/get_crop_variety", price::cropVarieties);
        route("/api/get_market", price::marketsOfVariety);
        route("/api/get_markets_digi", price::marketPrices);
        route("/api/get_currentlocation", price::currentLocation);
        route("/api/get_rics_prices", price::ricPrices);
        route("/api/get_market_player_info", price::traders);
        route("/api/get_price", price::savePricePoint);
        route("/api/delete_price", price::deletePricePoint);
        route("/api/get_price_details", price::priceDetails);
        route("/api/distance_matrix", price::distanceMatrix);
        prefix("/api/mmi/", price::distanceMmi);
        // Farms, activities, reports, soil tests, nutrients.
        route("/api/get_user_farms", r -> farm.farms(r, false));
        route("/api/get_diagnostic_farm", r -> farm.farms(r, true));
        route("/api/get_user_clc_farms", farm::closedFarms);
        route("/api/delete_farm", farm::deleteFarm);
        route("/api/get_user_farm_details", farm::farmDetails);
        route("/api/get_user_farm_details_v3", farm::farmDetails);
        route("/api/get_crops", farm::crops);
        route("/api/get_npk_irrigations", farm::npkIrrigations);
        route("/api/get_crop_age", farm::cropAges);
        route("/api/add_new_farm", farm::addFarm);
        route("/api/update_farm_details", farm::updateFarm);
        route("/api/get_user_farm_reports", farm::reports);
        route("/api/add_activity_for_timeline", farm::addActivity);
        route("/api/update_activity_for_timeline", farm::updateActivity);
        route("/api/get_activity_stages", r -> farm.idNameList("activity_stages"));
        route("/api/get_expense_types", r -> farm.idNameList("expense_types"));
        route("/api/disease_list", farm::diseaseChoices);
        route("/api/soil_test_add_request", farm::soilTestRequest);
        route("/api/get_recommendation_as_per_das", farm::recommendation);
        route("/api/get_nutrient_deficiency", farm::deficiencies);
        route("/api/get_farm_activities_for_timeline", farm::farmActivityTabs);
        route("/api/link_farm_cd", r -> farm.link(r, true));
        route("/api/link_farm_fn", r -> farm.link(r, false));
        // Crop doctor and diagnosis.
        route("/api/get_crop_doc_user_spec_crops", cropDoc::userCrops);
        route("/api/get_crop_doc_metadata_crops", cropDoc::metaCrops);
        route("/api/update_crop_doc_crops", cropDoc::updateUserCrop);
        route("/api/get_crop_doc_filters", cropDoc::filters);
        route("/api/crop_doc_diseases", cropDoc::diseases);
        route("/api/crop_doc_disease_time_table", cropDoc::timeTable);
        route("/api/crop_doc_disease_detail", cropDoc::diseaseDetail);
        route("/api/get_diagnostic_metadata_crops", cropDoc::metaCrops);
        route("/api/get_diagnostic_diseases_n_deficiency", cropDoc::diagnosticDiseases);
        route("/api/get_diagnosis_disease_detail", cropDoc::diseaseDetail);
        // Weather, alerts, timeline.
        route("/api/get_weather_alerts", info::weatherAlerts);
        route("/api/get_weather_variable", info::weather);
        route("/api/get_alerts_v2", info::alerts);
        route("/api/get_pest_alerts", info::pestAlerts);
        route("/api/get_feeds_for_timeline", info::timeline);
        route("/api/post_timeline_answer", info::timelineAnswer);
        route("/api/get_news_cards", info::newsCards);
        route("/api/get_farm_timeline", info::farmTimeline);
        // Experts, uploads, subscriptions.
        route("/api/get_feedback_list", expert::tickets);
        route("/api/get_conversations", expert::conversation);
        route("/api/send_feedback_email", expert::newTicket);
        route("/api/add_note_conversation", expert::addNote);
        route("/api/send_feedback", expert::rate);
        route("/api/feedback", expert::rate);
        route("/api/post_farm_images", expert::farmImages);
        route("/api/upload_image", expert::upload);
        route("/api/get_user_subscription", expert::subscriptions);
        route("/api/user_cancel_subscription", expert::cancelSubscription);
        route("/api/get_user_transaction_history", expert::transactions);
        // Web pages opened in WebViews, images.
        route("/web/terms_conditions", pages::terms);
        route("/web/faq", pages::faq);
        route("/web/get_subscription", pages::subscription);
        route("/web/product_listing", pages::subscription);
        route("/web/products", pages::subscription);
        route("/web/why_cropdoc", r -> pages.why(r, "cd"));
        route("/web/why_digimandi", r -> pages.why(r, "dm"));
        route("/web/why_farmnutri", r -> pages.why(r, "nm"));
        route("/web/why_soildoc", r -> pages.why(r, "st"));
        route("/web/why", r -> pages.why(r, r.p("page")));
        route("/web/news_list", pages::newsList);
        route("/web/news", pages::news);
        route("/web/advisory_list", pages::advisoryList);
        route("/web/advisory", pages::advisory);
        route("/web/pest_alerts", pages::pestAlerts);
        route("/web/price_chart", pages::priceChart);
        route("/web/hourly_weather", pages::hourlyWeather);
        route("/web/farm_location_map", pages::farmMap);
        route("/web/add_farm", pages::addFarm);
        route("/web/add_edit_farm", pages::editFarm);
        route("/web/clc_farm_details", pages::closedFarm);
        route("/web/farm_expenses", pages::farmExpenses);
        route("/web/add_expense_page", pages::addActivity);
        route("/web/add_farm_activity", pages::addActivity);
        route("/web/done_activity_popup", pages::addActivity);
        route("/web/activity_time_page", pages::activityTime);
        route("/web/farm_report", pages::farmReport);
        route("/web/soil_test_request", pages::soilTestRequest);
        route("/web/alert", pages::alert);
        route("/chemical_details", pages::product);
        route("/download", pages::download);
        route("/static/library/farmManagement/AddFarmPartOne.html", pages::addFarm);
        prefix("/static/images/", pages::image);
        prefix("/uploads/", pages::upload);

        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Read back from the socket because a requested port of 0 makes the system choose a free
        // one; port() and baseUrl() report this value.
        this.port = http.getAddress().getPort();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, job -> {
            Thread t = new Thread(job, "backend-replacement");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        System.out.println("[backend] replacement serving on http://localhost:" + this.port);
    }

    private void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void prefix(String path, Handler h) {
        prefixRoutes.put(path, h);
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://localhost:" + port;
    }

    /** Paths this server answers (exact paths first, then prefixes ending in "/"). */
    public List<String> paths() {
        List<String> all = new ArrayList<>(routes.keySet());
        all.addAll(prefixRoutes.keySet());
        return all;
    }

    /** Clears everything stored (users, PINs, farms, tickets, ...): back to the data file's state. */
    public void reset() {
        synchronized (store) {
            store.clear();
            requests.clear();
        }
    }

    /** The last PIN sent to this mobile number (as the SMS would have carried it), or null. */
    public String lastPin(String mobile) {
        synchronized (store) {
            return store.sentPins.get(mobile);
        }
    }

    /**
     * Test-only stand-in for the expert's desk: adds the expert's answer to a ticket (status 2,
     * in progress; 5, closed, when close is true).
     */
    public void answerTicket(int ticketId, String text, boolean close) {
        synchronized (store) {
            Store.Ticket t = store.tickets.get(ticketId);
            if (t == null) {
                throw new IllegalArgumentException("no ticket " + ticketId);
            }
            Store.Message m = new Store.Message();
            m.ticketId = ticketId;
            m.text = text;
            m.authorId = ref.app("expert_name");
            m.createdAt = Store.now(Store.DATE_TIME);
            t.messages.add(m);
            t.updatedOn = m.createdAt;
            t.statusId = close ? 5 : 2;
        }
    }

    /** What is stored; read it under synchronized(store()) while requests may run. */
    public Store store() {
        return store;
    }

    /** "METHOD /path?query" of every request since the last reset(). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public synchronized void stop() {
        http.stop(0);
        synchronized (BackendServer.class) {
            instance = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String query = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        Object reply;
        try {
            Req r = new Req(ex.getRequestMethod(), path, query, ex.getRequestHeaders().getFirst("Host"),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()), store);
            // A trailing slash is dropped before the exact lookup, so "/api/get_state/" reaches
            // the same handler; the root path "/" is left as it is.
            Handler h = routes.get(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
            if (h == null) {
                // There is no break, so when several prefixes match, the one registered last wins.
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        h = e.getValue();
                    }
                }
            }
            if (h == null) {
                reply = new Raw(404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                // Handlers run under the store's lock, the same lock that reset(), lastPin() and
                // answerTicket() take. Requests are therefore handled one at a time despite the
                // four pool threads.
                synchronized (store) {
                    reply = h.handle(r);
                }
            }
        } catch (Req.Fail f) {
            reply = path.startsWith("/api/") ? Json.fail(f.status, f.getMessage())
                    : Raw.html("<!DOCTYPE html><html><body><p>" + Pages.esc(f.getMessage()) + "</p></body></html>");
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception is answered as JSON with status "500", even for paths outside
            // /api/, while the HTTP code stays 200.
            reply = Json.fail("500", "Server error: " + e);
        }
        byte[] bytes;
        String type;
        int code = 200;
        if (reply instanceof Raw) {
            bytes = ((Raw) reply).bytes;
            type = ((Raw) reply).contentType;
            code = ((Raw) reply).code;
        } else {
            bytes = Json.write((JsonObject) reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange there is no body, which an empty reply needs;
        // otherwise the exact byte count is announced.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
