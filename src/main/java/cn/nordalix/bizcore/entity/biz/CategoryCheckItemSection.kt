/*
 * Tree node for a category or check item in an expandable list. The base node takes its children
 * from childList, and the expandable-text status is kept apart from isExpanded. pathShowLevel
 * gives a display depth counted from rootLevel using path key counts.
 */
package cn.nordalix.bizcore.entity.biz

import cn.nordalix.bizcore.db.dataobject.common.Category
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix
import com.ctetin.expandabletextviewlibrary.app.StatusType

/**
 * @param categoryCheckItem  分类或检查项
 * @param fatherCategory     父分类
 * @param childList        子分类或子检查项
 * @param count              计数
 * @param rootLevel          开始层级
 */
class CategoryCheckItemSection(var categoryCheckItem: CategoryCheckItemNode,
                               var fatherCategory: Category?,
                               var childList: List<BaseNode>?,
                               private val rootLevel: Int,
                               var count: Int = 0) : BaseExpandNode(), ExpandableStatusFix {

    // 初始化为展开状态
    private var status: StatusType = StatusType.STATUS_EXPAND

    // 检查项是否选中
    var isCheck: Boolean? = false
    var isShowWithDisableColor = true

    init {
        // Starts collapsed in the list, even though its text status starts expanded.
        isExpanded = false
    }

    override val childNode: MutableList<BaseNode>?
        get() = childList as MutableList<BaseNode>?

    override fun getStatus(): StatusType {
        return status
    }

    override fun setStatus(status: StatusType) {
        this.status = status
    }


    /**
     * 获取分层级
     *
     * @return 分层所在层级
     */
    // 分类则先获取分类所在层
    val pathShowLevel: Int
        get() =// 分类则先获取分类所在层
            if (categoryCheckItem.category != null) {
                // Example: a category with 4 path keys and rootLevel 1 gives level 3.
                categoryCheckItem.category!!.pathNodeKeys.size - rootLevel
            } else if (categoryCheckItem.checkItem != null) {
                // 否则取父分类的路径节点数
                val tempParent = fatherCategory
                // A check item takes its depth from the parent category's path, and it is 0 when
                // there is no parent or the parent's path keys are null.
                if (fatherCategory != null && fatherCategory!!.pathNodeKeys != null) tempParent!!.pathNodeKeys.size - rootLevel else 0
            } else {
                0
            }
}
