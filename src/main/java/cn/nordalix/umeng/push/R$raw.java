/*
 * Holds the identifier for one raw resource named keep.
 */
package cn.nordalix.umeng.push;

public final class R$raw {
    public static final int keep = 0x7f100000;

    private R$raw() {
    }
}
