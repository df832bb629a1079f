/*
 * Orders task top categories by key with plain String comparison, so "A10" sorts before "A2".
 */
package cn.nordalix.polling.sort

import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import java.util.Comparator

class TaskTopCategoryComparator : Comparator<PollingTaskTopCategory> {
    override fun compare(c1: PollingTaskTopCategory, c2: PollingTaskTopCategory): Int {
        return c1.key.compareTo(c2.key)
    }
}
