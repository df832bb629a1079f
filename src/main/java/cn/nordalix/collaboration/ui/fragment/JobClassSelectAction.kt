/*
 * On clear, opens the area selector, seeded from the current filter condition with its job_cls_id
 * and project_id plus the fragment's group id.
 */
package cn.nordalix.collaboration.ui.fragment

import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController
import cn.nordalix.widget.filter.OnClearListener
import com.airbnb.epoxy.EpoxyController

class JobClassSelectAction(field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, builder: EpoxyController, state: EpoxyController) : OnClearListener {
    override fun onClear() {
        // When the peek returns no condition, both ids fall back to
        // BizConstant.LONG_INVALID_NUMBER. The remaining arguments are false and two nulls.
        SelectRouter.startSelectArea(
            controller.fragment.activity!!, false,
            peekIssueFilterCondition(controller.fragment)?.job_cls_id ?: BizConstant.LONG_INVALID_NUMBER,
            peekGroupId(controller.fragment),
            peekIssueFilterCondition(controller.fragment)?.project_id ?: BizConstant.LONG_INVALID_NUMBER,
            null,
            null
        )
    }
}
