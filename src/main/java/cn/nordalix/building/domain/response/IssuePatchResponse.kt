/*
 * Extends BaseBizResponse with two nullable lists, attachments and issue log entries, which stay
 * null until assigned.
 */
package cn.nordalix.building.domain.response

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.bizcore.entity.biz.IssueAttachment
import cn.nordalix.network.response.BaseBizResponse

class IssuePatchResponse : BaseBizResponse() {
    var attachment_list: List<IssueAttachment>? = null
    var log_list: List<BuildingIssueLog>? = null
}
