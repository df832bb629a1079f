/*
 * Stores the ids chosen in a multi-select row in state.customCheckboxInfo under the field key,
 * replacing any earlier list.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicMultiSelectItemRow
import com.airbnb.epoxy.EpoxyController

class MultiSelectCallback(
    private var field: CollaborationIssueField,
    private var controller: AddPileColumnFieldBuilder,
    model: EpoxyController,
    private var state: AddIssueState
) : BasicMultiSelectItemRow.SelectionListener {

    override fun onItemsSelected(itemIdList: List<Int>) {
        state.customCheckboxInfo[field.key] = itemIdList
        // After storing, the rows are rebuilt from the new state, and the field's key is then
        // passed to the fragment's checkUpdateAuditSetting.
        controller.fragment.recyclerView.requestModelBuild()
        controller.fragment.checkUpdateAuditSetting(field.key)
    }
}
