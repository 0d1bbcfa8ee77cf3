/*
 * The start program: starts the app under Robolectric as Android would start it on the device,
 * prints the texts on screen and saves a screenshot to target/screen.png.
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [settings]
 * Settings the device has (all optional):
 *   -Dstart.action=ACTION       the screen to open, resolved through the manifest as `am start -a`
 *                               does (default: the launcher activity)
 *   -Dstart.region=CN           system property persist.sys.oppo.region
 *   -Dstart.product.region=MX   system property ro.product.locale.region (unset: the code takes US)
 *   -Dstart.location=LAT,LON    the location fix (last known location of GPS and network)
 *   -Dstart.network=wifi|mobile|none   the active network (default wifi)
 *   -Dstart.locale=zh-rCN       the device language (a resource qualifier)
 *   -Dstart.contacts=1:北京,4:上海 cities of the contacts provider (ContactsProviderStandIn), each as
 *                               external_attent_city._id:name
 *   -Dstart.seconds=N           how long the app runs before the screen is read (default 10)
 * Only the host's part is here: Application, activity, services and broadcasts are the app's own.
 */
package com.oppo.weather.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final String PACKAGE = "com.oppo.weather";
    private static final String MAIN_ACTIVITY = "com.oppo.weather.OppoMainActivity";

    @Test
    public void start() throws Exception {
        // Settings the device has before the app starts.
        String region = System.getProperty("start.region");
        if (region != null) {
            ShadowSystemProperties.override("persist.sys.oppo.region", region);
        }
        String productRegion = System.getProperty("start.product.region");
        if (productRegion != null) {
            ShadowSystemProperties.override("ro.product.locale.region", productRegion);
        }
        setNetwork(System.getProperty("start.network", "wifi"));
        String locale = System.getProperty("start.locale");
        if (locale != null) {
            RuntimeEnvironment.setQualifiers("+" + locale);
        }
        new File(Environment.getDataDirectory(), "data/" + PACKAGE).mkdirs();

        Application app = RuntimeEnvironment.getApplication();

        String location = System.getProperty("start.location");
        if (location != null) {
            String[] latLon = location.split(",");
            LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
            for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
                Location fix = new Location(provider);
                fix.setLatitude(Double.parseDouble(latLon[0].trim()));
                fix.setLongitude(Double.parseDouble(latLon[1].trim()));
                fix.setTime(System.currentTimeMillis());
                shadowOf(lm).setLastKnownLocation(provider, fix);
            }
        }
        ContactsProviderStandIn contacts = ContactsProviderStandIn.install();
        String contactCities = System.getProperty("start.contacts");
        if (contactCities != null) {
            for (String city : contactCities.split(",")) {
                String[] idName = city.split(":", 2);
                contacts.addLocation(Long.parseLong(idName[0].trim()), idName[1].trim());
            }
            // The contacts app, its weather switch on, asks the app for the weather of its contacts' cities.
            app.sendBroadcast(new Intent("com.oppo.contacts.WEATHER_UPDATE").putExtra("isChecked", true));
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The screen, as the launcher or `am start -a` opens it.
        Intent intent = screenIntent(app, System.getProperty("start.action"));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName(), true, app.getClassLoader());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();

        // Let it run: the main looper (and its clock) goes on while background work finishes.
        long seconds = Long.getLong("start.seconds", 10);
        for (long i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("=== screen: " + cls.getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("=== started activity: " + next);
        }
        saveScreenshot(decor, new File("target/screen.png"));
        System.out.println("=== screenshot: target/screen.png");
    }

    private static void setNetwork(String type) {
        NetworkInfo info;
        if ("none".equals(type)) {
            info = null;
        } else {
            int t = "mobile".equals(type) ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, t, 0, true,
                    NetworkInfo.State.CONNECTED);
        }
        // The shadow keeps the network state for the whole process, so it is set before the app starts.
        new ShadowConnectivityManager().setActiveNetworkInfo(info);
    }

    private static Intent screenIntent(Application app, String action) {
        Intent intent;
        if (action == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
        } else {
            intent = new Intent(action);
        }
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (found != null && !found.isEmpty()) {
            intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        } else if (action == null) {
            intent.setClassName(PACKAGE, MAIN_ACTIVITY);
        } else {
            throw new IllegalArgumentException("No activity found for action " + action);
        }
        return intent;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void saveScreenshot(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
