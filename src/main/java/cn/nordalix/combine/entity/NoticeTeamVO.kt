/*
 * Describes one team entry, defaulting to a zero ID and empty strings until set.
 */
package cn.nordalix.combine.entity

import cn.nordalix.widget.filter.FilterItem

class NoticeTeamVO : FilterItem() {
    /**
     * 班组ID
     */
    var id: Long = 0
    /**
     * 班组名称
     */
    var team_name: String = ""
    /**
     * 拼音
     */
    var spell: String = ""
}
