/*
 * Reads the app's package name, version, process name and manifest meta-data through the package
 * and activity managers. When the package lookup fails, the getters fall back to an empty string,
 * zero or null instead of throwing. packageInfo and metaData are the shared lookups that the
 * public getters wrap.
 */
package cn.nordalix.util.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * The installed app's own details, from the package manager.
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 asks for the basic package info only, which is enough for the version fields.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives an empty name, so getClientInfo then ends with a trailing
            // space.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The name of the process this code runs in.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process by matching its pid in the running-process list.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) return process.processName;
            }
        }
        // This is reached when the manager or the list is missing or no entry matches, and the
        // package name is also the default name of an app's main process.
        return context.getPackageName();
    }

    /**
     * The device and app, as support pages ask for them: maker, model, app version.
     */
    public static String getClientInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + getVersionName(context);
    }

    private static Bundle metaData(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled in; the bundle is also null when
            // the manifest declares no meta-data.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A meta-data value of the manifest's application, or null.
     */
    public static String getMetaData(Context context, String key) {
        Bundle metaData = metaData(context);
        // Any stored type is turned into text, so a boolean entry comes back as "true" or "false"
        // and a number as its digits; a missing key or bundle gives null.
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getMetaDataBoolean(Context context, String key) {
        Bundle metaData = metaData(context);
        // A missing bundle, a missing key and a value that is not a boolean all read as false.
        return metaData != null && metaData.getBoolean(key);
    }
}
