/*
 * Connects a BasicSelectItemRow to the issue form. A selected id becomes the level in
 * addIssueViewModel, and then the fragment's audit-setting check runs with this listener's field
 * key.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class IssueSelectItemListener(private val field: CollaborationIssueField,
                              private val epoxyController: EpoxyControllerBuilder,
                              controller: EpoxyController,
                              state: AddIssueState
) : BasicSelectItemRow.IdSelectListener {
    /**
     * On each selection, the id is stored first and the audit check follows. The id is not
     * range-checked here.
     */
    override fun onIdSelected(updateId: Int) {
        epoxyController.fragment.addIssueViewModel.setLevel(updateId)
        epoxyController.fragment.checkUpdateAuditSetting(field.key)
    }

}
