/*
 * Stores the id chosen in a single-select row in state under the field key, then rebuilds the
 * rows.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class LogRadioSelectListener(
    private val field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    private val state: AddIssueLogState
) : BasicSelectItemRow.IdSelectListener {
    override fun onIdSelected(id: Int) {
        // Each new pick overwrites the previous id for this key.
        state.customRadioInfo.put(field.key, id)
        controller.fragment.recyclerView.requestModelBuild()
    }
}
