/*
 * Host stand-in for the device's location settings as Settings.Secure.isLocationProviderEnabled reports
 * them. On Android 15 that call asks the location service, which Robolectric 4.18.1 answers with a
 * blank binder (always false, whatever the device's settings). Here it answers from the location
 * manager's provider state, which a test or the start program sets with
 * shadowOf(locationManager).setProviderEnabled(provider, enabled); everything else of Settings.Secure
 * stays Robolectric's.
 * Registered for every test in src/test/resources/robolectric.properties.
 */
package com.oppo.weather.host;

import android.content.ContentResolver;
import android.location.LocationManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

@Implements(Settings.Secure.class)
public class ShadowLocationSettings extends ShadowSettings.ShadowSecure {

    @Implementation
    protected static boolean isLocationProviderEnabled(ContentResolver cr, String provider) {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        return lm != null && lm.isProviderEnabled(provider);
    }
}
