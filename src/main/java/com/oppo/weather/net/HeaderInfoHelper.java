/*
 * Gathers device and app identity values (model, OS release, a device id cut to 15 characters, a
 * fixed app code and the installed version name) and packs them with a message and contact text
 * into an ordered list of name/value pairs. The device getters turn missing or failing lookups
 * into an empty string rather than null.
 */
package com.oppo.weather.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HeaderInfoHelper {

    public static String getModel() {
        String model = "";
        if (!isEmpty(android.os.Build.MODEL)) {
            model = android.os.Build.MODEL;
        }
        return model;
    }

    public static String getRomVersion() {
        String rom_version = "";
        if (!isEmpty(android.os.Build.VERSION.RELEASE)) {
            rom_version = android.os.Build.VERSION.RELEASE;
        }
        return rom_version;
    }

    /**
     * Reads the telephony device id and keeps at most its first 15 characters, so a 17-character
     * id is cut to characters 0–14. A null id makes length() throw, and the catch turns that into
     * "", as it does any other failure, so the result is never null.
     */
    public static String getIMEINO(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        String mIMEI = "";
        try {
            mIMEI = telManager.getDeviceId();
            if (mIMEI.length() > 15) {
                mIMEI = mIMEI.substring(0, 15);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIMEI = "";
        }
        if (mIMEI == null) {
            mIMEI = "";
        }
        return mIMEI;
    }

    /**
     * Returns the same constant for every context; the parameter is not read.
     */
    public static String getAppCode(Context context) {
        return "10003";
    }

    private static String specCode(int code) {
        String codeStr = "";
        switch (code) {
            case 1:
                codeStr = "001";
                break;
            case 2:
                codeStr = "002";
                break;
            case 3:
                codeStr = "003";
                break;
            case 4:
                codeStr = "004";
                break;
            default:
                break;
        }
        return codeStr;
    }

    /**
     * Looks up this package's own PackageInfo and returns its versionName; if the lookup fails the
     * result stays "".
     */
    public static String getAppVersion(Context context) {
        PackageManager pManager = context.getPackageManager();
        String s = "";
        try {
            PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            s = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return s;
    }

    /**
     * Treats null and zero-length alike, so getModel and getRomVersion fall back to "" in both
     * cases.
     */
    private static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Builds the fields in a fixed order: six FB- fields describing app and device, then the
     * suggestion as msgCont and personInfo as link. The default display's width becomes a decimal
     * string, so 1080 becomes "1080".
     */
    public static List<NameValuePair> getNameValuePair(
            Context context, String suggestion, String personInfo) {
        String imei = getIMEINO(context);
        String appCode = getAppCode(context);
        String appVersion = getAppVersion(context);
        String mob_model = getModel();
        String android_version = getRomVersion();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("FB-PC", appCode));
        list.add(new BasicNameValuePair("FB-PV", appVersion));
        list.add(new BasicNameValuePair("FB-IMEI", imei));
        list.add(new BasicNameValuePair("FB-MODEL", mob_model));
        list.add(new BasicNameValuePair("FB-VERSION", android_version));
        list.add(new BasicNameValuePair("FB-WIDTH", ""+screenWidth));

        list.add(new BasicNameValuePair("msgCont", suggestion));
        list.add(new BasicNameValuePair("link", personInfo));
        return list;
    }
}
