/*
 * Wraps either a section title or an AssessmentIssue as one row for a multi-item adapter; the
 * constructor used sets the item type, titleType for a name and contentType for an issue, so an
 * instance fills only one field.
 */
package cn.nordalix.assessment.entity.vo

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

class IssuePinnedSectionVO : MultiItemEntity {
    private var mItemType: Int = ConfigurableMultiItemAdapter.contentType
    var name: String? = null
    var issue: AssessmentIssue? = null

    override val itemType: Int
        get() {
            return mItemType
        }

    constructor(name: String) {
        this.name = name
        mItemType = ConfigurableMultiItemAdapter.titleType
    }

    constructor(issue: AssessmentIssue) {
        this.issue = issue
        mItemType = ConfigurableMultiItemAdapter.contentType
    }
}
