/*
 * Host stand-in for the device's Apache HttpClient: Android's own copy routes a DefaultHttpClient through
 * java.net.ProxySelector, so the app's plain `new DefaultHttpClient()` requests (the AccuWeather and GO
 * updates, the config request) go through the device's HTTP proxy (http.proxyHost / http.proxyPort, the
 * proxy android.net.Proxy reports), as the China update's client that sets the proxy itself does. The
 * host's httpclient 4.5.14 routes them directly. A proxy set in the client's or request's parameters
 * (ConnRoutePNames.DEFAULT_PROXY) still wins; with no proxy set the route is direct, as before.
 * Registered in src/test/resources/robolectric.properties.
 */
package com.oppo.weather.host;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class ShadowDeviceHttpClient {

    @RealObject private AbstractHttpClient realClient;

    @Implementation
    @SuppressWarnings("deprecation")
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new ProxySelectorRoutePlanner(realClient.getConnectionManager().getSchemeRegistry(), null) {
            @Override
            protected HttpHost determineProxy(HttpHost target, HttpRequest request, HttpContext context)
                    throws HttpException {
                HttpHost given = ConnRouteParams.getDefaultProxy(request.getParams());
                return given != null ? given : super.determineProxy(target, request, context);
            }
        };
    }
}
