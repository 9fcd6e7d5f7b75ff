package com.bridalin.Services;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Blocking HTTP call for background code (ServerComm classes, notification services): execute
 * returns once the reply has been read, so call it off the main thread.
 * <p>
 * GET: the params are URL-encoded and appended to the URL, which callers end with "?".
 * POST: a param named "JSON:" is sent as the raw body (with the caller's Content-Type header);
 * otherwise the params are sent as a form body.
 */
public class HTTPRequest {

    public enum RequestMethod {
        GET, POST
    }

    private static final String CHARSET = "UTF-8";
    private static final String JSON_BODY_PARAM = "JSON:";
    private static final int TIMEOUT_MS = 30000;

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private String responseString;

    public HTTPRequest(String url, Context context) {
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * Sends the request and reads the reply. A reply with an HTTP error status leaves
     * getResponseString() null; a connection failure is thrown.
     */
    public void execute(RequestMethod method) throws Exception {
        responseString = null;
        HttpURLConnection connection;
        if (method == RequestMethod.GET) {
            String query = formEncode();
            String fullUrl = url;
            if (query.length() > 0) {
                if (!url.endsWith("?") && !url.endsWith("&")) {
                    fullUrl += url.contains("?") ? "&" : "?";
                }
                fullUrl += query;
            }
            connection = open(fullUrl, "GET");
        } else {
            byte[] body;
            if (params.containsKey(JSON_BODY_PARAM)) {
                String json = params.get(JSON_BODY_PARAM);
                body = (json == null ? "" : json).getBytes(CHARSET);
                if (!hasHeader("Content-Type")) {
                    headers.put("Content-Type", "application/json; charset=utf-8");
                }
            } else {
                body = formEncode().getBytes(CHARSET);
                if (!hasHeader("Content-Type")) {
                    headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
            }
            connection = open(url, "POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        try {
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                responseString = read(connection.getInputStream());
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The reply body, or null when the request failed or was not executed.
     */
    public String getResponseString() {
        return responseString;
    }

    private HttpURLConnection open(String target, String method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return connection;
    }

    private boolean hasHeader(String name) {
        for (String key : headers.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * "k=v&k2=v2" with keys and values URL-encoded; a null value is sent empty.
     */
    private String formEncode() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = param.getValue();
            sb.append(URLEncoder.encode(param.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, CHARSET));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), CHARSET);
        } finally {
            in.close();
        }
    }
}
