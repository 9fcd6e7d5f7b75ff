/*
 * Backend replacement (test-only): registration, PINs, profiles, device tokens, reference lists
 * and menus of the stand-in for the app's server.
 */
package com.bridalin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import static com.bridalin.stubserver.Json.a;
import static com.bridalin.stubserver.Json.o;
import static com.bridalin.stubserver.Json.ok;
import static com.bridalin.stubserver.Json.str;

/**
 * Answers the account endpoints: reference lists come from RefData and are reshaped into id/name
 * replies, while PIN, registration and profile calls read and change Store.User records held in
 * Store. A generated PIN goes into two maps: checkPin removes it from pendingPins on the first
 * match, so each PIN works once, while sentPins keeps it for tests. Writes to a user go through
 * touch, which raises profVer. profileJson builds the profile reply from the user together with
 * that user's farms, price points and subscriptions.
 */
final class AccountApi {

    private final Store store;
    private final RefData ref;
    private final Random random = new Random();

    AccountApi(Store store, RefData ref) {
        this.store = store;
        this.ref = ref;
    }

    // ---- reference lists ----

    /** GET_LOCATION: the taluka nearest to lat/long, its district, state and languages. */
    Object location(Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.need("lat"));
            lng = Double.parseDouble(r.need("long"));
        } catch (NumberFormatException e) {
            throw new Req.Fail("400", "Location not available");
        }
        JsonObject t = ref.nearestTaluka(lat, lng);
        // A point more than 300 km from its nearest taluka is refused, so coordinates far from
        // every taluka in the reference data give a 400 instead of a distant match.
        if (RefData.Geo.km(lat, lng, Json.num(t, "lat"), Json.num(t, "lng")) > 300) {
            throw new Req.Fail("400", "Your location is outside our service area; please select your state");
        }
        JsonObject d = ref.districtOfTaluka(str(t, "id"));
        JsonObject s = ref.byId("states", str(d, "state"));
        JsonArray langs = new JsonArray();
        for (JsonElement id : s.getAsJsonArray("languages")) {
            JsonObject l = ref.byId("languages", id.getAsString());
            langs.add(o("language_type", langs.size() == 0 ? "Primary" : "Secondary", "language_name", str(l, "name"),
                    "language_vernacular", str(l, "vernacular"), "language_code", str(l, "id")));
        }
        return ok("mnv", s.get("mnv").getAsBoolean(), "result", o(
                "state_name", str(s, "name"), "state_code", str(s, "id"), "state_vernacular", str(s, "vernacular"),
                "district_name", str(d, "name"), "district_code", str(d, "id"), "district_vernacular", str(d, "name"),
                "taluka_name", str(t, "name"), "taluka_code", str(t, "id"), "taluka_vernacular", str(t, "name"),
                "language", langs));
    }

    /** GET_STATE: states with their languages; mnv is true when every state asks for the mobile number. */
    Object states(Req r) {
        List<JsonObject> out = new ArrayList<>();
        boolean all = true;
        for (JsonObject s : ref.list("states")) {
            boolean mnv = s.get("mnv").getAsBoolean();
            // With no states at all, all stays true and mnv comes back true.
            all &= mnv;
            out.add(o("id", str(s, "id"), "value", str(s, "name"), "varnacular", str(s, "vernacular"),
                    "lang", languagesOf(str(s, "id")), "isMnv", mnv));
        }
        return ok("mnv", all, "result", out);
    }

    Object districts(Req r) {
        return idNames(ref.where("districts", "state", r.p("state_id")));
    }

    Object talukas(Req r) {
        return idNames(ref.where("talukas", "district", r.p("district_id")));
    }

    Object languages(Req r) {
        return ok("result", languagesOf(r.p("state_id")));
    }

    private List<JsonObject> languagesOf(String stateId) {
        JsonObject s = ref.byId("states", stateId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : ref.list("languages")) {
            boolean spoken = s == null;
            if (s != null) {
                for (JsonElement id : s.getAsJsonArray("languages")) {
                    spoken |= id.getAsString().equals(str(l, "id"));
                }
            }
            if (spoken) {
                out.add(o("id", str(l, "id"), "name", str(l, "name"), "status", "1"));
            }
        }
        return out;
    }

    Object landUnits(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : ref.list("land_units")) {
            out.add(o("id", str(u, "id"), "name", str(u, "name"), "status", "1", "in_acre", str(u, "in_acre")));
        }
        return ok("result", out);
    }

    Object seedTypes(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : ref.list("seed_types")) {
            out.add(o("id", str(u, "id"), "name", str(u, "name"), "status", "1"));
        }
        return ok("result", out);
    }

    Object simpleList(String list) {
        return idNames(ref.list(list));
    }

    private static JsonObject idNames(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items) {
            out.add(o("id", str(i, "id"), "name", str(i, "name")));
        }
        return ok("result", out);
    }

    // ---- PIN, registration, verification ----

    /** GENERATE_PIN: a new 4-digit PIN for the number, "sent" by SMS (printed). */
    Object generatePin(Req r) {
        String mobile = r.need("mobile_no");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            throw new Req.Fail("400", "Please enter a valid 10 digit mobile number");
        }
        String pin = String.format(Locale.US, "%04d", random.nextInt(10000));
        store.pendingPins.put(mobile, pin);
        store.sentPins.put(mobile, pin);
        // Nothing goes out by SMS here: the PIN is only printed to standard output, and tests
        // fetch it with BackendServer.lastPin, which reads sentPins.
        System.out.println("[backend] SMS to " + mobile + ": " + pin + " is your verification PIN");
        return ok("msg", "PIN sent to " + mobile);
    }

    private void checkPin(String mobile, String pin) {
        String expected = store.pendingPins.get(mobile);
        if (expected == null || !expected.equals(pin)) {
            throw new Req.Fail("101", "The PIN does not match");
        }
        // Removed only after a match, so a wrong PIN can be retried while a right one cannot be
        // used twice.
        store.pendingPins.remove(mobile);
    }

    /** REGISTER_USER (no mobile verification): a new account for this device and location. */
    Object register(Req r) {
        checkLocation(r.p("state_id"), r.p("district_id"), r.p("taluka_id"));
        Store.User u = null;
        String uuid = r.p("device_uuid");
        for (Store.User x : store.users.values()) {
            // An existing account is reused here only if device_uuid is not empty, matches, and
            // the account has no mobile number. Every other registration, including one from a
            // device whose account has a number, creates a new account.
            if (!uuid.isEmpty() && uuid.equals(x.deviceUuid) && x.mobile.isEmpty()) {
                u = x;
            }
        }
        boolean created = u == null;
        if (created) {
            u = newUser();
        }
        applyRegistration(u, r);
        applyFarmer(u, r);
        return ok("user_key", u.key, "UserCreationStatus", created ? "NEW" : "EXISTING", "profile", profileJson(u, r));
    }

    /** VERIFY_PIN: registration with a verified mobile number (new account or sign-in on this device). */
    Object verifyPin(Req r) {
        String mobile = r.need("mobile_no").trim();
        checkPin(mobile, r.p("pin_no"));
        checkLocation(r.p("state_id"), r.p("district_id"), r.p("taluka_id"));
        Store.User u = store.userByMobile(mobile);
        boolean created = u == null;
        if (created) {
            u = newUser();
            u.mobile = mobile;
        } else if (!u.deviceUuid.isEmpty() && !u.deviceUuid.equals(r.p("device_uuid"))) {
            // Signed in on another device: the old device's key stops working (102 there).
            store.rekey(u, UUID.randomUUID().toString().replace("-", ""));
        }
        applyRegistration(u, r);
        applyFarmer(u, r);
        return ok("user_key", u.key, "UserCreationStatus", created ? "NEW" : "EXISTING", "profile", profileJson(u, r));
    }

    /** VERIFY_PIN_V2: adds or changes the mobile number of the signed-in user. */
    Object verifyPinV2(Req r) {
        Store.User u = r.user();
        String mobile = r.need("mobile_no").trim();
        checkPin(mobile, r.p("pin_no"));
        Store.User other = store.userByMobile(mobile);
        if (other != null && other != u) {
            throw new Req.Fail("400", "This mobile number is registered to another account");
        }
        u.mobile = mobile;
        touch(u);
        return ok("msg", "Your mobile number is verified");
    }

    /** Name, village and farm area (in the picked land unit) given at registration. */
    private static void applyFarmer(Store.User u, Req r) {
        if (r.has("first_name")) {
            u.firstName = r.p("first_name");
        }
        if (r.has("village")) {
            u.village = r.p("village");
        }
        if (r.has("area")) {
            u.landSize = r.p("area");
            u.landUnitId = r.p("land_unit", u.landUnitId);
        }
    }

    private Store.User newUser() {
        Store.User u = new Store.User();
        u.key = UUID.randomUUID().toString().replace("-", "");
        int n = store.nextId();
        u.can = String.format(Locale.US, "RML%06d", n);
        u.createdOn = Store.now(Store.DATE_TIME);
        u.lastUpdatedOn = u.createdOn;
        u.landUnitId = "31";
        store.users.put(u.key, u);
        return u;
    }

    private void applyRegistration(Store.User u, Req r) {
        u.stateId = r.p("state_id", u.stateId);
        u.districtId = r.p("district_id", u.districtId);
        u.talukaId = r.p("taluka_id", u.talukaId);
        u.languageId = r.p("language_id", u.languageId);
        applyDevice(u, r);
        u.deviceToken = r.p("device_token", u.deviceToken);
        u.os = r.p("os", u.os);
        u.handset = r.p("handset", u.handset);
        if (r.has("referral")) {
            u.referral = r.p("referral");
        }
        if (r.has("promo_cd")) {
            u.promoCode = r.p("promo_cd");
        }
        touch(u);
    }

    private static void applyDevice(Store.User u, Req r) {
        u.deviceUuid = r.p("device_uuid", u.deviceUuid);
        u.networkOperator = r.p("network_operator", u.networkOperator);
        u.connectionType = r.p("connection_type", u.connectionType);
        u.appVersion = r.p("app_version", u.appVersion);
        u.lat = r.p("lat", u.lat);
        u.lng = r.p("long", u.lng);
        u.lastAccessOn = Store.now(Store.DATE_TIME);
    }

    private static void touch(Store.User u) {
        u.profVer++;
        u.lastUpdatedOn = Store.now(Store.DATE_TIME);
    }

    private void checkLocation(String stateId, String districtId, String talukaId) {
        JsonObject d = ref.byId("districts", districtId), t = ref.byId("talukas", talukaId);
        if (ref.byId("states", stateId) == null || d == null || t == null
                || !str(d, "state").equals(stateId) || !str(t, "district").equals(districtId)) {
            throw new Req.Fail("400", "Please select your state, district and taluka");
        }
    }

    // ---- profile ----

    /** CREATE_ADD_UPDATE_PROFILE: GET reads the profile (and notes the device), POST changes it. */
    Object profile(Req r) {
        Store.User u = r.user();
        if (!"POST".equals(r.method) && !"PUT".equals(r.method)) {
            applyDevice(u, r);
            return ok("profile", profileJson(u, r));
        }
        String state = r.p("state", u.stateId), district = r.p("district", u.districtId), taluka = r.p("taluka", u.talukaId);
        if (r.has("state") || r.has("district") || r.has("taluka")) {
            checkLocation(state, district, taluka);
        }
        u.stateId = state;
        u.districtId = district;
        u.talukaId = taluka;
        u.languageId = r.p("language", u.languageId);
        if (r.params.containsKey("first_name")) {
            u.firstName = r.p("first_name");
        }
        if (r.params.containsKey("last_name")) {
            u.lastName = r.p("last_name");
        }
        if (r.params.containsKey("village")) {
            u.village = r.p("village");
        }
        if (r.params.containsKey("land_size")) {
            u.landSize = r.p("land_size");
        }
        if (r.has("age")) {
            try {
                new SimpleDateFormat(Store.DATE, Locale.US).parse(r.p("age"));
            } catch (ParseException e) {
                throw new Req.Fail("400", "Date of birth must be dd-MM-yyyy");
            }
            u.dob = r.p("age");
        }
        u.gender = r.p("gender", u.gender);
        u.landUnitId = r.p("land_size_unit", u.landUnitId);
        u.irrigationId = r.p("irrigation", u.irrigationId);
        u.soilTypeId = r.p("soil_type", u.soilTypeId);
        u.seedTypeId = r.p("seed_type", u.seedTypeId);
        u.fertilizerId = r.p("fertilizer", u.fertilizerId);
        u.profileImgUrl = r.p("profile_img_url", u.profileImgUrl);
        if (r.has("farmmech")) {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.p("farmmech")).getAsJsonArray()) {
                if (!ids.contains(e.getAsString())) {
                    ids.add(e.getAsString());
                }
            }
            u.farmMech = ids;
        }
        u.deviceToken = r.p("device_token", u.deviceToken);
        touch(u);
        return ok("msg", "Your profile is updated", "profile", profileJson(u, r));
    }

    /** UPDATE_GCM_REG_ID: the push token of the user's device (JSON body user_key, device_token). */
    Object deviceToken(Req r) {
        Store.User u = r.user();
        u.deviceToken = r.need("device_token");
        return ok("device_token", u.deviceToken);
    }

    /** GET_DYNAMIC_MENU: the server menu items, links absolute on this host. */
    Object menu(Req r) {
        r.user();
        JsonArray menu = new JsonArray();
        for (JsonObject m : ref.list("menu")) {
            JsonObject item = m.deepCopy();
            item.addProperty("link", r.base() + str(m, "link"));
            menu.add(item);
        }
        return ok("menu", menu);
    }

    private JsonObject idName(String list, String id) {
        JsonObject item = ref.byId(list, id);
        return item == null ? null : o("id", id, "name", str(item, "name"));
    }

    /** Extra bottom bar items (TaMenuItem JSON, a string as the app stores it), icon links absolute. */
    private String bottomMenu(Req r) {
        JsonArray menu = new JsonArray();
        for (JsonObject m : ref.list("bottom_menu")) {
            JsonObject item = m.deepCopy();
            item.addProperty("ic_link", r.base() + str(m, "ic_link"));
            item.addProperty("ic_link_act", r.base() + str(m, "ic_link_act"));
            if (item.has("sub_menu")) {
                for (JsonElement sub : item.getAsJsonArray("sub_menu")) {
                    if (sub.getAsJsonObject().has("link")) {
                        sub.getAsJsonObject().addProperty("link", r.base() + str(sub.getAsJsonObject(), "link"));
                    }
                }
            }
            menu.add(item);
        }
        return Json.write(menu);
    }

    /** The profile object the app stores in its "UserInfo" preferences. */
    JsonObject profileJson(Store.User u, Req r) {
        JsonObject unit = ref.byId("land_units", u.landUnitId);
        List<JsonObject> mech = new ArrayList<>();
        for (String id : u.farmMech) {
            mech.add(idName("farm_mech", id));
        }
        List<JsonObject> pricePoints = new ArrayList<>();
        for (Store.PricePoint p : store.pricePointsOf(u.key)) {
            pricePoints.add(PriceApi.pricePointJson(ref, p));
        }
        List<JsonObject> crops = new ArrayList<>();
        StringBuilder cdCrops = new StringBuilder(), fnCrops = new StringBuilder();
        for (Store.Farm f : store.farmsOf(u.key)) {
            JsonObject crop = ref.crop(f.cropCode);
            if (crop == null) {
                continue;
            }
            JsonObject variety = crop.getAsJsonArray("varieties").get(0).getAsJsonObject();
            crops.add(o("id", f.cropLifeCycleId, "sowing_date", f.sowingDate, "crop", o("id", f.cropCode, "name", str(crop, "name")),
                    "crop_variety", o("id", str(variety, "id"), "name", str(variety, "name"))));
            if (!"0".equals(f.cdId)) {
                cdCrops.append(cdCrops.length() > 0 ? "," : "").append(f.cropCode);
            }
            if (!"0".equals(f.fnId)) {
                fnCrops.append(fnCrops.length() > 0 ? "," : "").append(f.cropCode);
            }
        }
        String start = "", end = "";
        for (Store.Subscription s : store.activeSubscriptions(u.key)) {
            start = s.startDate;
            end = s.endDate;
        }
        String age = null;
        if (!u.dob.isEmpty()) {
            age = u.dob + " 12:00:00";
        }
        Calendar now = Calendar.getInstance();
        // Many fields below are constants rather than stored values, among them the feature flags,
        // the upload credentials set to "local" and an upload URL that points back at this server.
        // Only the fields read from u, ref or store change from user to user.
        return o("first_name", u.firstName, "last_name", u.lastName, "gender", u.gender, "mobile_no", u.mobile,
                "village", u.village, "age", age, "can", u.can, "subscriber_id", u.can, "rm", "",
                "prof_ver", u.profVer, "last_updated_on", u.lastUpdatedOn, "last_access_date", u.lastAccessOn,
                "language", idName("languages", u.languageId), "state", idName("states", u.stateId),
                "district", idName("districts", u.districtId), "taluka", idName("talukas", u.talukaId),
                "irrigation", idName("irrigation", u.irrigationId), "soil_type", idName("soil_types", u.soilTypeId),
                "seed_type", idName("seed_types", u.seedTypeId), "fertilizer", idName("fertilizers", u.fertilizerId),
                "land_size", u.landSize,
                "land_size_unit", unit == null ? null : o("id", u.landUnitId, "name", str(unit, "name"), "in_acre", str(unit, "in_acre")),
                "in_acre", unit == null ? "1" : str(unit, "in_acre"),
                "farmmech", mech, "profile_img_url", u.profileImgUrl,
                "cloud_name", "rml-farmer", "api_key", "local", "api_secret", "local", "image_server_url", r.base() + "/api/upload_image",
                "price_points", pricePoints, "crops", crops, "cd_crops", cdCrops.toString(), "fn_crops", fnCrops.toString(),
                "num_day_before_profile_prompt", 10, "num_days_forecast", Integer.parseInt(ref.app("num_days_forecast")),
                "num_market_data", Integer.parseInt(ref.app("num_market_data")), "show_ads", false, "show_branding", false,
                "show_tools", true, "show_podcast", false, "podcast_url", "", "distributor_id", "0", "retailer_id", "0",
                "cur_app_ver", ref.app("cur_app_ver"), "use_sec_url", "", "showChatNoti", true, "show_chat", false,
                "show_ask", true, "fd_chat", false, "fd_faq_v2", true, "show_traders", true, "sh_cmpr", true, "gmap", true,
                "launch_mode", "TIMELINE", "f_switch", true, "is_paid", store.isPaid(u.key),
                "cd", String.valueOf(ExpertApi.activeCount(store, ref, u.key, "cd")),
                "dm", String.valueOf(ExpertApi.activeCount(store, ref, u.key, "dm")),
                "st", String.valueOf(ExpertApi.activeCount(store, ref, u.key, "st")),
                "nm", String.valueOf(ExpertApi.activeCount(store, ref, u.key, "st")),
                "sub_start_date", start, "sub_end_date", end, "farm_count", String.valueOf(store.farmsOf(u.key).size()),
                "topics", a(new ArrayList<String>()), "cd_t", a(new ArrayList<String>()),
                "current_week", now.get(Calendar.YEAR) + "_" + now.get(Calendar.WEEK_OF_YEAR),
                "promo_cd", u.promoCode, "short_url", r.base() + "/download?referrer=" + u.can,
                "share_text", "Weather, market prices and crop advice for your farm: ",
                "hidden_menus", "", "bottom_menu", bottomMenu(r), "test_user", false, "type", 0, "is_img", 1);
    }
}
