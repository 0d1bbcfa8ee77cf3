/*
 * Keeps one shared queue object that tracks HTTP requests in flight and runs each on an executor
 * registered under "http_request". enqueue ignores a request that isSameAs one already tracked.
 * Otherwise it stores the request and a RequestTask wrapping it at the same index in two parallel
 * lists, then submits the task. When the task finishes it calls removeRequest, so an equal request
 * can be queued again. enqueue and removeRequest are synchronized on the instance, and isQueued is
 * only called from inside them.
 */
package com.jb.http;

import android.content.Context;
import android.util.Log;

import com.jb.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HttpRequestQueue {
    private static Context appContext;
    private static HttpRequestQueue instance;
    private static TaskExecutor executor;
    /**
     * pendingRequests and pendingTasks are kept parallel: index i of pendingTasks holds the
     * RequestTask built for the request at index i of pendingRequests, and removeRequest relies on
     * that pairing.
     */
    private List pendingRequests = new ArrayList();
    private List pendingTasks = new ArrayList();
    
    private HttpRequestQueue(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        // Stored in a static field, so getInstance only rebuilds the queue while this stays null.
        appContext = context;

        // 使用http请求专用的配置
        TaskExecutor.register("http_request", TaskExecutor.DEFAULT_HTTP_CONFIG);
        executor = TaskExecutor.get("http_request");
    }
    
    /**
     * Not synchronized. Once an instance exists, later context arguments are ignored. If any of
     * the three statics is null, a new instance with empty lists replaces the old one.
     */
    public static HttpRequestQueue getInstance(Context context) {
        if (appContext == null || instance == null || executor == null) {
            instance = new HttpRequestQueue(context);
        }
        return instance;
    }

    
    /**
     * Called by RequestTask after its callbacks. Finds the first request that isSameAs hr, then
     * removes it and the task at the same index. It stops at the first match because enqueue never
     * admits a second matching request.
     */
    final synchronized void removeRequest(HttpRequest hr) {
        try {
            if (pendingRequests != null && hr != null && isQueued(hr)) {
                List needToRemove = new ArrayList();
                List pendTasks = new ArrayList();
                for (int i = 0; i < pendingRequests.size(); i++) {
                    HttpRequest rr = (HttpRequest) pendingRequests.get(i);
                    if (hr.isSameAs(rr)) {
                        needToRemove.add(rr);
                        // The size check keeps a shorter task list from throwing while the request
                        // itself is still removed.
                        if (pendingTasks.size() > i) {
                            pendTasks.add(pendingTasks.get(i));
                        }
                        break;
                    }
                }
                
                if (pendingRequests != null ) {
                    pendingRequests.removeAll(needToRemove);
                }
                if (pendingTasks != null) {
                    pendingTasks.removeAll(pendTasks);
                }
            }
        } catch (Exception e) {
            // Any exception during removal is logged and swallowed, so the calling task ends
            // normally.
            Log.i("goweather", "warning: removeRunnableList is not right.");
        }
    }

    /**
     * Matches by isSameAs, not equals, in a linear scan. An exception during the scan is logged
     * and treated as not queued.
     */
    private boolean isQueued(HttpRequest hr) {
        if (hr == null || pendingRequests == null) {
            return false;
        }
        try {
            for (Iterator iterator = pendingRequests.iterator(); iterator.hasNext();) {
                HttpRequest request = (HttpRequest) iterator.next();
                if (hr.isSameAs(request))
                    return true;
            }
        }
        catch (Exception e) {
            Log.i("goweather", "HttpAdapter: isInqueue   is not right!");
        }
        return false;
    }

    public final synchronized void enqueue(HttpRequest hr) {
        if (hr == null) {
            return;
        }

        // Example: a second search for the same URL while the first is still running returns here
        // silently, and its callback never fires.
        if (isQueued(hr)) {
            return;
        }
        if(pendingRequests == null)
            pendingRequests = new ArrayList();
        if(pendingTasks == null)
            pendingTasks = new ArrayList();
        // Re-registers and fetches the executor lazily if the static reference was lost.
        if(executor == null){
            // 使用http请求专用的配置
            TaskExecutor.register("http_request", TaskExecutor.DEFAULT_HTTP_CONFIG);
            executor = TaskExecutor.get("http_request");
        }
        // Both lists are filled before execute. Because removeRequest is also synchronized, a task
        // that finishes at once still waits until these entries exist.
        pendingRequests.add(hr);
        RequestTask task = new RequestTask(this, hr);
        pendingTasks.add(task);
        executor.execute(task);
    }
}
