/*
 * A string callback that stores its argument as the custom percent value of one issue field, then
 * asks the fragment's list to rebuild its models.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import com.airbnb.epoxy.EpoxyController

class FieldValueStorer(
        private val field: CollaborationIssueField,
        private val controller: AddIssueLogFieldsBuilder,
        private val simpleController: EpoxyController,
        private val addIssueLogState: AddIssueLogState
) : ((String) -> Unit) {

    fun storeFieldValue(p1: String) {
        // Writes straight into the map on the state object given at construction, keyed by the
        // field key, so a repeated value for the same field replaces the earlier one.
        addIssueLogState.customPercentInfo[field.key] = p1
        // Re-runs the Epoxy model build so the rows are redrawn from the stored value.
        controller.fragment.recyclerView.requestModelBuild()
    }

    override fun invoke(p1: String) {
        storeFieldValue(p1)
    }

}
