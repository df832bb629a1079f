/*
 * Describes an issue to save: project, task and category are required at construction, while
 * status, area, position, zone, condition and repair details stay null until set.
 */
package cn.nordalix.polling.entity.bo.issue

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.Category

class SaveIssueBO(
        val projectId: Long,
        val taskId: Long,
        val category: Category
) {
    var status: Int? = null
    var area: Area? = null
    var posX: Int? = null
    var posY: Int? = null
    var zoneUuid: String? = null
    var zoneResultUuid: String? = null
    var condition: Int? = null
    var repairerId: Long? = null
    var repairerFollowerIds: String? = null
    var repairTime: Long? = null

}
