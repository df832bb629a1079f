// Stand-in for Umeng push's vivo channel registrar (org.android.agoo.vivo, not served; vendor push is not
// rebuilt): registers nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
