/*
 * Backend replacement (test-only): the in-memory store of the stand-in for the app's server.
 * Everything users create through the app (accounts, PINs, profiles, device tokens, farms and
 * boundaries, activities and expenses, price points, tickets and messages, uploads, soil-test
 * requests, subscriptions) lives here until reset(). Fields are public so tests can read them.
 */
package com.bridalin.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Store {

    public static final String DATE = "dd-MM-yyyy";
    public static final String DATE_TIME = "dd-MM-yyyy HH:mm:ss";

    public static final class User {
        public String key, mobile = "", can;
        public String firstName = "", lastName = "", gender = "", dob = "", village = "";
        public String stateId = "", districtId = "", talukaId = "", languageId = "EN";
        public String landSize = "", landUnitId = "", irrigationId = "", soilTypeId = "", seedTypeId = "", fertilizerId = "";
        public List<String> farmMech = new ArrayList<>();
        public String profileImgUrl = "", deviceToken = "", deviceUuid = "", os = "", handset = "";
        public String networkOperator = "", connectionType = "", appVersion = "", referral = "", promoCode = "";
        public String lat = "", lng = "";
        public String createdOn, lastUpdatedOn, lastAccessOn;
        public int profVer = 1;
    }

    public static final class Farm {
        public String id, userKey, cropLifeCycleId, name = "", cropCode = "", sowingDate = "", cropAge = "";
        public String irrigationId = "", seedVariety = "", area = "", cdId = "0", fnId = "0", rating = "0";
        /** Land unit of the area given under Crop Doctor (land_units id); farms are marked in acres. */
        public String cdUnit = "31";
        public List<double[]> boundary = new ArrayList<>();
        public List<String> images = new ArrayList<>();
        public boolean closed;
        public String closedDate = "", createdOn;
    }

    public static final class Activity {
        public String id, userKey, farmId, cropLifeCycleId, title = "", type = "", stage = "", desc = "", comment = "";
        public String diseaseId = "", refId = "", referenceDate = "", recordDate = "", doneDate = "";
        public String labourCost = "0", inputCost = "0", machineryCost = "0", transType = "", attachUrl = "";
        public boolean completed;
        public String createdOn;
    }

    public static final class PricePoint {
        public String id, userKey, cropCode, varietyId, marketId, ric, createdOn;
    }

    public static final class Message {
        public int ticketId;
        public String text, authorId, createdAt;
        public boolean incoming, isPrivate;
    }

    public static final class Ticket {
        public int id, statusId = 1, rating = -1;
        public String userKey, authorId, type = "", lang = "", complaint = "", attachmentUrl = "", mobileNo = "";
        public String farmId = "", cropLifeCycleId = "", createdOn, updatedOn;
        public Map<String, String> meta = new LinkedHashMap<>();
        public List<Message> messages = new ArrayList<>();
    }

    public static final class Upload {
        public String id, userKey, fileName, contentType, url, createdOn;
        public byte[] bytes;
    }

    public static final class SoilTest {
        public String id, userKey, farmId, uniqueId, createdOn;
        public int stepsDone = 1;
        public boolean cancelled;
    }

    public static final class Subscription {
        public String id, userKey, pkgId, startDate, endDate, statusCode = "1";
    }

    public static final class Transaction {
        public String id, userKey, date, forWhat, type, amount, paidBy, statusCode, status;
    }

    public static final class Rating {
        public String userKey, mode, id, rating, createdOn;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** user_key that was replaced when the account signed in on another device -> its new key. */
    public final Map<String, String> retiredKeys = new LinkedHashMap<>();
    /** PIN waiting to be verified, by mobile number. */
    public final Map<String, String> pendingPins = new LinkedHashMap<>();
    /** Last PIN sent, by mobile number (kept after it is used). */
    public final Map<String, String> sentPins = new LinkedHashMap<>();
    public final Map<String, Farm> farms = new LinkedHashMap<>();
    public final List<Farm> closedCycles = new ArrayList<>();
    public final Map<String, Activity> activities = new LinkedHashMap<>();
    public final Map<String, PricePoint> pricePoints = new LinkedHashMap<>();
    public final Map<Integer, Ticket> tickets = new LinkedHashMap<>();
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    public final Map<String, SoilTest> soilTests = new LinkedHashMap<>();
    public final List<Subscription> subscriptions = new ArrayList<>();
    public final List<Transaction> transactions = new ArrayList<>();
    public final List<Rating> ratings = new ArrayList<>();
    private int nextId = 1;

    synchronized void clear() {
        users.clear();
        retiredKeys.clear();
        pendingPins.clear();
        sentPins.clear();
        farms.clear();
        closedCycles.clear();
        activities.clear();
        pricePoints.clear();
        tickets.clear();
        uploads.clear();
        soilTests.clear();
        subscriptions.clear();
        transactions.clear();
        ratings.clear();
        nextId = 1;
    }

    /** The account got a new key (signed in on another device): everything it owns follows. */
    synchronized void rekey(User u, String newKey) {
        String old = u.key;
        users.remove(old);
        u.key = newKey;
        users.put(newKey, u);
        retiredKeys.put(old, newKey);
        List<Farm> allFarms = new ArrayList<>(farms.values());
        allFarms.addAll(closedCycles);
        for (Farm f : allFarms) {
            f.userKey = old.equals(f.userKey) ? newKey : f.userKey;
        }
        for (Activity a : activities.values()) {
            a.userKey = old.equals(a.userKey) ? newKey : a.userKey;
        }
        for (PricePoint p : pricePoints.values()) {
            p.userKey = old.equals(p.userKey) ? newKey : p.userKey;
        }
        for (Ticket t : tickets.values()) {
            t.userKey = old.equals(t.userKey) ? newKey : t.userKey;
        }
        for (Upload up : uploads.values()) {
            up.userKey = old.equals(up.userKey) ? newKey : up.userKey;
        }
        for (SoilTest st : soilTests.values()) {
            st.userKey = old.equals(st.userKey) ? newKey : st.userKey;
        }
        for (Subscription sub : subscriptions) {
            sub.userKey = old.equals(sub.userKey) ? newKey : sub.userKey;
        }
        for (Transaction t : transactions) {
            t.userKey = old.equals(t.userKey) ? newKey : t.userKey;
        }
        for (Rating r : ratings) {
            r.userKey = old.equals(r.userKey) ? newKey : r.userKey;
        }
    }

    synchronized int nextId() {
        return nextId++;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<Farm> farmsOf(String userKey) {
        List<Farm> list = new ArrayList<>();
        for (Farm f : farms.values()) {
            if (f.userKey.equals(userKey)) {
                list.add(f);
            }
        }
        return list;
    }

    public synchronized List<PricePoint> pricePointsOf(String userKey) {
        List<PricePoint> list = new ArrayList<>();
        for (PricePoint p : pricePoints.values()) {
            if (p.userKey.equals(userKey)) {
                list.add(p);
            }
        }
        return list;
    }

    public synchronized List<Ticket> ticketsOf(String userKey) {
        List<Ticket> list = new ArrayList<>();
        for (Ticket t : tickets.values()) {
            if (t.userKey.equals(userKey)) {
                list.add(t);
            }
        }
        return list;
    }

    public synchronized List<Activity> activitiesOf(String farmId, String cropLifeCycleId) {
        List<Activity> list = new ArrayList<>();
        for (Activity a : activities.values()) {
            if (a.farmId.equals(farmId) && (cropLifeCycleId == null || cropLifeCycleId.isEmpty()
                    || cropLifeCycleId.equals(a.cropLifeCycleId))) {
                list.add(a);
            }
        }
        return list;
    }

    /** Active subscriptions of the user (status code "1"). */
    public synchronized List<Subscription> activeSubscriptions(String userKey) {
        List<Subscription> list = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.userKey.equals(userKey) && "1".equals(s.statusCode)) {
                list.add(s);
            }
        }
        return list;
    }

    public synchronized boolean isPaid(String userKey) {
        return !activeSubscriptions(userKey).isEmpty();
    }

    static String now(String pattern) {
        return format(new Date(), pattern);
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
