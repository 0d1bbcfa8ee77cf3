/*
 * Static helpers with no shared state. They map a device region setting to one of six numeric
 * country IDs, encode a string into a per-character hex form, write info logs, format epoch
 * milliseconds as text, and read an on-disk properties flag that turns the Thai calendar on or
 * off.
 */
package com.oppo.weather.utils;

import android.content.SharedPreferences;
import android.os.SystemProperties;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Properties;

public class Utils {
    
    private static final String TAG = "Utils";
    private static final boolean DEBUG = true;
    
    // Country ID 
    public static final int CHINESE     = 0;
    public static final int THAILAND    = 1;
    public static final int RUSSIA      = 2;
    public static final int ENGLISH     = 3;
    public static final int INDONESIA   = 4;
    public static final int VIETNAM     = 5;
    
    // Save information for the application
    private static SharedPreferences mPreferences = null;
    
    private static int mCountryID = 0;
    
    /**
     * Reads the region system property, which defaults to "CN" when unset, so a device with no
     * region maps to CHINESE. "OC" also maps to CHINESE, and any code not listed, such as "JP",
     * falls back to ENGLISH.
     */
    public static int getCountryID() {
        String region = SystemProperties.get("persist.sys.oppo.region", "CN");
        int countryId = ENGLISH;
        if(region.equals("CN") || region.equals("OC"))
            countryId = CHINESE;
        else if(region.equals("TH"))
            countryId = THAILAND;
        else if(region.equals("RU"))
            countryId = RUSSIA;
        else if(region.equals("US"))
            countryId = ENGLISH;
        else if(region.equals("ID"))
            countryId = INDONESIA;
        else if(region.equals("VN"))
            countryId = VIETNAM;
        return countryId;
    }

    /**
     * Lowercases the input, then emits "u" plus the unpadded hex value of each UTF-16 char plus
     * "z". For example, "Ab" becomes "ab", then "u61zu62z". An empty string returns null, and a
     * null argument throws on toLowerCase.
     */
    public static String getUnicode(String info) {
        String unicode = null;
        String unicodeTmp = null;
        info = info.toLowerCase();
        for(int i = 0; i < info.length(); ++i) {
            unicodeTmp = "u" + Integer.toHexString(info.charAt(i)) + "z";
            if(unicode == null)
                unicode = unicodeTmp;
            else 
                unicode += unicodeTmp;
        }
        System.out.print(info + " 's unicode = " + unicode);
        
        return unicode;
    }

    public static void log(String info) {
        Log.i("WeatherDate",info);
    }
    
    /**
     * Uses the default time zone and locale through Calendar.getInstance, so the same millis can
     * print differently on differently set devices.
     */
    public static String timeMillions2String(long timeMillions) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillions);
        return c.getTime().toString();
    }    
    // Thai calendar
    public static final String FILE_FULL_PATH_NAME_FOR_THAI_CALENDAR_DIR = "/data/thaicalendar/";
    public static final String FILE_FULL_PATH_NAME_FOR_THAI_CALENDAR_FILE = "enable_state.properties";
    public static final String KEY_THAI_CALENDAR_ENABLE_STATE = "key_thai_calendar_enable_state";

    /**
     * Loads the enable_state.properties file from the Thai calendar directory. Any failure, such
     * as a missing or unreadable file, is swallowed and leaves the default "false". Only the
     * exact, case-sensitive value "true" enables the calendar, so "TRUE" returns false.
     */
    public static boolean isThaiCalendarEnabled(){
        Properties prop = new Properties();
        FileInputStream fis = null;
        String enableValue = "false";
        try {
            File thaicalendarDir = new File(FILE_FULL_PATH_NAME_FOR_THAI_CALENDAR_DIR);
            File propertiesFile = new File(thaicalendarDir,FILE_FULL_PATH_NAME_FOR_THAI_CALENDAR_FILE);
            fis = new FileInputStream(propertiesFile);
            prop.load(fis);
            enableValue = prop.getProperty(KEY_THAI_CALENDAR_ENABLE_STATE, enableValue);
        } catch (Exception e) {
        } finally {
            // Closes the stream on every path, including after a load failure, and only if it was
            // actually opened.
            try {
                if (fis != null) {
                    fis.close();
                    fis = null;
                }
            } catch (IOException e) {
                Log.i("jdoe", "Exception happens.");
            }
        }
        return ("true").equals(enableValue);
    }
    private boolean mThaiCalendarState = false;
}
