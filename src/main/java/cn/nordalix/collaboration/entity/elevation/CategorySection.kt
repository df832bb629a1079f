/*
 * Wraps a tree of Category objects in expandable nodes for the adapter library's node lists. Each
 * node also keeps its parent category. convertCategoryToSectionList builds the roots, and children
 * come recursively from sortedChildren. The adapter reads them back through childNode.
 */
package cn.nordalix.collaboration.entity.elevation

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.util.common.ListUtils

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * Category多级封装
 */
class CategorySection(
        var category: Category,
        var fatherCategory: Category?,
        var childList: MutableList<BaseNode>?)
    : BaseExpandNode() {

    /**
     * Every node starts collapsed, so only the roots show until one is expanded.
     */
    init {
        isExpanded = false
    }

    companion object {
        /**
         * Builds children depth-first. A category without sorted children yields null rather than
         * an empty list, so childNode reports it as a leaf.
         */
        private fun getChildSectionList(category: Category): MutableList<BaseNode>? {
            val categories = category.sortedChildren
            return if (ListUtils.isEmpty(categories)) {
                null
            } else {
                val list = mutableListOf<BaseNode>()
                for (child in categories) {
                    val categorySectionList = getChildSectionList(child)
                    list.add(CategorySection(child, category, categorySectionList))
                }
                list
            }
        }

        fun convertCategoryToSectionList(mOriginalTreeList: List<Category>): MutableList<BaseNode> {
            val list = mutableListOf<BaseNode>()
            for (category in mOriginalTreeList) {
                // Roots get a null parent, while deeper nodes get the category that contains them.
                list.add(CategorySection(category, null, getChildSectionList(category)))
            }
            return list
        }
    }

    override val childNode: MutableList<BaseNode>?
        get() = childList
}
