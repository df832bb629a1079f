/*
 * One table row: a category plus its zone display entries, initially empty.
 */
package cn.nordalix.polling.entity.vo

import cn.nordalix.bizcore.db.dataobject.common.Category

/**
 * description: 展示table表格中的每一个row的数据
 */
class CategoryDataVO(val category: Category) {
    var zoneDisplayVOList: MutableList<ZoneDisplayVO> = ArrayList()
}
