/*
 * Models one place from the go_city table, with a second URI for accu_city on the same provider
 * authority, and chooses locale-appropriate text from it. getProperStateName returns the native
 * state name only when the device language appears in the row's locale and that name is non-empty;
 * otherwise it returns the parent. getCurrentLocaleCityName picks either name or a form of nameEn
 * by comparing the device locale with the row's locale. getGoCityCodeInt strips a leading go to
 * yield a number.
 */
package com.oppo.weather.models;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public class GoCity {
    public static final String CONTENT = "content://";
    public static final String AUTHORITY = "com.oppo.weather.provider.data";
    public static final String ROOT ="root";
    public static final String PARENT ="parent";
    public static final String TABLE = "go_city";
    public static final String LOCALE ="locale";
    public static final String NAME ="name";
    public static final String NAME_EN ="name_en";
    public static final String NATIVE_STATE ="native_state";
    /**
     * Longitude and latitude are stored in the columns named x and y.
     */
    public static final String LONGTITUDE = "x";
    public static final String LATITUDE = "y";

    public static final String GO_CITY_CODE = "posID";
    public static final String OLD_GO_CITY_CODE = "oldPosID";
    public static final String UNICODE_LOWER = "unicode_lower";
    public static final String TIMEZONE = "timeZone";
    public static final String ID = "_id";

    /**
     * This uses the same authority as City.CITY_CONTENT_URI, so both tables come from one
     * provider.
     */
    public static final Uri URI = Uri.parse(CONTENT + AUTHORITY + "/"
            + TABLE);

    public static final String ACCU_TABLE = "accu_city";
    public static final Uri URI_ACCU = Uri.parse(CONTENT + AUTHORITY + "/"
            + ACCU_TABLE);

    private int id;
    private String country;
    private String root;
    private String parent;
    private String name;
    private String nameEn;
    private String nativeState;
    private String locale;
    private String lon;
    private String lat;
    private String goCityCode;
    private String oldGoCityCOde;
    private String unicodeLower;
    private String timezone;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNativeState() {
        return nativeState;
    }
    public String getProperStateName() {
        String locale = Locale.getDefault().getLanguage();
        // A null row locale becomes the empty string, so contains() fails for any non-empty device
        // language and the parent is returned. Example: a row locale of zh_TW is lowercased to
        // zh_tw, which contains the device language zh, so nativeState wins if it is non-empty.
        String localeTemp = this.locale != null ? this.locale.toLowerCase() : "";
        String state = null;
        if (!TextUtils.isEmpty(locale)
                && localeTemp.contains(locale)
                && !TextUtils.isEmpty(nativeState)) {
            state = nativeState;
        } else {
            state = parent;
        }
        return state;
    }

    public void setNativeState(String nativeState) {
        this.nativeState = nativeState;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getGoCityCode() {
        return goCityCode;
    }

    public int getGoCityCodeInt() {
        String temp = goCityCode;
        // Example: go1234 becomes 1234, while 5678 is parsed as it is. A null code throws
        // NullPointerException, and a non-numeric remainder makes Integer.valueOf throw
        // NumberFormatException. The resulting Integer is unboxed to int.
        if (goCityCode.startsWith("go")) {
            temp = goCityCode.substring(2);
        }
        return Integer.valueOf(temp);
    }

    public void setGoCityCode(String goCityCode) {
        this.goCityCode = goCityCode;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getOldGoCityCOde() {
        return oldGoCityCOde;
    }

    public void setOldGoCityCOde(String oldGoCityCOde) {
        this.oldGoCityCOde = oldGoCityCOde;
    }

    public String getUnicodeLower() {
        return unicodeLower;
    }

    public void setUnicodeLower(String unicodeLower) {
        this.unicodeLower = unicodeLower;
    }
    public String getCurrentLocaleCityName() {
        String cityName;
        String local = Locale.getDefault().getLanguage();
        // First case: the device language is not Chinese and the row locale is exactly zh_CN, so
        // the English name is shown with its first letter uppercased (beijing becomes Beijing). An
        // empty nameEn would throw at charAt(0).
        if(!Locale.CHINA.getLanguage().equals(local) && "zh_CN".equals(locale)) {
            String nameZh = Character.toUpperCase(
                    nameEn.charAt(0)) + nameEn.substring(1);
            cityName = nameZh;
        } else if (Locale.CHINA.getLanguage().equals(local)
                && Locale.getDefault().toString().equalsIgnoreCase(locale)) {
            // Reached when the device language is Chinese and the full default locale string, such
            // as zh_CN, equals the row locale ignoring case.
            cityName = name;
        }else if(locale != null && !local.equals(Locale.ENGLISH.getLanguage()) &&
                locale.contains(Locale.getDefault().getLanguage())) {
            // Otherwise, a non-English device whose language appears in the row locale also gets
            // the native name. English devices and every remaining case fall through to nameEn
            // unchanged.
            cityName = name;
        } else {
            cityName = nameEn;
        }
        return cityName;
    }
    @Override
    public String toString() {
        return "GoCity [id=" + id + ", root=" + root
                + ", parent=" + parent + ", name=" + name + ", nameEn=" + nameEn
                + ", nativeState=" + nativeState + ", locale=" + locale
                + ", lon=" + lon + ", lat=" + lat + ", goCityCode=" + goCityCode
                + ", oldGoCityCOde=" + oldGoCityCOde
                + ", unicodeLower=" + unicodeLower + ", timezone=" + timezone + "]";
    }
}
