// Stand-in for com.cloudinary.android.UploaderStrategy (the upload transport of the cloudinary-android
// library). cloudinary-core (real, on the class path) loads its transport by this class name; the
// real transport is not served here and would reach Cloudinary's servers.
// An upload goes through cloudinary-core as usual (options, signing with api_key/api_secret, the
// cloud_name check of the upload URL) but instead of being posted the file is stored on this machine:
// in the folder named by the system property "cloudinary.upload.dir" (default
// <java.io.tmpdir>/cloudinary-uploads), under <cloud_name>/<public_id>.<format>. The answer is the
// upload result Cloudinary would send (public_id, version, format, resource_type, type, bytes,
// created_at, original_filename, url, secure_url), with url and secure_url the file:// URI of the
// stored copy, and it is read back by cloudinary-core's own response handling.
package com.cloudinary.android;

import android.net.Uri;
import android.util.Log;

import com.cloudinary.ProgressCallback;
import com.cloudinary.Util;
import com.cloudinary.strategies.AbstractUploaderStrategy;
import com.cloudinary.utils.ObjectUtils;

import org.cloudinary.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UploaderStrategy extends AbstractUploaderStrategy {

    private static final String TAG = "CloudinaryUpload";

    @Override
    public Map callApi(String action, Map<String, Object> params, Map options, Object file, ProgressCallback progressCallback) throws IOException {
        if (!"upload".equals(action)) {
            throw new IllegalArgumentException("Only uploads are stood in here, not " + action);
        }
        if (options == null) {
            options = ObjectUtils.emptyMap();
        }
        boolean returnError = ObjectUtils.asBoolean(options.get("return_error"), false);
        if (requiresSigning(action, options)) {
            uploader.signRequestParams(params, options);
        } else {
            Util.clearEmpty(params);
        }
        String apiUrl = buildUploadUrl(action, options);

        File source = file instanceof File ? (File) file : new File(String.valueOf(file));
        if (!source.isFile()) {
            throw new IOException("No such file to upload: " + file);
        }
        String cloudName = ObjectUtils.asString(options.get("cloud_name"), cloudinary().config.cloudName);
        String publicId = ObjectUtils.asString(params.get("public_id"), cloudinary().randomPublicId());
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String format = dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
        String originalFilename = dot > 0 ? name.substring(0, dot) : name;

        File folder = new File(System.getProperty("cloudinary.upload.dir",
                new File(System.getProperty("java.io.tmpdir"), "cloudinary-uploads").getPath()), cloudName);
        File stored = new File(folder, publicId + (format.isEmpty() ? "" : "." + format));
        if (!stored.getParentFile().isDirectory() && !stored.getParentFile().mkdirs()) {
            throw new IOException("Cannot make folder " + stored.getParentFile());
        }
        copy(source, stored);
        Log.i(TAG, "upload for " + apiUrl + " stored at " + stored);

        Date now = new Date();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String url = Uri.fromFile(stored).toString();
        JSONObject result = new JSONObject();
        result.put("public_id", publicId);
        result.put("version", now.getTime() / 1000);
        result.put("format", format);
        result.put("resource_type", "image");
        result.put("type", "upload");
        result.put("bytes", stored.length());
        result.put("created_at", iso.format(now));
        result.put("original_filename", originalFilename);
        result.put("url", url);
        result.put("secure_url", url);
        return processResponse(returnError, 200, result.toString());
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
