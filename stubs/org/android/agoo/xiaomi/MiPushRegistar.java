// Stand-in for Umeng push's Xiaomi channel registrar (org.android.agoo.xiaomi, not served; vendor push is not
// rebuilt): registers nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
