// Stand-in for Umeng push's Huawei channel registrar (org.android.agoo.huawei, not served; vendor push is not
// rebuilt): registers nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
