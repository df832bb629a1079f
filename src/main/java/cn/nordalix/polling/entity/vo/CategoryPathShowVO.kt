/*
 * Groups leaf entries under a parent category; both lateinit fields must be assigned before
 * reading, or access throws.
 */
package cn.nordalix.polling.entity.vo

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO

class CategoryPathShowVO(var fatherCategory: Category) {
    lateinit var categoryLeafs: MutableList<CategoryLeafShowVO>
    lateinit var fatherCategoryPath: String
    var scoreTotalBO: CategoryScoreTotalBO? = null
}
