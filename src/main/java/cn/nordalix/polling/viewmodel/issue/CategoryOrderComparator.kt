/*
 * Orders categories ascending by order via compareValues, which puts null before any value.
 */
package cn.nordalix.polling.viewmodel.issue

import cn.nordalix.bizcore.db.dataobject.common.Category

class CategoryOrderComparator : Comparator<Category> {
    override fun compare(o1: Category, o2: Category): Int = compareValues(o1.order, o2.order)
}
