/*
 * Reads a boolean manifest meta-data flag through AppInfoUtil that tells whether the app runs
 * inside the combined app.
 */
package cn.nordalix.bizcore.helper

import android.content.Context
import cn.nordalix.util.common.AppInfoUtil

object CombineAppHelper {
    fun isInCombineApp(context: Context): Boolean {
        return AppInfoUtil.getMetaDataBoolean(context, "cn.nordalix.combine.IS_IN_COMBINE_APP")
    }
}
