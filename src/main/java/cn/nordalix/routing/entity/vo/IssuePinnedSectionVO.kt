package cn.nordalix.routing.entity.vo

import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row is either a header holding only name or a top row holding only issue; the other field
 * stays null.
 */
class IssuePinnedSectionVO : MultiItemEntity {

    private var mItemType: Int = ConfigurableMultiItemAdapter.ITEM_TYPE_TOP

    var name: String? = null
    var issue: RoutingIssue? = null

    override fun getItemType(): Int {
        return mItemType
    }

    constructor(name: String) {
        this.name = name
        this.mItemType = ConfigurableMultiItemAdapter.ITEM_TYPE_HEADER
    }

    constructor(routingIssue: RoutingIssue) {
        this.issue = routingIssue
        mItemType = ConfigurableMultiItemAdapter.ITEM_TYPE_TOP
    }
}
