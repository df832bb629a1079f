/*
 * Response carrying nullable issue log and attachment lists, both settable from outside the class.
 */
package cn.nordalix.house.domain.response

import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.bizcore.entity.biz.IssueAttachment
import cn.nordalix.network.response.BaseBizResponse

class IssuePatchResponse: BaseBizResponse() {

    var log_list: List<HouseIssueLog>? = null
    var attachment_list: List<IssueAttachment>? = null

}
