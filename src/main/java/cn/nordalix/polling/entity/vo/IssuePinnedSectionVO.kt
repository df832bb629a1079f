/*
 * List item that is either a title row, built from a name, or a content row, built from an issue;
 * itemType tells them apart.
 */
package cn.nordalix.polling.entity.vo

import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

class IssuePinnedSectionVO : MultiItemEntity {
    private var mItemType: Int = 0

    var pollingIssue: PollingIssue? = null

    override val itemType: Int
        get() = mItemType


    var name: String? = null

    /**
     * The last assignment wins, so a name-built item is always a title row and pollingIssue stays
     * null.
     */
    constructor(name: String) {
        mItemType = ConfigurableMultiItemAdapter.contentType
        this.name = name
        mItemType = ConfigurableMultiItemAdapter.titleType
    }

    /**
     * Builds a content row; name stays null.
     */
    constructor(pollingIssue: PollingIssue) {
        mItemType = ConfigurableMultiItemAdapter.contentType
        this.pollingIssue = pollingIssue
        mItemType = ConfigurableMultiItemAdapter.contentType
    }
}
