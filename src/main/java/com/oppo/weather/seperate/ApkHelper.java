/*
 * Reflection helpers for reading resources from another installed package. getResourceClassInApk
 * loads that package's R class through a package context, once the package's signature matches
 * this app's, and returns one of its nested classes. getFieldValues then reads a public int field,
 * such as a resource id, from that class. The other helpers check whether a package is installed
 * and whether an action resolves to an activity.
 */
package com.oppo.weather.seperate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;

public class ApkHelper {

    /**
     * This app's context, used for the signature check and to create the other package's context.
     */
    private Context mContext;
    private static final String TAG = "ClassHepler";

    public ApkHelper(Context c) {
        mContext = c;
    }

    /**
     * Returns -1 when the class or name is null, the field is missing or access fails. For a
     * static field, as in nested R classes, getInt ignores its object argument.
     */
    public int getFieldValues(Class<?> classInfo, String name) {
        Field field = getClassField(classInfo, name);
        int value = -1;
        try {
            if (field != null) {
                value = field.getInt(name);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    private Field getClassField(Class<?> cls, String name) {
        Field field = null;
        // With a null class or name the lookup is skipped and null is returned. getField finds
        // public fields only, inherited ones included.
        if (cls != null && name != null) {
            try {
                field = cls.getField(name);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return field;
    }

    public static boolean isApkExisted(Context cc, String packagename) {
        boolean flag = false;
        ApplicationInfo info = null;
        // A null or empty package name is reported as not installed without asking the
        // PackageManager.
        if (packagename != null && !"".equals(packagename)) {
            try {
                info = cc.getPackageManager().getApplicationInfo(packagename,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                if (info != null) {
                    flag = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return flag;
    }

    public boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matches the action with the default category.
        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the nested R class with the given simple name; if none matches,
     * the last nested class that was checked is returned.
     */
    public Class<?> getResourceClassInApk(String apkpackagename, String Type) {
        Class<?> cls = null;

        Context cts;
        try {
            PackageManager pm = mContext.getPackageManager();
            // Only a package signed with the same certificates as this app is loaded; any other
            // result returns null before its code is touched.
            if (pm.checkSignatures(mContext.getPackageName(), apkpackagename)
                    != PackageManager.SIGNATURE_MATCH) {
                Log.w(TAG, "Signature mismatch for " + apkpackagename);
                return null;
            }
            cts = mContext.createPackageContext(apkpackagename,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            String rClsName = apkpackagename + ".R";
            Class<?> rCls = cts.getClassLoader().loadClass(rClsName);
            Class<?>[] rClss = rCls.getClasses();
            // getClasses lists the public nested classes, such as drawable or raw. cls is set
            // before the name test, so a break keeps the match.
            for (Class<?> classInfo : rClss) {
                cls = classInfo;
                String simpleName = classInfo.getSimpleName();
                Log.w(TAG, "ClassName = " + Type);
                if (simpleName.equals(Type)) {
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Null when the package is not found or its R class cannot be loaded.
        return cls;
    }

}
