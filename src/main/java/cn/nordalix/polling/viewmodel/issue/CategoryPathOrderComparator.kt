/*
 * Orders category paths ascending by their father category's order, so paths follow their parents'
 * ordering.
 */
package cn.nordalix.polling.viewmodel.issue

import cn.nordalix.polling.entity.vo.CategoryPathShowVO

class CategoryPathOrderComparator : Comparator<CategoryPathShowVO> {

    override fun compare(o1: CategoryPathShowVO, o2: CategoryPathShowVO): Int = compareValues(o1.fatherCategory.order, o2.fatherCategory.order)

}
