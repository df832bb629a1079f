// Stand-in for the Tencent TBS (X5) SDK's QbSdk (com.tencent.tbs:tbssdk, served only as 44286, whose TbsReaderView
// refuses to be made): no X5 core is loaded; the callback is told so at once.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean loaded);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
