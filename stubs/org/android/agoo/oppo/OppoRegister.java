// Stand-in for Umeng push's OPPO channel registrar (org.android.agoo.oppo, not served; vendor push is not
// rebuilt): registers nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
