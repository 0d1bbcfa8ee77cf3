package com.jb.http;

import com.jb.http.request.HttpRequest;
import com.jb.http.response.HttpResponse2;

/**
 * Receives the progress of one HttpRequest run by RequestTask.
 */
public interface HttpCallback {

    void onHttpStart();

    /**
     * @param type 1: the request failed with an exception, 2: no usable result
     */
    void onHttpException(int type);

    void onHttpReceive(HttpRequest request, HttpResponse2 response);
}
