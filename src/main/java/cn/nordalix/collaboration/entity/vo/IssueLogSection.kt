/*
 * List item for a multi-type adapter: each instance holds either a header or an issue log, and
 * itemType tells the two apart.
 */
package cn.nordalix.collaboration.entity.vo

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import com.chad.library.adapter.base.entity.MultiItemEntity

class IssueLogSection : MultiItemEntity {
    // 1 marks a header item, 2 an issue log item
    private var mItemType: Int = 1
    override val itemType: Int
        get() = mItemType
    var issueLog: CollaborationIssueLog? = null

    var header: String? = null

    /**
     * Only the field for the chosen kind is set, and the other stays null.
     */
    constructor(issueLog: CollaborationIssueLog) {
        this.issueLog = issueLog
        this.mItemType = 2
    }

    constructor(header: String) {
        this.header = header
        this.mItemType = 1
    }

}
