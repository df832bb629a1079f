/*
 * Splits a category's slash path into a key list and joins category names for display; both
 * functions are stateless and work only on the Category objects passed in.
 */
package cn.nordalix.polling.biz.helper.category

import android.text.TextUtils

import cn.nordalix.bizcore.db.dataobject.common.Category

object CategoryPathHelper {

    fun getPathKeys(category: Category): List<String> {
        // Example: path "/r/a/" with key "c" gives [r, a, c], and the removal below leaves [a, c].
        val pathKeys = category.path.split("/").filter { !TextUtils.isEmpty(it) }.toMutableList()
        pathKeys.add(category.key)
        // Drop the root key when the path has more than one key
        if (pathKeys.size > 1) {
            pathKeys.removeAt(0)
        }
        return pathKeys
    }

    fun getJoinedName(categories: List<Category>): String {
        return buildString {
            categories.forEachIndexed { index, category ->
                append(category.name)
                if (index != categories.lastIndex) {
                    append(" ▸ ")
                }
            }
        }
    }
}
