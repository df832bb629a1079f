/*
 * Sorts CategoryNecessaryLogVO entries by the integer after the last dot in their order string,
 * treating null or empty as 0, and breaks ties by check item key.
 */
package cn.nordalix.house.domain.comparator

import android.text.TextUtils
import cn.nordalix.house.domain.vo.CategoryNecessaryLogVO

class CategoryExtraComparator : Comparator<CategoryNecessaryLogVO> {

    private fun getOrder(order: String?): Int {
        if (TextUtils.isEmpty(order)) {
            return 0
        }
        val split = order?.split("\\.".toRegex())?.toTypedArray()
        // For "3.12" the last segment gives 12, so it sorts after "4.5". A non-numeric segment
        // makes toInt throw.
        return if (split.isNullOrEmpty()) order?.toInt() ?: 0 else split[split.size - 1].toInt()
    }

    override fun compare(lhs: CategoryNecessaryLogVO, rhs: CategoryNecessaryLogVO): Int {
        val leftOrder = getOrder(lhs.order)
        val rightOrder = getOrder(rhs.order)
        return if (leftOrder == rightOrder) {
            lhs.checkItem.key.compareTo(rhs.checkItem.key)
        } else {
            leftOrder.compareTo(rightOrder)
        }
    }
}
