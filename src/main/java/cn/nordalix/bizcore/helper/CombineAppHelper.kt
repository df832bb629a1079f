package cn.nordalix.bizcore.helper

import android.content.Context
import cn.nordalix.util.common.AppUtils

object CombineAppHelper {
    /**
     * Decided by a manifest meta-data flag, so the answer is fixed for a given build.
     */
    fun isInCombineApp(context: Context): Boolean {
        return AppUtils.getMetaDataBoolean(context, "cn.nordalix.combine.IS_IN_COMBINE_APP")
    }
}
