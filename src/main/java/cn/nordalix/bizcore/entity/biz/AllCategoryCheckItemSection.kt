package cn.nordalix.bizcore.entity.biz

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * The "all categories" entry at the top of a category tree, with the count of all matches.
 */
class AllCategoryCheckItemSection(var count: Int = 0) : BaseNode() {

    override val childNode: MutableList<BaseNode>?
        get() = null
}
