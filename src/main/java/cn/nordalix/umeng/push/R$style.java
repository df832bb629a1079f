/*
 * Int identifiers for two style resources, as constants only.
 */
package cn.nordalix.umeng.push;

public final class R$style {
    public static final int Base_Translucent = 0x7f120109;
    public static final int UPushNotifyActivity = 0x7f12027c;

    private R$style() {
    }
}
