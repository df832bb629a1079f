/*
 * Forwards the chosen significance position to the fragment's view model. Unlike the priority and
 * stage listeners, it runs no audit-setting check and requests no rebuild.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

/**
 * 重要性
 */
class SelectItemListener(field: CollaborationIssueField,
                         private val parent: EpoxyControllerBuilder,
                         model: EpoxyController,
                         addIssueState: AddIssueState) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(position: Int) {
        parent.fragment.addIssueViewModel.setSignificance(position)
    }
}
