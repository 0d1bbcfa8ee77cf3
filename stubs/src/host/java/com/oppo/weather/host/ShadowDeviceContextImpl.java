/*
 * Host stand-in for what Android's activity manager does with startService/stopService, which
 * Robolectric 4.18.1 lacks (it refuses implicit service intents and only records started ones).
 * As on the device the app was written for, an implicit service intent is resolved through the
 * package manager (the manifest's services and intent filters), an explicit one is looked up
 * there too, and the service runs on the main looper: created once, then onStartCommand for each
 * start, destroyed on stopService or stopSelf (see ShadowDeviceService). An intent for a
 * component of another app that the host stands in for (LocationAppStandIn) goes to that
 * stand-in. The intents are also still recorded as Robolectric records them.
 * Registered in src/test/resources/robolectric.properties.
 */
package com.oppo.weather.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowDeviceContextImpl extends ShadowContextImpl {

    private static final String TAG = "HostServices";

    /** A running service: its controller and the id of the last start handed to it. */
    static final class Running {
        final ServiceController<? extends Service> controller;
        int lastStartId;

        Running(ServiceController<? extends Service> controller) {
            this.controller = controller;
        }
    }

    private static final Map<ComponentName, Running> sRunning = new HashMap<>();
    private static Application sOwner;
    private static int sNextStartId;

    @RealObject private Context realContext;

    /** The running services of this test's application (a new application starts with none). */
    static synchronized Map<ComponentName, Running> running() {
        Application app = RuntimeEnvironment.getApplication();
        if (sOwner != app) {
            sOwner = app;
            sRunning.clear();
            sNextStartId = 0;
        }
        return sRunning;
    }

    /** The service instance now running for the component, or null. */
    public static synchronized Service getRunningService(ComponentName component) {
        Running r = running().get(component);
        return r == null ? null : r.controller.get();
    }

    @Override
    @Implementation
    protected void validateServiceIntent(Intent service) {
        if (service.getComponent() == null && service.getPackage() == null) {
            // As Android does for apps built before explicit service intents were required.
            Log.w(TAG, "Implicit intents with startService are not safe: " + service);
        }
    }

    @Override
    @Implementation
    protected ComponentName startService(Intent service) {
        super.startService(service);
        return deliverStart(service);
    }

    @Override
    @Implementation
    protected ComponentName startServiceAsUser(Intent service, android.os.UserHandle user) {
        super.startServiceAsUser(service, user);
        return deliverStart(service);
    }

    @Override
    @Implementation
    protected ComponentName startForegroundService(Intent service) {
        super.startForegroundService(service);
        return deliverStart(service);
    }

    @Override
    @Implementation
    protected boolean stopService(Intent service) {
        super.stopService(service);
        ServiceInfo info = resolve(service);
        if (info == null) {
            return false;
        }
        final ComponentName component = new ComponentName(info.packageName, info.name);
        synchronized (ShadowDeviceContextImpl.class) {
            if (!running().containsKey(component)) {
                return false;
            }
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                destroy(component);
            }
        });
        return true;
    }

    private ComponentName deliverStart(Intent service) {
        final ComponentName target = service.getComponent();
        if (target != null && LocationAppStandIn.COMPONENT.equals(target)) {
            final Intent intent = new Intent(service);
            final Context app = realContext.getApplicationContext();
            postToMain(new Runnable() {
                @Override
                public void run() {
                    LocationAppStandIn.onStartCommand(app, intent);
                }
            });
            return target;
        }
        final ServiceInfo info = resolve(service);
        if (info == null) {
            Log.w(TAG, "Unable to start service " + service + ": not found");
            return null;
        }
        final ComponentName component = new ComponentName(info.packageName, info.name);
        final Intent intent = new Intent(service);
        postToMain(new Runnable() {
            @Override
            public void run() {
                start(component, intent);
            }
        });
        return component;
    }

    /** The manifest's service for the intent, as the package manager resolves it. */
    private ServiceInfo resolve(Intent service) {
        PackageManager pm = realContext.getPackageManager();
        if (service.getComponent() != null) {
            try {
                return pm.getServiceInfo(service.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        List<ResolveInfo> found = pm.queryIntentServices(service, 0);
        if (found == null || found.isEmpty()) {
            return null;
        }
        return found.get(0).serviceInfo;
    }

    @SuppressWarnings("unchecked")
    private static void start(ComponentName component, Intent intent) {
        Running r;
        int startId;
        synchronized (ShadowDeviceContextImpl.class) {
            r = running().get(component);
            startId = ++sNextStartId;
        }
        if (r == null) {
            Class<? extends Service> cls;
            try {
                cls = (Class<? extends Service>) Class.forName(component.getClassName(), true,
                        RuntimeEnvironment.getApplication().getClassLoader());
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "Unable to start service " + component, e);
                return;
            }
            r = new Running(Robolectric.buildService(cls, intent));
            synchronized (ShadowDeviceContextImpl.class) {
                running().put(component, r);
            }
            r.controller.create();
        }
        r.lastStartId = startId;
        r.controller.withIntent(intent).startCommand(0, startId);
    }

    static void destroy(ComponentName component) {
        Running r;
        synchronized (ShadowDeviceContextImpl.class) {
            r = running().remove(component);
        }
        if (r != null) {
            r.controller.destroy();
        }
    }

    /** stopSelf(startId) of a running service: stops it unless a later start came in. */
    static boolean stopSelf(final Service service, int startId) {
        ComponentName component = null;
        synchronized (ShadowDeviceContextImpl.class) {
            for (Map.Entry<ComponentName, Running> e : running().entrySet()) {
                if (e.getValue().controller.get() == service) {
                    if (startId >= 0 && startId != e.getValue().lastStartId) {
                        return false;
                    }
                    component = e.getKey();
                }
            }
        }
        if (component == null) {
            return false;
        }
        final ComponentName stopped = component;
        postToMain(new Runnable() {
            @Override
            public void run() {
                Running r;
                synchronized (ShadowDeviceContextImpl.class) {
                    r = running().get(stopped);
                }
                if (r != null && r.controller.get() == service) {
                    destroy(stopped);
                }
            }
        });
        return true;
    }

    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
