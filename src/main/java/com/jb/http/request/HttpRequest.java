package com.jb.http.request;

import com.jb.http.HttpCallback;
import com.jb.weather.http.WeatherHttpConfig;

/**
 * One request to the server: its URL (all parameters in the query), the callback told of its
 * progress and the configuration it was made with.
 */
public class HttpRequest {
    private final String url;
    private final HttpCallback callback;
    private WeatherHttpConfig config;

    public HttpRequest(String url, HttpCallback callback) {
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("url can not be empty");
        }
        this.url = url;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The parameters travel in the URL, so a request has no body of its own.
     */
    public byte[] getBody() {
        return null;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    public void setConfig(WeatherHttpConfig config) {
        this.config = config;
    }

    /**
     * Two requests are the same when they ask for the same URL.
     */
    public boolean isSameAs(HttpRequest other) {
        return other != null && url.equals(other.url);
    }
}
