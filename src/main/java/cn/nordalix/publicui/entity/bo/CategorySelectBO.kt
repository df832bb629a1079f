/*
 * Carries one category selection level: its depth, the listed categories and their parent.
 */
package cn.nordalix.publicui.entity.bo

import cn.nordalix.bizcore.db.dataobject.common.Category

class CategorySelectBO {
    var level: Int = 0
    var categoryList: List<Category> = ArrayList()
    var fatherCategory: Category? = null
}
