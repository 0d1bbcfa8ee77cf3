/*
 * Converts an Apache HttpClient reply into an org.json object. parse checks for status 200 and an
 * entity, then reads the whole body into memory. It inflates the body with gunzip when the
 * Content-Encoding header mentions gzip, decodes it with the entity's charset or UTF-8, and builds
 * a JSONObject from the trimmed text.
 */
package com.jb.http.parser;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Turns the reply of the server into a JSONObject.
 */
public final class HttpResponseParser {

    private HttpResponseParser() {
    }

    /**
     * @return the JSON object of the reply, or null when the server did not answer 200 with a body
     */
    public static JSONObject parse(HttpResponse response) throws IOException, JSONException {
        if (response == null || response.getStatusLine() == null
                || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            return null;
        }
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return null;
        }
        byte[] bytes = EntityUtils.toByteArray(entity);
        Header encoding = entity.getContentEncoding();
        // The match ignores case and looks for a substring, so a value such as "x-gzip" also
        // triggers decompression.
        if (encoding != null && encoding.getValue() != null
                && encoding.getValue().toLowerCase().contains("gzip")) {
            bytes = gunzip(bytes);
        }
        String charset = EntityUtils.getContentCharSet(entity);
        String text = new String(bytes, charset != null ? charset : "UTF-8").trim();
        // A body of only whitespace gives null instead of a JSONException; any other text that is
        // not a JSON object throws.
        if (text.length() == 0) {
            return null;
        }
        return new JSONObject(text);
    }

    /**
     * Inflates the whole gzip stream into a new array, 4 KB at a time; a corrupt stream throws
     * IOException after the input is closed.
     */
    private static byte[] gunzip(byte[] bytes) throws IOException {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
