// Stand-in for WaterMarkView's WaterMarkManager (me.aurelion.x.ui.view.watermark, not served): keeps the
// watermark's look and text, and makes watermark views with them.
package me.aurelion.x.ui.view.watermark;

import android.app.Activity;

public final class WaterMarkManager {
    static WaterMarkInfo info = WaterMarkInfo.create().generate();
    static String[] text = new String[0];

    private WaterMarkManager() {
    }

    public static void setInfo(WaterMarkInfo info) {
        WaterMarkManager.info = info;
    }

    public static void setText(String... text) {
        WaterMarkManager.text = text;
    }

    public static WaterMarkView getView(Activity activity) {
        return new WaterMarkView(activity, info, text);
    }
}
