/*
 * Host stand-in for the device vendor ROM's framework resources that Robolectric's Android lacks:
 * the ROM colour 0x0C06000E (package 0x0C, the ROM's resource package), which
 * views/SeekBarPreference reads by number for the title of an enabled setting. It answers
 * that colour (the ROM's primary text colour on a light background); every other id is handed
 * on to Resources as it is.
 * Registered in src/test/resources/robolectric.properties.
 */
package com.oppo.weather.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Resources.class)
public class ShadowRomResources extends ShadowResources {

    /** The ROM's colour resource for the text of an enabled setting. */
    public static final int ROM_COLOR_SETTING_TITLE = 0x0C06000E;
    private static final int ROM_COLOR_SETTING_TITLE_VALUE = 0xDE000000;

    @RealObject private Resources realResources;

    @Implementation
    protected int getColor(int id, Resources.Theme theme) {
        if (id == ROM_COLOR_SETTING_TITLE) {
            return ROM_COLOR_SETTING_TITLE_VALUE;
        }
        return reflector(ResourcesColorReflector.class, realResources).getColor(id, theme);
    }

    @ForType(Resources.class)
    interface ResourcesColorReflector {
        @Direct
        int getColor(int id, Resources.Theme theme);
    }
}
