/*
 * Applies a single-select change to one custom issue field. It records the chosen id in the shared
 * state, rebuilds the rows and then saves the issue with just this field's new value.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow

import com.airbnb.epoxy.EpoxyController

class SingleSelectItemListener(private val field: CollaborationIssueField,
                               private val controller: PileColumnEpoxyController,
                               epoxyController: EpoxyController, private val state: IssueDetailState
) : BasicSelectItemRow.IdSelectListener {
    override fun onIdSelected(id: Int) {
        // Overwrites any earlier choice for this key; a null key throws before anything is stored.
        state.customRadioInfo[field.key!!] = id
        // The rebuild is requested before the save call, so the row shows the new choice from
        // local state.
        controller.fragment.recyclerView.requestModelBuild()
        val customInfoForField: MutableList<MapInfo> = ArrayList()
        // The id is stored as its decimal string, for example 7 becomes "7", under the field key.
        customInfoForField.add(MapInfo(field.key, id.toString()))
        // only the changed custom field is sent along with the issue identifiers
        controller.fragment.issueDetailViewModel.saveIssue(controller.fragment.activity!!, controller.fragment, controller.fragment.issueUuid
                                                               , controller.fragment.issueGroupId, controller.fragment.jobClsId, controller.fragment.projectId,
                                                               null, null, null, null, null, null, null, null, null, null, null, null,
                                                               null, null, null, null, null, null, null, null, null, null, null, null,
                                                               customInfoForField, null)
    }

}
