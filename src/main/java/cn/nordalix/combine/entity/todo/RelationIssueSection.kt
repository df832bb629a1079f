/*
 * Wraps either a module's issue counts or an app flow as one row for a multi-type list adapter.
 */
package cn.nordalix.combine.entity.todo

import cn.nordalix.combine.entity.TodoAppFlow
import com.chad.library.adapter.base.entity.MultiItemEntity

class RelationIssueSection : MultiItemEntity {
    /**
     * Set only by the constructors: 0 when built from a module VO, 1 when built from an app flow.
     */
    private var mItemType = 0
    var relatedIssueModuleVO: RelatedIssueModuleVO? = null
    var appFlow: TodoAppFlow? = null

    constructor(relatedIssueModuleVO: RelatedIssueModuleVO) {
        this.relatedIssueModuleVO = relatedIssueModuleVO
        mItemType = 0
    }

    override val itemType: Int
        get() = mItemType

    constructor(appFlow: TodoAppFlow) {
        this.appFlow = appFlow
        mItemType = 1
    }
}
