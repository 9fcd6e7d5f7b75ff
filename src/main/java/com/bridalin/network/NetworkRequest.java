package com.bridalin.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.UtilPushNotification;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Volley request used by every server call wrapper.
 * <p>
 * GET: the params are written into the URL as "?k=v&k2=v2". Values go in as the caller packed
 * them: "&", "=", "%" and "+" are kept, so a value may carry repeated keys ("5&crops=9") or text
 * the caller already URL-encoded; only spaces and other characters that are not allowed in a URL
 * are escaped.
 * POST and PUT: the params are sent as a form body.
 * <p>
 * The user's common params (user_key, language_id, app_version) are added when the caller left
 * them out or empty; a value the caller gave is never replaced.
 * <p>
 * A JSONObject.class reply is parsed with org.json, any other class with Gson. Headers are kept in
 * a mutable map, so a subclass may put into super.getHeaders().
 */
public class NetworkRequest<T> extends Request<T> {

    private static final String CHARSET = "UTF-8";
    private static final int TIMEOUT_MS = 30000;
    private static final String URL_SAFE = "-_.~!*'()&=%+,;:@/?$";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private final Class<T> clazz;
    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers = new HashMap<>();
    private final Response.Listener<T> listener;

    public NetworkRequest(int method, String url, Map<String, String> params, Class<T> clazz,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = withCommonParams(params);
        this.url = method == Method.GET ? appendToUrl(url, this.params) : url;
        this.listener = listener;
        // One attempt only, so a POST is never sent twice.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public NetworkRequest(int method, String url, Class<T> clazz,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, null, clazz, listener, errorListener);
    }

    /**
     * For GET the url with the params written in.
     */
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    /**
     * Form body of the params. Values are written with String.valueOf, because some callers fill
     * the map from parsed JSON; a null value is sent empty.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> bodyParams = getParams();
        if (bodyParams == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, ?> entry : entries(bodyParams)) {
                if (body.length() > 0) {
                    body.append('&');
                }
                Object value = entry.getValue();
                body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), CHARSET));
            }
            return body.toString().getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + CHARSET, e);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, CHARSET);
            T result;
            if (clazz == JSONObject.class) {
                result = clazz.cast(new JSONObject(body));
            } else {
                result = new Gson().fromJson(body, clazz);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Copies the caller's params and adds user_key, language_id and app_version of the signed-in
     * user where the caller left them out or empty.
     */
    private static Map<String, String> withCommonParams(Map<String, String> callerParams) {
        Map<String, String> all = new LinkedHashMap<>();
        if (callerParams != null) {
            all.putAll(callerParams);
        }
        Profile profile = Profile.getInstance();
        addIfMissing(all, "user_key", profile.getUserKey(), UtilPushNotification.user_key);
        addIfMissing(all, "language_id", profile.getLanguageId(), UtilPushNotification.language_id);
        addIfMissing(all, "app_version", profile.getAppVersion(), UtilPushNotification.app_version);
        return all;
    }

    private static void addIfMissing(Map<String, String> params, String key, String value, String fallback) {
        Object current = params.get(key);
        if (current != null && !TextUtils.isEmpty(String.valueOf(current))) {
            return;
        }
        String v = !TextUtils.isEmpty(value) ? value : fallback;
        if (!TextUtils.isEmpty(v)) {
            params.put(key, v);
        }
    }

    /**
     * Entries read as Object values: a map filled from parsed JSON may hold numbers under its
     * String type.
     */
    private static Iterable<? extends Map.Entry<String, ?>> entries(Map<String, ?> params) {
        return params.entrySet();
    }

    /**
     * url + "?k=v&k2=v2" ("&" when the url already has a query). A null value is written empty.
     */
    private static String appendToUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, ?> entry : entries(params)) {
            if (query.length() > 0) {
                query.append('&');
            }
            Object value = entry.getValue();
            query.append(escape(entry.getKey())).append('=')
                    .append(escape(value == null ? "" : String.valueOf(value)));
        }
        String separator;
        if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        } else if (url.contains("?")) {
            separator = "&";
        } else {
            separator = "?";
        }
        return url + separator + query;
    }

    /**
     * Percent-encodes (UTF-8) every byte that may not stand in a URL query, keeping letters,
     * digits and URL_SAFE as they are.
     */
    private static String escape(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes;
        try {
            bytes = s.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        for (byte b : bytes) {
            int c = b & 0xff;
            boolean keep = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || (c < 0x80 && URL_SAFE.indexOf(c) >= 0);
            if (keep) {
                out.write(c);
            } else {
                out.write('%');
                out.write(HEX[c >> 4]);
                out.write(HEX[c & 0x0f]);
            }
        }
        return new String(out.toByteArray());
    }
}
