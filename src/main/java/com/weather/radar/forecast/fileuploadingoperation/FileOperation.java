/*
 * Holds one URL that is set, extended with query parameters and then fetched, so calls must go
 * UploadModuleInitializeGET, then addParam as often as needed, then finish. The url field is the
 * only state those calls share, and the next UploadModuleInitializeGET overwrites it. finish
 * blocks on network I/O, which Android forbids on the main thread.
 */
package com.weather.radar.forecast.fileuploadingoperation;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds a GET request (url, then query parameters) and runs it on the calling thread.
 */
public class FileOperation {
    Context mContext;
    private String url;

    public FileOperation(Context mContext) {
        this.mContext = mContext;
    }

    public void UploadModuleInitializeGET(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        try {
            // Adds "?" before the first parameter and "&" before later ones, encoding both name
            // and value: ("q", "New York") appends "?q=New+York". A null url throws
            // NullPointerException here.
            url += (url.contains("?") ? "&" : "?") + URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the response body, the error body for an HTTP error status, or null when the
     * request fails.
     */
    public String finish() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A status of 400 or above reads the error body instead, and that stream may be null.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("TAG", "finish: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null return and the exception path.
                connection.disconnect();
            }
        }
    }
}
