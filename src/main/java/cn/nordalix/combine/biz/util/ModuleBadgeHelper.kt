package cn.nordalix.combine.biz.util

import android.content.Context
import cn.nordalix.bizbase.util.SharedPrefs

object ModuleBadgeHelper {

    /**
     * Keeps the to-do count of the current user.
     */
    fun saveBadgeCount(context: Context, count: Int) {
        SharedPrefs.getInstance().putUserInt("todo_badge_count", count)
    }
}
