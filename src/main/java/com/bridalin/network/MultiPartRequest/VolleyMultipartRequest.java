/*
 * Builds a multipart/form-data body in memory and parses the reply into clazz. getBody writes the
 * text parts first and the file parts after them, each opened by a "--" plus boundary line, and
 * ends with the closing delimiter. The boundary is fixed once per request, and getBodyContentType
 * announces that same value, so the header and the body agree. A failure while building the body
 * is thrown as AuthFailureError, and a reply that cannot be parsed becomes a ParseError for the
 * error listener.
 */
package com.bridalin.network.MultiPartRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Volley request that sends a multipart/form-data body: one text part per entry of getParams()
 * and one file part per entry of getByteData(). Subclasses override those two. The reply is
 * parsed into clazz with Gson.
 */
public class VolleyMultipartRequest<T> extends Request<T> {

    private static final String CHARSET = "UTF-8";
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    private static final int TIMEOUT_MS = 30000;

    /**
     * Set once from the clock when the request is made, so every part of one body and its
     * Content-Type header share it.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    public VolleyMultipartRequest(int method, String url, Class<T> clazz,
                                  Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        // One attempt only, so a file is never uploaded twice.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * File parts, keyed by form field name. None by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        // Must use the same boundary field as getBody; a different value here would leave the
        // server unable to split the parts.
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's getParams returns null unless a subclass overrides it, so by default no
            // text parts are written.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    writeText(bos, entry.getKey(), entry.getValue());
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    writeFile(bos, entry.getKey(), entry.getValue());
                }
            }
            // Closing delimiter: with boundary "volley-123" this writes "--volley-123--" and CRLF.
            write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
            return bos.toByteArray();
        } catch (IOException e) {
            // AuthFailureError is the only checked exception getBody may throw, so I/O and
            // encoding errors are wrapped in it.
            throw new AuthFailureError("Could not build the multipart body", e);
        }
    }

    private void writeText(ByteArrayOutputStream bos, String name, String value) throws IOException {
        write(bos, TWO_HYPHENS + boundary + LINE_END);
        write(bos, "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write(bos, "Content-Type: text/plain; charset=" + CHARSET + LINE_END);
        write(bos, LINE_END);
        // A null value becomes an empty part; the trailing CRLF ends the content before the next
        // boundary line.
        write(bos, (value == null ? "" : value) + LINE_END);
    }

    private void writeFile(ByteArrayOutputStream bos, String name, DataPart part) throws IOException {
        write(bos, TWO_HYPHENS + boundary + LINE_END);
        write(bos, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END);
        // With a null type, the part is sent without a Content-Type line.
        if (part.getType() != null) {
            write(bos, "Content-Type: " + part.getType() + LINE_END);
        }
        write(bos, LINE_END);
        // Raw bytes go in unencoded; a null content throws NullPointerException out of getBody,
        // since only IOException is caught.
        bos.write(part.getContent());
        write(bos, LINE_END);
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        // All header and text lines are written as UTF-8 bytes, including non-ASCII field and file
        // names.
        bos.write(text.getBytes(CHARSET));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, CHARSET);
            // Gson returns null for an empty body, which is then delivered as a successful null
            // result.
            return Response.success(new Gson().fromJson(body, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener, a successful reply is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * One file part: the file name sent, its bytes and its MIME type (e.g. "image/jpeg").
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        /**
         * Keeps the array reference, so changes to it before getBody runs change the bytes sent.
         */
        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
