/*
 * Reports whether the device has a connection and what kind it is. Each public method reads the
 * active network from the system connectivity service through activeNetwork. No state is kept
 * between calls, so every answer reflects the moment it is asked. A null context, a missing
 * service or no active network all read as not connected.
 */
package cn.nordalix.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's connection as ConnectivityManager reports it.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Looks up the service through the application context, so passing an activity does not tie
     * the manager to it. Returns null when the context or the service is absent.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) return null;
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "wifi", "2g", "3g", "4g", "disconnect", or "unknown".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Connection is checked before type, so a Wi-Fi network that is still connecting reports
        // "disconnect", not "wifi".
        if (info == null || !info.isConnected()) return "disconnect";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "unknown";
        // Only mobile networks reach this switch, and the subtype picks the generation. The listed
        // 2G subtypes give "2g", LTE gives "4g" and UNKNOWN gives "unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "unknown";
            // Every subtype not listed above, for example UMTS or HSPA, reads as "3g".
            default:
                return "3g";
        }
    }
}
