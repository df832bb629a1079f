/*
 * Wraps a necessary log with display fields. category and checkItem are lateinit, so reading
 * either before it is assigned throws.
 */
package cn.nordalix.house.domain.vo

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.db.dataobject.house.HouseCategoryNecessaryLog

class CategoryNecessaryLogVO(val log: HouseCategoryNecessaryLog) {
    lateinit var category: Category
    lateinit var checkItem: CheckItem
    var path: String = ""
    var real_checker_name: String = ""
    var order: String? = ""
}
