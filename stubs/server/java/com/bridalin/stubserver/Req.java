/*
 * Backend replacement (test-only): one request to the stand-in for the app's server, with the
 * shared parameter helpers. Parameters come from the query string and from the body (form,
 * JSON or multipart), as the app's NetworkRequest, HTTPRequest, multipart upload and WebViews
 * send them.
 */
package com.bridalin.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** A reply other than 200: written as {"status": status, "msg": msg}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String status;

        Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static final class FilePart {
        String name, fileName, contentType;
        byte[] bytes;
    }

    final String method, path, host;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, FilePart> files = new LinkedHashMap<>();
    final Store store;

    Req(String method, String path, String query, String host, String contentType, byte[] body, Store store) {
        this.method = method;
        this.path = path;
        this.host = host == null ? "localhost" : host;
        this.store = store;
        parseForm(query);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (ct.startsWith("multipart/")) {
                parseMultipart(body, contentType);
            } else if (ct.contains("json") || text.trim().startsWith("{")) {
                parseJson(text);
            } else {
                parseForm(text);
            }
        }
    }

    /** First value of a parameter, "" when absent. */
    String p(String key) {
        List<String> v = params.get(key);
        return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0).trim();
    }

    String p(String key, String fallback) {
        String v = p(key);
        return v.isEmpty() ? fallback : v;
    }

    boolean has(String key) {
        return !p(key).isEmpty();
    }

    /**
     * Every value of a repeated parameter. The app packs repeats into one value ("a&rics=b"), so
     * values are also split on "&key=" and on commas.
     */
    List<String> list(String key) {
        List<String> out = new ArrayList<>();
        List<String> values = params.get(key);
        if (values == null) {
            return out;
        }
        for (String v : values) {
            for (String part : v.split("&" + key + "=|,")) {
                String s = part.replace("'", "").trim();
                if (!s.isEmpty() && !out.contains(s)) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** Host root as the app reached it, e.g. http://localhost:8765 (no fixed address). */
    String base() {
        return "http://" + host;
    }

    /** The signed-in user of this request (user_key); 102 for a key replaced on another device. */
    Store.User user() {
        String key = p("user_key");
        Store.User u = store.users.get(key);
        if (u != null) {
            return u;
        }
        if (store.retiredKeys.containsKey(key)) {
            throw new Fail("102", "This account is in use on another device");
        }
        throw new Fail("401", key.isEmpty() ? "Please register first" : "Unknown user, please register again");
    }

    Store.User userOrNull() {
        return store.users.get(p("user_key"));
    }

    /** A required parameter; 400 with a message when missing. */
    String need(String key) {
        String v = p(key);
        if (v.isEmpty()) {
            throw new Fail("400", key + " is required");
        }
        return v;
    }

    private void add(String k, String v) {
        List<String> list = params.get(k);
        if (list == null) {
            list = new ArrayList<>();
            params.put(k, list);
        }
        list.add(v);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private void parseJson(String text) {
        try {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                add(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            parseForm(text);
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(body, headerEnd + 4, Math.max(0, dataEnd - headerEnd - 4));
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (fileName != null) {
                FilePart f = new FilePart();
                f.name = name;
                f.fileName = fileName;
                f.bytes = data.toByteArray();
                f.contentType = "application/octet-stream";
                for (String h : headers.split("\r\n")) {
                    if (h.toLowerCase().startsWith("content-type:")) {
                        f.contentType = h.substring(13).trim();
                    }
                }
                files.put(name, f);
            } else if (name != null) {
                add(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String attr) {
        String key = " " + attr + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) {
            key = ";" + attr + "=\"";
            i = headers.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + key.length());
        return end < 0 ? null : headers.substring(i + key.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
