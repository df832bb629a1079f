/*
 * Int identifiers for four drawable resources, kept as constants in a class that cannot be
 * instantiated.
 */
package cn.nordalix.umeng.push;

public final class R$drawable {
    public static final int upsdk_cancel_bg = 0x7f0803d9;
    public static final int upsdk_cancel_normal = 0x7f0803da;
    public static final int upsdk_cancel_pressed_bg = 0x7f0803db;
    public static final int upsdk_third_download_bg = 0x7f0803dc;

    private R$drawable() {
    }
}
