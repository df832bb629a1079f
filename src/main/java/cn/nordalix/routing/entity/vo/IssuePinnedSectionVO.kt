/*
 * Adapter row model that is either a section title carrying a name or a content row carrying a
 * RoutingIssue, so one list can mix headers and issues.
 */
package cn.nordalix.routing.entity.vo

import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

class IssuePinnedSectionVO : MultiItemEntity {

    /**
     * Starts as content type; each constructor then sets it, so the row type follows whichever
     * constructor was called.
     */
    private var mItemType: Int = ConfigurableMultiItemAdapter.contentType

    var name: String? = null
    var issue: RoutingIssue? = null

    override val itemType: Int
        get() = mItemType

    constructor(name: String) {
        this.name = name
        this.mItemType = ConfigurableMultiItemAdapter.titleType
    }

    constructor(routingIssue: RoutingIssue) {
        this.issue = routingIssue
        mItemType = ConfigurableMultiItemAdapter.contentType
    }
}
