package com.jb.http;

import com.jb.http.response.HttpResponse2;

import org.json.JSONObject;

/**
 * The JSON reply of a request run by the queue.
 */
final class HttpResult extends HttpResponse2 {

    HttpResult(HttpRequestQueue queue, JSONObject json) {
        super(json);
    }
}
