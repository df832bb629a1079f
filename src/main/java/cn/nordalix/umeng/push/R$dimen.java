/*
 * Int identifiers for five dimension resources; as static final ints they are inlined into the
 * classes that use them.
 */
package cn.nordalix.umeng.push;

public final class R$dimen {
    public static final int upsdk_margin_l = 0x7f0701c1;
    public static final int upsdk_margin_m = 0x7f0701c2;
    public static final int upsdk_margin_xs = 0x7f0701c3;
    public static final int upsdk_master_body_2 = 0x7f0701c4;
    public static final int upsdk_master_subtitle = 0x7f0701c5;

    private R$dimen() {
    }
}
