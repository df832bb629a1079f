/*
 * Wraps a category or check-item node and keeps its expandable-text status for the expandable text
 * view library, starting expanded.
 */
package cn.nordalix.bizcore.entity.biz

import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix
import com.ctetin.expandabletextviewlibrary.app.StatusType

class CascadeCategoryCheckItemSection(var categoryCheckItem: CategoryCheckItemNode) : ExpandableStatusFix {

    // 初始化为展开状态
    private var status: StatusType = StatusType.STATUS_EXPAND

    override fun getStatus(): StatusType {
        return status
    }

    override fun setStatus(status: StatusType) {
        this.status = status
    }
}
