package cn.nordalix.combine.entity

import cn.nordalix.widget.filter.FilterItem

/**
 * A project in the notice filter. Like NoticePersonVO, the fields default to null.
 */
class NoticeProjectVO : FilterItem() {
    /**
     * 项目ID
     */
    var id: Long? = null
    /**
     * 项目名称
     */
    var name: String? = null
}
