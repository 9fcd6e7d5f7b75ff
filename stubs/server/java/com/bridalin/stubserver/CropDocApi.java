/*
 * Backend replacement (test-only): Crop Doctor and diagnosis of the stand-in for the app's
 * server: the user's crop slots, the disease library with filters and time tables, disease
 * details.
 */
package com.bridalin.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.bridalin.stubserver.Json.num;
import static com.bridalin.stubserver.Json.o;
import static com.bridalin.stubserver.Json.ok;
import static com.bridalin.stubserver.Json.str;

final class CropDocApi {

    static final String DUMMY_CROP = "CA156";

    private final Store store;
    private final RefData ref;

    CropDocApi(Store store, RefData ref) {
        this.store = store;
        this.ref = ref;
    }

    /**
     * GET_CROP_DOC_USER_SPEC_CROPS: the farms linked to the user's Crop Doctor slots, then one
     * "choose your crop" item (crop code CA156) for each slot still free.
     */
    Object userCrops(Req r) {
        Store.User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        int used = 0;
        for (Store.Farm f : store.farmsOf(u.key)) {
            if ("0".equals(f.cdId)) {
                continue;
            }
            used++;
            JsonObject crop = ref.crop(f.cropCode);
            out.add(o("id", f.cdId, "crop_code", f.cropCode, "crop_name", str(crop, "name"), "farm_name", f.name,
                    "seed_variety", f.seedVariety, "irrigation_type", f.irrigationId,
                    "irrigation_type_name", ref.nameOf("irrigation", f.irrigationId), "sowing_date", f.sowingDate,
                    "farm_unit", f.cdUnit, "farm_unit_name", ref.nameOf("land_units", f.cdUnit), "farm_size", f.area,
                    "img_name", f.cropCode.toLowerCase(), "changed_crops", "", "changed_times", "0"));
        }
        int slots = ExpertApi.activeCount(store, ref, u.key, "cd") * Integer.parseInt(ref.app("crop_doc_slots_per_package"));
        // A slot's id is a positive number (the app tests it with checkIsPaid), one not held by a linked farm.
        int slotId = 0;
        for (int i = used; i < slots; i++) {
            do {
                slotId++;
            } while (isSlotUsed(u.key, String.valueOf(slotId)));
            out.add(o("id", String.valueOf(slotId), "crop_code", DUMMY_CROP, "crop_name", "Choose your crop", "farm_name", "",
                    "seed_variety", "", "irrigation_type", "", "irrigation_type_name", "", "sowing_date", "",
                    "farm_unit", "", "farm_unit_name", "", "farm_size", "", "img_name", DUMMY_CROP.toLowerCase(),
                    "changed_crops", "", "changed_times", "0"));
        }
        return ok("result", out, "sc_url", "add_crop.png", "base_url", "/static/images/crops/",
                "number", "18002000000", "ife", "1", "max_allowed", "2");
    }

    private boolean isSlotUsed(String userKey, String id) {
        for (Store.Farm f : store.farmsOf(userKey)) {
            if (id.equals(f.cdId)) {
                return true;
            }
        }
        return false;
    }

    /** GET_CROP_DOC_METADATA_CROPS / GET_DIAGNOSTIC_METADATA_CROPS: crops that have a disease library. */
    Object metaCrops(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : ref.list("crops")) {
            if (!ref.where("diseases", "crop", str(c, "code")).isEmpty()) {
                out.add(o("id", str(c, "code"), "name", str(c, "name"), "img_name", str(c, "img_name"), "selected", false));
            }
        }
        return ok("result", out, "base_url", "/static/images/crops/",
                "max_register_crop_limit", ref.app("crop_doc_slots_per_package"));
    }

    /** UPDATE_CROP_DOC_CROPS: edits the farm behind a Crop Doctor item (id = its slot). */
    Object updateUserCrop(Req r) {
        Store.User u = r.user();
        String id = r.need("id");
        for (Store.Farm f : store.farmsOf(u.key)) {
            if (id.equals(f.cdId)) {
                f.seedVariety = r.p("seed_variety", f.seedVariety);
                f.irrigationId = r.p("irrigation_type", f.irrigationId);
                f.area = r.p("farm_size", f.area);
                f.cdUnit = r.p("farm_unit", f.cdUnit);
                Date d = FarmApi.parseDate(r.p("sowing_date"));
                if (d != null) {
                    f.sowingDate = Store.format(d, Store.DATE);
                }
                return ok("msg", "Crop details updated");
            }
        }
        throw new Req.Fail("400", "Unknown crop");
    }

    /** GET_CROP_DOC_FILTERS: month, affected part and stage labels of a crop's diseases. */
    Object filters(Req r) {
        List<String> seen = new ArrayList<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : library(r.need("crop_code"))) {
            for (String m : str(d, "months").split(",")) {
                add(out, seen, "month", m.trim(), "Month");
            }
            for (String p : str(d, "impacted_parts").split(",")) {
                add(out, seen, "part", p.trim(), "Affected part");
            }
            add(out, seen, "stage", str(d, "damaging_stage"), "Crop stage");
        }
        return ok("result", out);
    }

    private static void add(List<JsonObject> out, List<String> seen, String id, String name, String cat) {
        if (!name.isEmpty() && !seen.contains(id + name)) {
            seen.add(id + name);
            out.add(o("id", id, "name", name, "cat_name", cat));
        }
    }

    /** Diseases of a crop shown in the library (not the nutrient deficiencies). */
    private List<JsonObject> library(String crop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : ref.where("diseases", "crop", crop)) {
            if (!"DF".equals(str(d, "type"))) {
                out.add(d);
            }
        }
        return out;
    }

    private JsonObject diseaseItem(Req r, JsonObject d) {
        return o("id", str(d, "id"), "disease_id", str(d, "id"), "problem_name", str(d, "name"),
                "img_url", r.base() + "/static/images/cd/" + str(d, "id").toLowerCase() + "_n.jpg",
                "impacted_parts", str(d, "impacted_parts"), "month", str(d, "months"),
                "damaging_stage", str(d, "damaging_stage"), "type", str(d, "type"));
    }

    /**
     * CROP_DOC_DISEASES: the library of a crop, ordered by the crop age at which each problem
     * appears; key (a filter label: month number, affected part or stage) narrows it.
     */
    Object diseases(Req r) {
        String key = r.p("key");
        if (key.contains("##")) {
            key = key.substring(0, key.indexOf("##"));
        }
        List<JsonObject> list = library(r.need("crop_code"));
        Collections.sort(list, (a, b) -> Double.compare(num(a, "das"), num(b, "das")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : list) {
            if (key.isEmpty() || Arrays.asList(str(d, "months").split(",")).contains(key)
                    || str(d, "impacted_parts").contains(key) || str(d, "damaging_stage").equals(key)) {
                out.add(diseaseItem(r, d));
            }
        }
        return ok("result", o("labels", new ArrayList<JsonObject>(), "diseases", out));
    }

    /** CROP_DOC_DISEASE_TIME_TABLE: the crop's tasks dated from the sowing date. */
    Object timeTable(Req r) {
        Date sown = FarmApi.parseDate(r.p("sowing_date"));
        if (sown == null) {
            throw new Req.Fail("400", "Sowing date is required");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : ref.where("time_table", "crop", r.need("crop_id"))) {
            out.add(o("date", Store.format(RefData.daysFrom(sown, (int) num(t, "das")), Store.DATE),
                    "advisory", str(t, "text"), "problem", str(t, "stage")));
        }
        return ok("result", out);
    }

    /** CROP_DOC_DISEASE_DETAIL (disease_id) and GET_DIAGNOSIS_DISEASE_DETAIL (id): the detail cards. */
    Object diseaseDetail(Req r) {
        String id = r.p("disease_id", r.p("id"));
        JsonObject d = ref.byId("diseases", id);
        if (d == null) {
            throw new Req.Fail("400", "Unknown problem");
        }
        String image = r.base() + "/static/images/cd/" + id.toLowerCase() + "_q.jpg";
        List<JsonObject> cards = new ArrayList<>();
        cards.add(o("type", "text", "name", "Symptoms", "desc_text", str(d, "symptoms")));
        cards.add(o("type", "image", "name", str(d, "name"), "desc_text", str(d, "impacted_parts"), "url", image));
        cards.add(o("type", "text", "name", "Time Of Appearance", "desc_text", str(d, "months")));
        cards.add(o("type", "text", "name", "Damaging stage", "desc_text", str(d, "damaging_stage")));
        cards.add(o("type", "text", "name", "Management", "desc_text", str(d, "management")));
        Date sown = FarmApi.parseDate(r.p("sowing_date"));
        if (sown != null) {
            cards.add(o("type", "text", "name", "Watch from", "desc_text",
                    Store.format(RefData.daysFrom(sown, (int) num(d, "das")), Store.DATE)));
        }
        cards.add(o("type", "button", "name", "Where to buy", "background_color", "#2E7D32", "text_color", "#FFFFFF"));
        cards.add(o("type", "web", "name", "Ask an expert", "src_type", "content",
                "content", "<p>Send photos of your crop from the camera button to get advice for your farm.</p>"));
        List<String> thumbs = new ArrayList<>();
        thumbs.add(image);
        thumbs.add(r.base() + "/static/images/cd/" + id.toLowerCase() + "_close_q.jpg");
        return ok("result", o("card_list", cards, "thumbnails", thumbs));
    }

    /** GET_DIAGNOSTIC_DISEASES_N_DIFICIENCY: diseases and deficiencies of a crop for diagnosis. */
    Object diagnosticDiseases(Req r) {
        List<JsonObject> list = ref.where("diseases", "crop", r.need("crop_code"));
        Collections.sort(list, (a, b) -> Double.compare(num(a, "das"), num(b, "das")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : list) {
            out.add(diseaseItem(r, d));
        }
        return ok("result", out);
    }
}
