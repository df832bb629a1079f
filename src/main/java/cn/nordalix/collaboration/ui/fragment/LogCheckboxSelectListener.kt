/*
 * Stores the item ids selected in a multi-select row in state under the field key, then rebuilds
 * the rows.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicMultiSelectItemRow
import com.airbnb.epoxy.EpoxyController

class LogCheckboxSelectListener(
    private val field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    private val state: AddIssueLogState
) : BasicMultiSelectItemRow.SelectionListener {
    override fun onItemsSelected(itemIdList: List<Int>) {
        // This replaces any earlier selection for this key, so an empty list records that nothing
        // is chosen.
        state.customCheckboxInfo.put(field.key, itemIdList)
        controller.fragment.recyclerView.requestModelBuild()
    }
}
