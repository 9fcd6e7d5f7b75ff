/*
 * Holds one timeline card as Gson reads it from JSON: each annotated field is bound to a named
 * JSON key and exposed through plain getters and setters. Fields whose keys are missing from the
 * JSON keep their Java defaults, which are null, false, or the initializers given here. Cards can
 * nest, because extras and item_list hold further TimelinePrime objects that Gson builds
 * recursively. A few fields have no key annotation and can be set from code. compareTo sorts cards
 * by their createTime string after dateOrder rearranges it.
 */
package com.bridalin.Pojo.TimelineView;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Infosets.Inboxinfoset;
import com.bridalin.Pojo.FarmManagement.FarmActivity.FarmRecommendation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable so a whole card, nested lists included, can be written with Java
 * serialization. That write throws NotSerializableException if any referenced object, such as a
 * CropDocAdv, Price, CardOption or Product, is not itself Serializable. Comparable is raw, so
 * compareTo takes Object and casts it.
 */
public class TimelinePrime implements Serializable, Comparable {


    /**
     * Java field names and JSON keys differ in style. Renaming a field leaves parsing unchanged,
     * but editing a SerializedName value changes which key is read and written.
     */
    @SerializedName("title")
    private String title;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("desc_text")
    private String descText;
    @SerializedName("card_type")
    private String cardType;
    @SerializedName("link")
    private String link;
    @SerializedName("news_type")
    private String newsType;
    @SerializedName("crop_doc_adv")
    private CropDocAdv cropDocAdv;
    /**
     * price and weather are lists of nested objects. When their keys are absent Gson leaves them
     * null, not empty, so callers must check before iterating.
     */
    @SerializedName("price")
    private List<Price> price;
    @SerializedName("weather")
    private List<Weather> weather;
    /**
     * Read by compareTo through dateOrder, which expects the day, month and year at fixed
     * character positions in this string.
     */
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("vid_url")
    private String vidUrl;
    /**
     * Has no SerializedName, so Gson matches a JSON key spelled "type" under its default naming
     * policy. cardType, newsType and sub_type are separate keys and are stored independently of
     * it.
     */
    private String type;
    @SerializedName("dateOfApp")
    private String dateOfApp;

    /**
     * Gson writes this field under "cropCode" but reads any of the three names. If one JSON object
     * carries more than one of them, the value parsed last wins.
     */
    @SerializedName(value = "cropCode", alternate = {"crop_code", "fn_crop_id"})
    private String cropCode;


    /**
     * Public as well as having is_completed() and setIs_completed, so code can change it directly.
     * A missing key leaves it false.
     */
    @SerializedName("is_completed")
    public boolean is_completed;

    @SerializedName("stage_name")
    private String stage_name;

    /**
     * The JSON key is plain "id", while the getter and setter use the name activity_id.
     */
    @SerializedName("id")
    private String activity_id;

    /**
     * The cost values here and in otherCost are kept as the raw strings from the JSON. Nothing in
     * this class parses them, checks them or adds them together.
     */
    @SerializedName("lb_cost")
    private String labourCost;

    @SerializedName("in_cost")
    private String inputCost;

    @SerializedName("stage")
    private String stage;

    @SerializedName("farm_name")
    private String farm_name;


    /**
     * Read from either "add_on_id" or "fn_id", and written back only as "add_on_id".
     */
    @SerializedName(value = "add_on_id", alternate = {"fn_id"})
    private String add_on_id;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @SerializedName("param")
    private String param;

    @SerializedName("mc_cost")
    private String otherCost;
    /**
     * The recorded, reference and done dates stay raw strings. compareTo orders cards by
     * createTime, not by any of these.
     */
    @SerializedName("activity_recorded_date")
    private String recordedDate;
    @SerializedName("activity_reference_date")
    private String referenceDate;
    @SerializedName("activity_done_date")
    private String doneDate;
    @SerializedName("sub_type")
    private String sub_type;
    @SerializedName("cd_id")
    private String cd_id;

    @SerializedName("remark")
    private String remark;


    public String getExpenseType() {
        return expenseType;
    }

    public void setExpenseType(String expenseType) {
        this.expenseType = expenseType;
    }

    /**
     * expense_type and expense_type_id are two separate keys. Each is stored as given, and nothing
     * here keeps them consistent with each other.
     */
    @SerializedName("expense_type")
    private String expenseType;

    public String getExpense_type_id() {
        return expense_type_id;
    }

    public void setExpense_type_id(String expense_type_id) {
        this.expense_type_id = expense_type_id;
    }

    @SerializedName("expense_type_id")
    private String expense_type_id;

    @SerializedName("expense")
    private String expense;


    public String getExpense() {
        return expense;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    @SerializedName("farm_id")
    private String farmId;

    public String getFarmId() {
        return farmId;
    }

    public void setFarmId(String farmId) {
        this.farmId = farmId;
    }

    @SerializedName("crop_life_cycle_id")
    private String cropLifeCycleId;

    public String getCropLifeCycleId() {
        return cropLifeCycleId;
    }

    public void setCropLifeCycleId(String cropLifeCycleId) {
        this.cropLifeCycleId = cropLifeCycleId;
    }

    @SerializedName("ref_id")
    private String refId;

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getTempText() {
        return tempText;
    }

    public void setTempText(String tempText) {
        this.tempText = tempText;
    }

    public String getDateTimeInfoText() {
        return dateTimeInfoText;
    }

    public void setDateTimeInfoText(String dateTimeInfoText) {
        this.dateTimeInfoText = dateTimeInfoText;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * tempText, dateTimeInfoText and locationName carry no key annotation. Gson can fill them only
     * from JSON keys spelled exactly like the field names; otherwise they stay null until their
     * setters run.
     */
    private String tempText;
    private String dateTimeInfoText;

    private String locationName;

    @SerializedName("card_options")
    private List<CardOption> cardOptions;

    public List<CardOption> getCardOptions() {
        return cardOptions;
    }

    public void setCardOptions(List<CardOption> cardOptions) {
        this.cardOptions = cardOptions;
    }

    /**
     * Starts false and has no key annotation. Like newsDescription, newsImageUrl and
     * newsCanonicalUrl, it keeps its default unless a setter or a same-named JSON key sets it.
     */
    private boolean isNewsFetched = false;

    public boolean isNewsFetched() {
        return isNewsFetched;
    }

    public void setNewsFetched(boolean newsFetched) {
        isNewsFetched = newsFetched;
    }


    private String newsDescription;

    public String getNewsDescription() {
        return newsDescription;
    }

    public void setNewsDescription(String newsDescription) {
        this.newsDescription = newsDescription;
    }

    public String getNewsImageUrl() {
        return newsImageUrl;
    }

    public void setNewsImageUrl(String newsImageUrl) {
        this.newsImageUrl = newsImageUrl;
    }

    public String getNewsCanonicalUrl() {
        return newsCanonicalUrl;
    }

    public void setNewsCanonicalUrl(String newsCanonicalUrl) {
        this.newsCanonicalUrl = newsCanonicalUrl;
    }

    private String newsImageUrl;
    private String newsCanonicalUrl;

    public FarmRecommendation getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(FarmRecommendation recommendation) {
        this.recommendation = recommendation;
    }

    @SerializedName("recommendation")
    private FarmRecommendation recommendation;


    /**
     * Nested cards of this same type, parsed recursively. Unlike item_list it has no initializer,
     * so it is null when the key is absent.
     */
    @SerializedName("extras")
    private List<TimelinePrime> extras;

    public List<TimelinePrime> getExtras() {
        return extras;
    }

    public void setExtras(List<TimelinePrime> extras) {
        this.extras = extras;
    }

    /**
     * This accessor shares the field's name, which does not matter to Gson: Gson binds fields, not
     * methods, and reads this one through the "is_exp" key.
     */
    public boolean is_exp() {
        return is_exp;
    }

    public void setIs_exp(boolean is_exp) {
        this.is_exp = is_exp;
    }

    @SerializedName("is_exp")
    private boolean is_exp;
    @SerializedName("subject")
    private String subjectText;

    public String getSubjectText() {
        return subjectText;
    }

    public void setSubjectText(String subjectText) {
        this.subjectText = subjectText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShcId() {
        return shcId;
    }

    public void setShcId(String shcId) {
        this.shcId = shcId;
    }

    @SerializedName("shc_id")
    private String shcId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public CropDocAdv getCropDocAdv() {
        return cropDocAdv;
    }

    public void setCropDocAdv(CropDocAdv cropDocAdv) {
        this.cropDocAdv = cropDocAdv;
    }

    public List<Price> getPrice() {
        return price;
    }

    public void setPrice(List<Price> price) {
        this.price = price;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public void setWeather(List<Weather> weather) {
        this.weather = weather;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVidUrl() {
        return vidUrl;
    }

    public void setVidUrl(String vidUrl) {
        this.vidUrl = vidUrl;
    }

    /**
     * Prints only the first twelve declared JSON fields. The farm, activity, cost, expense and
     * nested-list fields are left out, so two cards with equal output can still differ. Lists and
     * nested objects print through their own toString.
     */
    @Override
    public String toString() {
        return "timelinePrime{" +
                "title='" + title + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", descText='" + descText + '\'' +
                ", cardType='" + cardType + '\'' +
                ", link='" + link + '\'' +
                ", newsType='" + newsType + '\'' +
                ", cropDocAdv=" + cropDocAdv +
                ", price=" + price +
                ", weather=" + weather +
                ", createTime='" + createTime + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", vidUrl='" + vidUrl + '\'' +
                '}';
    }

    public String getDateOfApp() {
        return dateOfApp;
    }

    public void setDateOfApp(String dateOfApp) {
        this.dateOfApp = dateOfApp;
    }

    public String getCropCode() {
        return cropCode;
    }

    public void setCropCode(String cropCode) {
        this.cropCode = cropCode;
    }

    public boolean is_completed() {
        return is_completed;
    }

    public void setIs_completed(boolean is_completed) {
        this.is_completed = is_completed;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getLabourCost() {
        return labourCost;
    }

    public void setLabourCost(String labourCost) {
        this.labourCost = labourCost;
    }

    public String getInputCost() {
        return inputCost;
    }

    public void setInputCost(String inputCost) {
        this.inputCost = inputCost;
    }

    public String getFarm_name() {
        return farm_name;
    }

    public void setFarm_name(String farm_name) {
        this.farm_name = farm_name;
    }





    public String getAdd_on_id() {
        return add_on_id;
    }

    public void setAdd_on_id(String add_on_id) {
        this.add_on_id = add_on_id;
    }

    public String getOtherCost() {
        return otherCost;
    }

    public void setOtherCost(String otherCost) {
        this.otherCost = otherCost;
    }

    public String getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    public String getReferenceDate() {
        return referenceDate;
    }

    public void setReferenceDate(String referenceDate) {
        this.referenceDate = referenceDate;
    }

    public String getDoneDate() {
        return doneDate;
    }

    public void setDoneDate(String doneDate) {
        this.doneDate = doneDate;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getCd_id() {
        return cd_id;
    }

    public void setCd_id(String cd_id) {
        this.cd_id = cd_id;
    }

    public String getMarkedDone() {
        return markedDone;
    }

    public void setMarkedDone(String markedDone) {
        this.markedDone = markedDone;
    }

    /**
     * Public and unannotated, so Gson maps it under the key "markedDone", and code can write the
     * field directly as well as through setMarkedDone.
     */
    public String markedDone;

    public String getDisease_id() {
        return disease_id;
    }

    public void setDisease_id(String disease_id) {
        this.disease_id = disease_id;
    }

    @SerializedName("disease_id")
    private String disease_id;

    public String getSowing_date() {
        return sowing_date;
    }

    public void setSowing_date(String sowing_date) {
        this.sowing_date = sowing_date;
    }

    @SerializedName("sowing_date")

    private String sowing_date;

    public String getDbItemID() {
        return dbItemID;
    }

    public void setDbItemID(String dbItemID) {
        this.dbItemID = dbItemID;
    }

    public String getJson_str() {
        return json_str;
    }

    public void setJson_str(String json_str) {
        this.json_str = json_str;
    }

    /**
     * Has no key annotation. json_str, below it, is bound to its own key and kept as one string;
     * nothing in this class parses it into fields.
     */
    private String dbItemID;
    @SerializedName("json_str")
    private String json_str;
    @SerializedName("activity_time")
    private
    String activityTime;

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public List<TimelinePrime> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<TimelinePrime> item_list) {
        this.item_list = item_list;
    }

    /**
     * Plain flag with no key annotation; it is false unless setSection or a JSON key named
     * "isSection" sets it.
     */
    private boolean isSection;
    /**
     * Starts as an empty ArrayList. The class has a no-argument constructor, which Gson uses, so
     * this initializer runs. A card whose JSON lacks "item_list" therefore returns an empty list
     * rather than null.
     */
    @SerializedName("item_list")
    private List<TimelinePrime> item_list = new ArrayList<>();

    /**
     * Orders by createTime ("dd-MM-yyyy hh:mm:ss") by date: year, month and day, then the time.
     * Throws NullPointerException if either createTime is null. Throws ClassCastException if o is
     * not a TimelinePrime, and with a raw Comparable the compiler cannot catch that.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // Both createTime values pass through dateOrder, and the results are compared as Strings,
        // one character at a time. That matches date order only when the day, month and year are
        // zero-padded to a fixed width. A value like "D-M-YYYY" puts its pieces at the wrong
        // offsets and sorts out of place.
        return dateOrder(getCreateTime()).compareTo(dateOrder(((TimelinePrime)o).getCreateTime()));
    }

    /**
     * Rebuilds "DD-MM-YYYY rest" as "YYYYMMDD rest" by slicing fixed positions: index 6 to 9 gives
     * the year, 3 to 4 the month, 0 to 1 the day, and everything from index 10 on is appended as
     * is. For example, "DD-MM-YYYY hh:mm:ss" becomes "YYYYMMDD hh:mm:ss". Any string of ten or
     * more characters is sliced this way whatever its separators, and one of exactly ten keeps no
     * tail. A string shorter than ten is returned unchanged and so is compared by its raw first
     * characters.
     */
    private static String dateOrder(String time) {
        return time.length() < 10 ? time : time.substring(6, 10) + time.substring(3, 5) + time.substring(0, 2) + time.substring(10);
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    @SerializedName("products")
    private List<Product> products;

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getPost_desc() {
        return post_desc;
    }

    public void setPost_desc(String post_desc) {
        this.post_desc = post_desc;
    }

    @SerializedName("post_desc")
    private String post_desc;


    @SerializedName("ticket")
    private Inboxinfoset ticket;

    public Inboxinfoset getTicket() {
        return ticket;
    }

    public void setTicket(Inboxinfoset ticket) {
        this.ticket = ticket;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * The coordinates in lat and lng are kept as strings, with no parsing or range check here.
     */
    @SerializedName("lat")

    private String lat;

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @SerializedName("lng")

    private String lng;

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    /**
     * Initialized to false. The no-argument constructor runs before Gson fills the fields, so JSON
     * without "is_blocked" leaves the field false.
     */
    @SerializedName("is_blocked")
    private boolean isBlocked = false;





}
