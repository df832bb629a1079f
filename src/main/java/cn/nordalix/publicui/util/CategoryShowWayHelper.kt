/*
 * Stores the chosen category display mode as a per-user preference string, and reads it back as ""
 * when nothing is stored.
 */
package cn.nordalix.publicui.util

import cn.nordalix.bizbase.util.SharedPrefs

object CategoryShowWayHelper {

    private const val SELECT_CATEGORY_SHOW_WAY = "select_category_show_way"

    fun getShowWay(): String {
        return SharedPrefs.getInstance().getUserString(SELECT_CATEGORY_SHOW_WAY) ?: ""
    }

    fun setShowWay(way: String) {
        SharedPrefs.getInstance().putUserString(SELECT_CATEGORY_SHOW_WAY, way)
    }
}
