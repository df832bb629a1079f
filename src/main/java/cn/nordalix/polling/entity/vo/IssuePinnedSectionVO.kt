package cn.nordalix.polling.entity.vo

import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A name builds a header row and a PollingIssue builds a normal row; the last assignment in each
 * constructor decides itemType.
 */
class IssuePinnedSectionVO : MultiItemEntity {
    private var mItemType: Int = 0

    var pollingIssue: PollingIssue? = null

    override val itemType: Int
        get() = mItemType


    var name: String? = null

    constructor(name: String) {
        mItemType = ConfigurableMultiItemAdapter.normalType()
        this.name = name
        mItemType = ConfigurableMultiItemAdapter.headerType()
    }

    constructor(pollingIssue: PollingIssue) {
        mItemType = ConfigurableMultiItemAdapter.normalType()
        this.pollingIssue = pollingIssue
        mItemType = ConfigurableMultiItemAdapter.normalType()
    }
}
