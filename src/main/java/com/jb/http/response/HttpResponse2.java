package com.jb.http.response;

/**
 * The result of a request: the parsed data of the reply.
 */
public class HttpResponse2 {
    private final Object data;

    protected HttpResponse2(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
