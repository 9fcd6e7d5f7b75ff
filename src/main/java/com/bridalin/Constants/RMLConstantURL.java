/*
 * Builds the app's server endpoint strings by joining one host root with fixed paths, and stores
 * them in public static fields that the rest of the program reads directly. A static initializer
 * fills every field from UtilPushNotification.BASE_URL as soon as this class is first initialized.
 * initURLs can then be called again to rebuild all of them on a different host, and the same call
 * also rewrites three fields in UtilPushNotification. Because Java strings are immutable, a URL a
 * caller copied before a later initURLs call keeps the old host, so code should read the field at
 * the moment it sends a request.
 */
package com.bridalin.Constants;

/**
 * Server endpoints, all on the host in UtilPushNotification.BASE_URL (see the table in initURLs,
 * one line per endpoint).
 * <p>
 * /api/... answer JSON (called through NetworkRequest or HTTPRequest); /web/... are pages shown in
 * a WebView. Callers add their own query: NetworkRequest appends "?k=v..." itself, and the other
 * callers append "?" + params, except where the constant already ends with "?" or "="
 * (FARM_LOCATION_MAP_HTML_URL, RML_DOWNLOAD_LINK + subscriber id). GET_ACTUAL_DISTANCE_BY_LATLONG_MMI
 * is followed by "<api key>/distance?center=..&pts=..".
 * UtilPushNotification also holds FEEDBACKLIST, PRICE_CHART_URL and WEATHER_IMAGE_URL.
 * <p>
 * Not final: initURLs rebuilds them all when the profile asks for the secondary server.
 */
public class RMLConstantURL {

    /**
     * Each field holds a full URL whose host part is whatever root the latest initURLs call chose;
     * nothing here stops outside code from assigning one directly, and such a change lasts until
     * the next initURLs call overwrites it.
     */
    public static String ACTIVITY_TIME_PAGE, ADD_ACTIVITY_FOR_TIMELINE, ADD_EDIT_FARM,
            ADD_EXPENSE_PAGE, ADD_FARM_ACTIVITY, ADD_NEW_FARM, ADD_NOTE_CONVERSATION,
            CLC_FARM_DETAILS, CREATE_ADD_UPDATE_PROFILE, CROP_DOC_DISEASES,
            CROP_DOC_DISEASE_DETAIL, CROP_DOC_DISEASE_TIME_TABLE, DELETE_FARM, DELETE_PRICE,
            DISEASE_LIST, DONE_ACTIVITY_POPUP, FAQ, FARM_EXPENCES, FARM_LOCATION_MAP_HTML_URL,
            FEEDBACK, GENERATE_PIN, GET_ACTIVITY_STAGES, GET_ACTUAL_DISTANCE_BY_LATLONG,
            GET_ACTUAL_DISTANCE_BY_LATLONG_MMI, GET_ALERTS_V2, GET_CATEGORY, GET_CONVERSATIONS,
            GET_CROPS, GET_CROP_AGE, GET_CROP_DOC_FILTERS, GET_CROP_DOC_METADATA_CROPS,
            GET_CROP_DOC_USER_SPEC_CROPS, GET_CROP_VARIETY, GET_CURRENTLOCATION,
            GET_DIAGNOSIS_DISEASE_DETAIL, GET_DIAGNOSTIC_DISEASES_N_DIFICIENCY,
            GET_DIAGNOSTIC_METADATA_CROPS, GET_DIGNOSTIC_FARM, GET_DISTRICT, GET_DYNAMIC_MENU,
            GET_EXPENSE_TYPES, GET_FARMMECH, GET_FARM_ACTVITIES_FOR_TIMELINE,
            GET_FEEDS_FOR_TIMELINE, GET_FERTILIZER, GET_IRRIGATION, GET_LANDUNITS, GET_LANGUAGE,
            GET_LOCATION, GET_MARKET, GET_MARKETS_DIGI, GET_MARKET_PLAYER_INFO,
            GET_NPK_IRRIGATIONS, GET_NUTRIENT_DEFICIENCY, GET_PEST_ALERTS, GET_PRICE,
            GET_PRICE_DETAILS, GET_RECOMMENDATION_AS_PER_DAS, GET_RICS_PRICES, GET_SEEDTYPE,
            GET_SOILTYPE, GET_STATE, GET_SUBSCRIPTION, GET_TALUKA, GET_USER_CLC_FARMS,
            GET_USER_FARMS, GET_USER_FARM_DETAILS, GET_USER_FARM_DETAILS_V3, GET_USER_FARM_REPORTS,
            GET_USER_SUBSCRIPTION, GET_USER_TRANSACTION_HISTORY, GET_VARIETY, GET_WEATHER_ALERTS,
            GET_WEATHER_VARIABLE, HOURLY_WEATHER, LINK_FARM_CD, LINK_FARM_FN, POST_FARM_IMAGES,
            POST_TIMELINE_ANSWER, PRODUCT_LISTING_URL, REGISTER_USER, RML_DOWNLOAD_LINK,
            SEND_FEEDBACK, SEND_FEEDBACK_EMAIL, SOIL_TEST_ADD_REQUEST, Terms_Conditions,
            UPDATE_ACTIVITY_FOR_TIMELINE, UPDATE_CROP_DOC_CROPS, UPDATE_FARM_DETAILS,
            UPDATE_GCM_REG_ID, USER_CANCEL_SUBSCRIPTION, VERIFY_PIN, VERIFY_PIN_V2, WHY_CROPDOC,
            WHY_DIGIMANDI, WHY_FARMNUTRI, WHY_SOILDOC;

    static {
        // Runs once, when the class is first initialized. Passing an empty secondary root makes
        // initURLs fall back to BASE_URL, so with a base of "B" the first field becomes
        // "B/web/activity_time_page". Later host switches happen only through explicit initURLs
        // calls.
        initURLs(UtilPushNotification.BASE_URL, "");
    }

    /**
     * Builds every endpoint on secondaryBase when it is set, otherwise on base (host roots without
     * a trailing slash).
     */
    public static void initURLs(String base, String secondaryBase) {
        // A null or zero-length secondaryBase selects base. Any other value, even one made only of
        // spaces, replaces base completely: with base "B" and secondaryBase "S", root is "S". If
        // the chosen root is itself null, Java string concatenation yields URLs starting with the
        // text "null".
        String root = (secondaryBase == null || secondaryBase.isEmpty()) ? base : secondaryBase;

        // No separator is added between root and path, so a root that ends in "/" produces a
        // double slash, as in "B//web/activity_time_page".
        ACTIVITY_TIME_PAGE                   = root + "/web/activity_time_page";
        ADD_ACTIVITY_FOR_TIMELINE            = root + "/api/add_activity_for_timeline";
        ADD_EDIT_FARM                        = root + "/web/add_edit_farm";
        ADD_EXPENSE_PAGE                     = root + "/web/add_expense_page";
        ADD_FARM_ACTIVITY                    = root + "/web/add_farm_activity";
        ADD_NEW_FARM                         = root + "/api/add_new_farm";
        ADD_NOTE_CONVERSATION                = root + "/api/add_note_conversation";
        CLC_FARM_DETAILS                     = root + "/web/clc_farm_details";
        CREATE_ADD_UPDATE_PROFILE            = root + "/api/create_add_update_profile";
        CROP_DOC_DISEASES                    = root + "/api/crop_doc_diseases";
        CROP_DOC_DISEASE_DETAIL              = root + "/api/crop_doc_disease_detail";
        CROP_DOC_DISEASE_TIME_TABLE          = root + "/api/crop_doc_disease_time_table";
        DELETE_FARM                          = root + "/api/delete_farm";
        DELETE_PRICE                         = root + "/api/delete_price";
        DISEASE_LIST                         = root + "/api/disease_list";
        DONE_ACTIVITY_POPUP                  = root + "/web/done_activity_popup";
        FAQ                                  = root + "/web/faq";
        FARM_EXPENCES                        = root + "/web/farm_expenses";
        // The trailing "?" is already part of the value, so callers append "k=v" pairs straight
        // after it; adding another "?" would give "??".
        FARM_LOCATION_MAP_HTML_URL           = root + "/web/farm_location_map?";
        FEEDBACK                             = root + "/api/feedback";
        GENERATE_PIN                         = root + "/api/generate_pin";
        GET_ACTIVITY_STAGES                  = root + "/api/get_activity_stages";
        // This endpoint and the "mmi" one below are separate paths; each caller picks one of them,
        // and changing one does not affect the other.
        GET_ACTUAL_DISTANCE_BY_LATLONG       = root + "/api/distance_matrix";
        // The trailing slash separates the path from the API key that callers append, giving
        // "root/api/mmi/<key>/distance?center=..&pts=..".
        GET_ACTUAL_DISTANCE_BY_LATLONG_MMI   = root + "/api/mmi/";
        GET_ALERTS_V2                        = root + "/api/get_alerts_v2";
        GET_CATEGORY                         = root + "/api/get_category";
        GET_CONVERSATIONS                    = root + "/api/get_conversations";
        GET_CROPS                            = root + "/api/get_crops";
        GET_CROP_AGE                         = root + "/api/get_crop_age";
        GET_CROP_DOC_FILTERS                 = root + "/api/get_crop_doc_filters";
        GET_CROP_DOC_METADATA_CROPS          = root + "/api/get_crop_doc_metadata_crops";
        GET_CROP_DOC_USER_SPEC_CROPS         = root + "/api/get_crop_doc_user_spec_crops";
        GET_CROP_VARIETY                     = root + "/api/get_crop_variety";
        GET_CURRENTLOCATION                  = root + "/api/get_currentlocation";
        GET_DIAGNOSIS_DISEASE_DETAIL         = root + "/api/get_diagnosis_disease_detail";
        // The field name and the path are spelled differently. Only the path string is sent to the
        // server, so renaming the field changes no request, while editing the path does.
        GET_DIAGNOSTIC_DISEASES_N_DIFICIENCY = root + "/api/get_diagnostic_diseases_n_deficiency";
        GET_DIAGNOSTIC_METADATA_CROPS        = root + "/api/get_diagnostic_metadata_crops";
        GET_DIGNOSTIC_FARM                   = root + "/api/get_diagnostic_farm";
        GET_DISTRICT                         = root + "/api/get_district";
        GET_DYNAMIC_MENU                     = root + "/api/get_dynamic_menu";
        GET_EXPENSE_TYPES                    = root + "/api/get_expense_types";
        GET_FARMMECH                         = root + "/api/get_farmmech";
        // Here too only the path is sent, not the field name, so the spelling of the field does
        // not affect the request.
        GET_FARM_ACTVITIES_FOR_TIMELINE      = root + "/api/get_farm_activities_for_timeline";
        GET_FEEDS_FOR_TIMELINE               = root + "/api/get_feeds_for_timeline";
        GET_FERTILIZER                       = root + "/api/get_fertilizer";
        GET_IRRIGATION                       = root + "/api/get_irrigation";
        GET_LANDUNITS                        = root + "/api/get_landunits";
        GET_LANGUAGE                         = root + "/api/get_language";
        GET_LOCATION                         = root + "/api/get_location";
        GET_MARKET                           = root + "/api/get_market";
        GET_MARKETS_DIGI                     = root + "/api/get_markets_digi";
        GET_MARKET_PLAYER_INFO               = root + "/api/get_market_player_info";
        GET_NPK_IRRIGATIONS                  = root + "/api/get_npk_irrigations";
        GET_NUTRIENT_DEFICIENCY              = root + "/api/get_nutrient_deficiency";
        GET_PEST_ALERTS                      = root + "/api/get_pest_alerts";
        GET_PRICE                            = root + "/api/get_price";
        GET_PRICE_DETAILS                    = root + "/api/get_price_details";
        GET_RECOMMENDATION_AS_PER_DAS        = root + "/api/get_recommendation_as_per_das";
        GET_RICS_PRICES                      = root + "/api/get_rics_prices";
        GET_SEEDTYPE                         = root + "/api/get_seedtype";
        GET_SOILTYPE                         = root + "/api/get_soiltype";
        GET_STATE                            = root + "/api/get_state";
        // This URL lies under /web/ even though its name starts with GET_, so by the class's own
        // rule it is a page shown in a WebView and not a JSON API.
        GET_SUBSCRIPTION                     = root + "/web/get_subscription";
        GET_TALUKA                           = root + "/api/get_taluka";
        GET_USER_CLC_FARMS                   = root + "/api/get_user_clc_farms";
        GET_USER_FARMS                       = root + "/api/get_user_farms";
        GET_USER_FARM_DETAILS                = root + "/api/get_user_farm_details";
        // The v3 details endpoint exists alongside GET_USER_FARM_DETAILS as a separate path; each
        // caller decides which one it uses, and both are rebuilt on every call.
        GET_USER_FARM_DETAILS_V3             = root + "/api/get_user_farm_details_v3";
        GET_USER_FARM_REPORTS                = root + "/api/get_user_farm_reports";
        GET_USER_SUBSCRIPTION                = root + "/api/get_user_subscription";
        GET_USER_TRANSACTION_HISTORY         = root + "/api/get_user_transaction_history";
        GET_VARIETY                          = root + "/api/get_variety";
        GET_WEATHER_ALERTS                   = root + "/api/get_weather_alerts";
        GET_WEATHER_VARIABLE                 = root + "/api/get_weather_variable";
        HOURLY_WEATHER                       = root + "/web/hourly_weather";
        LINK_FARM_CD                         = root + "/api/link_farm_cd";
        LINK_FARM_FN                         = root + "/api/link_farm_fn";
        POST_FARM_IMAGES                     = root + "/api/post_farm_images";
        POST_TIMELINE_ANSWER                 = root + "/api/post_timeline_answer";
        PRODUCT_LISTING_URL                  = root + "/web/product_listing";
        REGISTER_USER                        = root + "/api/register_user";
        // This URL lies under neither /api/ nor /web/. The subscriber id is appended with no extra
        // separator, so root "B" and id 42 give "B/download?referrer=42".
        RML_DOWNLOAD_LINK                    = root + "/download?referrer=";
        SEND_FEEDBACK                        = root + "/api/send_feedback";
        SEND_FEEDBACK_EMAIL                  = root + "/api/send_feedback_email";
        SOIL_TEST_ADD_REQUEST                = root + "/api/soil_test_add_request";
        // The mixed-case name is used as it stands; callers refer to it exactly as
        // Terms_Conditions.
        Terms_Conditions                     = root + "/web/terms_conditions";
        UPDATE_ACTIVITY_FOR_TIMELINE         = root + "/api/update_activity_for_timeline";
        UPDATE_CROP_DOC_CROPS                = root + "/api/update_crop_doc_crops";
        UPDATE_FARM_DETAILS                  = root + "/api/update_farm_details";
        UPDATE_GCM_REG_ID                    = root + "/api/update_gcm_reg_id";
        USER_CANCEL_SUBSCRIPTION             = root + "/api/user_cancel_subscription";
        VERIFY_PIN                           = root + "/api/verify_pin";
        // The v2 PIN check is a separate path from VERIFY_PIN, and both stay on the same root.
        VERIFY_PIN_V2                        = root + "/api/verify_pin_v2";
        WHY_CROPDOC                          = root + "/web/why_cropdoc";
        WHY_DIGIMANDI                        = root + "/web/why_digimandi";
        WHY_FARMNUTRI                        = root + "/web/why_farmnutri";
        WHY_SOILDOC                          = root + "/web/why_soildoc";

        // These three fields belong to UtilPushNotification but are reassigned here so that they
        // switch hosts together with the rest. They are set last, so while this method is still
        // running they may still hold the previous root.
        UtilPushNotification.FEEDBACKLIST = root + "/api/get_feedback_list";
        UtilPushNotification.PRICE_CHART_URL = root + "/web/price_chart";
        // The trailing slash means a file name appended directly lands inside the weather images
        // folder, for example "root/static/images/weather/" followed by the name. This URL is also
        // outside both /api/ and /web/.
        UtilPushNotification.WEATHER_IMAGE_URL = root + "/static/images/weather/";
    }
}
