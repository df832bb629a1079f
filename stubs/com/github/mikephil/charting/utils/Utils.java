// Stand-in for MPAndroidChart v3.0's Utils (MPAndroidChart, not served).
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
