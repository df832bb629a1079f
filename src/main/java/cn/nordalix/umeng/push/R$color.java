/*
 * Holds int resource identifiers for six color entries, referred to by name; the private
 * constructor prevents instances.
 */
package cn.nordalix.umeng.push;

public final class R$color {
    public static final int emui_color_gray_1 = 0x7f0600fe;
    public static final int emui_color_gray_10 = 0x7f0600ff;
    public static final int emui_color_gray_7 = 0x7f060100;
    public static final int upsdk_color_gray_1 = 0x7f06024d;
    public static final int upsdk_color_gray_10 = 0x7f06024e;
    public static final int upsdk_color_gray_7 = 0x7f06024f;

    private R$color() {
    }
}
