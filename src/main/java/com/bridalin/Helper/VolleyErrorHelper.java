package com.bridalin.Helper;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Utility class for parsing VolleyError and returning the appropriate message.
 */
public class VolleyErrorHelper {


    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object. A custom error message
     * sent by the server is used where available.
     *
     * @param error Error thrown.
     * @param context Context used to look up localized strings.
     * @param language Language code used for the localized strings.
     * @return A string message for the corresponding error type.
     */
    public static String getMessage(Object error, Context context, String language) {

        // The checks run in this order and the first match wins. An error of none of these types,
        // including null, falls through to the unknown-error text.
        if (error instanceof TimeoutError) {
            return Translator.getLocalizedText("timeout", context, language);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context, language);
        } else if (isNetworkProblem(error)) {
            return Translator.getLocalizedText("no_internet", context, language);
        }
        return LocaleHandler.translate("ERROR_UNKNOWN");

    }

    /**
     * Determines whether the error is related to server
     *
     * @param error Error thrown.
     * @return <code>true</code> if is server problem else <code>false</code>
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError || error instanceof AuthFailureError);
    }

    /**
     * Determines whether the error is related to network problem
     *
     * @param error Error thrown.
     * @return <code>true</code> if is network problem else <code>false</code>
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError);
    }

    /**
     * Handles server error and parses response as {key : "value"}.
     * @param error Error thrown.
     * @return Error message
     */
    private static String handleServerError(Object error, Context context, String language) {
        // This is only reached after isServerProblem matched, so error is a ServerError or
        // AuthFailureError.
        VolleyError err = (VolleyError) error;

        NetworkResponse response = err.networkResponse;

        // A missing response, or any status other than 404, 422 or 401, gets the localized timeout
        // text, not the server's body.
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    // The body is decoded with the platform default charset and parsed as a flat
                    // JSON object of strings. Malformed JSON is caught, and Gson returns null for
                    // an empty body; both cases end at getMessage below.
                    try {
                        //Eg: Result ={"error":"..."}
                        Map<String, String> result = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());
                        if (result != null && result.containsKey("error")) {
                            return result.get("error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This is returned when the body has no "error" entry or could not be parsed.
                    return err.getMessage();
            }
        }

        return Translator.getLocalizedText("timeout", context, language);
    }
}
