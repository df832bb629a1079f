/*
 * Tree node for an area list. It wraps an Area and exposes childList as the node's children. It
 * starts collapsed, and it keeps a separate expand/collapse status for the expandable-text
 * library.
 */
package cn.nordalix.publicui.entity.bo.vo

import cn.nordalix.bizcore.db.dataobject.common.Area
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.ctetin.expandabletextviewlibrary.app.StatusType

/**
 * area multi section
 */
class MultiAreaSection(var area: Area, var childList: MutableList<BaseNode>?) : BaseExpandNode(), com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix {

    private var status: StatusType = StatusType.STATUS_EXPAND
    // 区域被标记，显示的颜色
    var isShowWithDisableColor: Boolean = true

    init {
        // Nodes start collapsed even though status starts as STATUS_EXPAND, because the two flags
        // are independent.
        this.isExpanded = false
    }

    /**
     * Returns childList itself, so replacing or changing childList changes the children the
     * adapter sees.
     */
    override val childNode: MutableList<BaseNode>?
        get() = childList

    override fun getStatus(): StatusType {
        return status
    }

    override fun setStatus(status: StatusType) {
        this.status = status
    }

    /**
     * 列表显示的级别
     */
    val pathShowLevel: Int
        get() = area.pathIdsList.size

    override fun toString(): String {
        return "MultiAreaSection(area=$area, childList=$childList, status=$status, isShowWithDisableColor=$isShowWithDisableColor)"
    }

}
