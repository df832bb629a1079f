/*
 * Describes one staff member entry; every field is nullable and starts as null.
 */
package cn.nordalix.combine.entity

import cn.nordalix.widget.filter.FilterItem

/**
 * As a FilterItem subclass, instances can be passed wherever a FilterItem is expected.
 */
class NoticePersonVO : FilterItem() {
    /**
     * 职员ID
     */
    var id: Long? = null
    /**
     * 姓名
     */
    var user_name: String? = null
    /**
     * 班组ID
     */
    var team_id: Long? = null
    /**
     * 拼音
     */
    var spell: String? = null
    /**
     * 项目ID列表
     */
    var project_ids: ArrayList<Long>? = null

}
