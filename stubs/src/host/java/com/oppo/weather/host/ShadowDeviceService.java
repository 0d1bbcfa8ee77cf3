/*
 * Host stand-in for Android's handling of Service.stopSelf, which Robolectric 4.18.1 only records:
 * a service that ShadowDeviceContextImpl runs is destroyed on the main looper when it stops itself
 * (stopSelf(startId) only when startId is the last start, as Android does).
 * Registered in src/test/resources/robolectric.properties.
 */
package com.oppo.weather.host;

import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

@Implements(Service.class)
public class ShadowDeviceService extends ShadowService {

    @RealObject private Service service;

    @Override
    @Implementation
    protected void stopSelf() {
        super.stopSelf();
        ShadowDeviceContextImpl.stopSelf(service, -1);
    }

    @Override
    @Implementation
    protected void stopSelf(int startId) {
        super.stopSelf(startId);
        ShadowDeviceContextImpl.stopSelf(service, startId);
    }

    @Override
    @Implementation
    protected boolean stopSelfResult(int startId) {
        super.stopSelfResult(startId);
        return ShadowDeviceContextImpl.stopSelf(service, startId);
    }
}
