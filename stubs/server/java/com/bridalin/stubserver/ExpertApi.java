/*
 * Backend replacement (test-only): questions to experts (tickets and their messages), ratings,
 * image uploads, farm photos, and subscriptions / transactions of the stand-in for the app's
 * server. Subscriptions are billing: a user has none unless a test pays
 * (src/test/java/com/bridalin/stubserver/TestPayments).
 */
package com.bridalin.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.bridalin.stubserver.Json.o;
import static com.bridalin.stubserver.Json.ok;
import static com.bridalin.stubserver.Json.str;

final class ExpertApi {

    /** Form fields of SEND_FEEDBACK_EMAIL / POST_FARM_IMAGES; any other field is the caller's metadata. */
    private static final List<String> TICKET_FIELDS = Arrays.asList("user_key", "lang", "type", "content",
            "attachmentUrl", "farm_id", "crop_life_cycle_id", "language_id", "app_version");

    private final Store store;
    private final RefData ref;

    ExpertApi(Store store, RefData ref) {
        this.store = store;
        this.ref = ref;
    }

    // ---- tickets ----

    static Store.Message lastAnswer(Store.Ticket t) {
        Store.Message answer = null;
        for (Store.Message m : t.messages) {
            if (!m.incoming && !m.isPrivate) {
                answer = m;
            }
        }
        return answer;
    }

    static JsonObject ticketJson(Store.Ticket t) {
        Store.Message answer = lastAnswer(t);
        return o("id", t.id, "ticket_id", String.valueOf(t.id), "complaint", t.complaint,
                "solutionToCustomer", answer == null ? "" : answer.text, "createdOn", t.createdOn, "updatedOn", t.updatedOn,
                "type", t.type, "mobileNo", t.mobileNo, "authorId", t.authorId, "statusId", t.statusId, "rating", t.rating);
    }

    private Store.Ticket ticketOf(Store.User u, String id) {
        Store.Ticket t = null;
        try {
            t = store.tickets.get(Integer.valueOf(id.trim()));
        } catch (NumberFormatException ignored) {
            // unknown below
        }
        if (t == null || !t.userKey.equals(u.key)) {
            throw new Req.Fail("400", "Unknown ticket");
        }
        return t;
    }

    /** FEEDBACKLIST: the user's tickets, newest first. */
    Object tickets(Req r) {
        Store.User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        List<Store.Ticket> list = store.ticketsOf(u.key);
        Collections.reverse(list);
        for (Store.Ticket t : list) {
            out.add(ticketJson(t));
        }
        return ok("result", out, "can", u.can, "subscriberId", u.can);
    }

    /** GET_CONVERSATIONS: the messages of a ticket after the question itself. */
    Object conversation(Req r) {
        Store.User u = r.user();
        Store.Ticket t = ticketOf(u, r.need("ticket_id"));
        List<JsonObject> out = new ArrayList<>();
        for (Store.Message m : t.messages) {
            out.add(o("incoming", String.valueOf(m.incoming), "isPrivate", String.valueOf(m.isPrivate), "text", m.text,
                    "createdAt", m.createdAt, "updatedAt", m.createdAt, "ticketId", String.valueOf(t.id),
                    "attachments", new ArrayList<String>()));
        }
        return ok("result", out);
    }

    private Store.Ticket createTicket(Store.User u, Req r, String type) {
        Store.Ticket t = new Store.Ticket();
        t.id = 1000 + store.nextId();
        t.userKey = u.key;
        t.authorId = u.can;
        t.mobileNo = u.mobile;
        t.type = type;
        t.lang = r.p("lang", u.languageId);
        t.complaint = r.p("content");
        t.attachmentUrl = r.p("attachmentUrl");
        t.createdOn = Store.now(Store.DATE_TIME);
        t.updatedOn = t.createdOn;
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            if (!TICKET_FIELDS.contains(e.getKey()) && !e.getValue().isEmpty()) {
                t.meta.put(e.getKey(), e.getValue().get(0));
            }
        }
        store.tickets.put(t.id, t);
        return t;
    }

    /** SEND_FEEDBACK_EMAIL: a new question to the experts. */
    Object newTicket(Req r) {
        Store.User u = r.user();
        if (r.p("content").isEmpty() && r.p("attachmentUrl").isEmpty()) {
            throw new Req.Fail("400", "Please type your question");
        }
        Store.Ticket t = createTicket(u, r, r.p("type"));
        return ok("msg", "Your question #" + t.id + " is sent to our experts", "result", ticketJson(t));
    }

    /** ADD_NOTE_CONVERSATION: the user's reply on a ticket (reopens a closed one). */
    Object addNote(Req r) {
        Store.User u = r.user();
        Store.Ticket t = ticketOf(u, r.need("ticket_id"));
        Store.Message m = new Store.Message();
        m.ticketId = t.id;
        m.text = r.need("text");
        m.authorId = r.p("user_id", t.authorId);
        m.incoming = true;
        m.createdAt = Store.now(Store.DATE_TIME);
        t.messages.add(m);
        t.updatedOn = m.createdAt;
        if (t.statusId == 5) {
            t.statusId = 2;
        }
        return ok("msg", "Message sent");
    }

    /** SEND_FEEDBACK (form) and FEEDBACK (JSON body): a rating; mode QNC rates the answer of ticket id. */
    Object rate(Req r) {
        Store.User u = r.user();
        Store.Rating rating = new Store.Rating();
        rating.userKey = u.key;
        rating.mode = r.p("mode");
        rating.id = r.need("id");
        rating.rating = r.need("rating");
        rating.createdOn = Store.now(Store.DATE_TIME);
        if ("QNC".equalsIgnoreCase(rating.mode)) {
            ticketOf(u, rating.id).rating = (int) FarmApi.parse(rating.rating);
        }
        store.ratings.add(rating);
        return ok("msg", "Thank you for your feedback");
    }

    /** POST_FARM_IMAGES: photos of a farm (attachmentUrl "[u1, u2]") go to the farm and to the experts. */
    Object farmImages(Req r) {
        Store.User u = r.user();
        Store.Farm f = FarmApi.farmOf(store, u, r.need("farm_id"), "");
        String urls = r.p("attachmentUrl");
        if (urls.isEmpty()) {
            throw new Req.Fail("400", "Please add a photo");
        }
        for (String url : urls.replace("[", "").replace("]", "").split(",")) {
            if (!url.trim().isEmpty()) {
                f.images.add(url.trim());
            }
        }
        Store.Ticket t = createTicket(u, r, r.p("type", "Content - Farm Images"));
        t.farmId = f.id;
        t.cropLifeCycleId = r.p("crop_life_cycle_id", f.cropLifeCycleId);
        return ok("msg", "Photos of " + f.name + " are sent to our expert");
    }

    /** The image_server_url of the profile: multipart user_key + file_upload; answers {url}. */
    Object upload(Req r) {
        Store.User u = r.user();
        Req.FilePart file = r.files.get("file_upload");
        if (file == null && !r.files.isEmpty()) {
            file = r.files.values().iterator().next();
        }
        if (file == null || file.bytes.length == 0) {
            throw new Req.Fail("400", "No image received");
        }
        Store.Upload up = new Store.Upload();
        up.id = String.valueOf(store.nextId());
        up.userKey = u.key;
        up.fileName = file.fileName;
        up.contentType = file.contentType;
        up.bytes = file.bytes;
        up.createdOn = Store.now(Store.DATE_TIME);
        String ext = file.fileName != null && file.fileName.contains(".") ? file.fileName.substring(file.fileName.lastIndexOf('.')) : ".jpg";
        up.url = r.base() + "/uploads/" + up.id + ext;
        store.uploads.put(up.id, up);
        return ok("url", up.url);
    }

    // ---- subscriptions ----

    /** Active subscriptions of the user to packages with this code (cd, dm, st). */
    static int activeCount(Store store, RefData ref, String userKey, String code) {
        int n = 0;
        for (Store.Subscription s : store.activeSubscriptions(userKey)) {
            JsonObject pkg = ref.byId("packages", s.pkgId);
            n += pkg != null && code.equals(str(pkg, "code")) ? 1 : 0;
        }
        return n;
    }

    /** GET_USER_SUBSCRIPTION: the user's packages (active, cancelled or expired). */
    Object subscriptions(Req r) {
        Store.User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (Store.Subscription s : store.subscriptions) {
            if (!s.userKey.equals(u.key)) {
                continue;
            }
            JsonObject pkg = ref.byId("packages", s.pkgId);
            List<JsonObject> tools = new ArrayList<>();
            for (JsonElement tool : pkg.getAsJsonArray("tools")) {
                tools.add(o("tool_name", tool.getAsString()));
            }
            boolean active = "1".equals(s.statusCode);
            out.add(o("pkg_id", s.pkgId, "subscription_id", s.id, "pkg_name", str(pkg, "name"),
                    "start_date", s.startDate, "end_date", s.endDate,
                    "status", active ? "Active" : "Cancelled", "status_code", s.statusCode,
                    "cancelable", active, "tools", tools));
        }
        return ok("result", out);
    }

    /** USER_CANCEL_SUBSCRIPTION: pkg_id + subscription_id of an active subscription. */
    Object cancelSubscription(Req r) {
        Store.User u = r.user();
        for (Store.Subscription s : store.subscriptions) {
            if (s.userKey.equals(u.key) && s.id.equals(r.p("subscription_id")) && s.pkgId.equals(r.p("pkg_id"))) {
                if (!"1".equals(s.statusCode)) {
                    throw new Req.Fail("400", "This package is not active");
                }
                s.statusCode = "2";
                s.endDate = Store.now(Store.DATE_TIME);
                u.profVer++;
                return ok("msg", str(ref.byId("packages", s.pkgId), "name") + " is cancelled");
            }
        }
        throw new Req.Fail("400", "Unknown subscription");
    }

    /** GET_USER_TRANSACTION_HISTORY. */
    Object transactions(Req r) {
        Store.User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (Store.Transaction t : store.transactions) {
            if (t.userKey.equals(u.key)) {
                out.add(o("trn_id", t.id, "trn_status", t.status, "trn_type", t.type, "trn_date", t.date,
                        "trn_for", t.forWhat, "trn_amount", t.amount, "trn_paidby", t.paidBy, "trn_status_code", t.statusCode));
            }
        }
        return ok("result", out);
    }
}
