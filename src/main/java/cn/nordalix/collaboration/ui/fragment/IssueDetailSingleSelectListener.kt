/*
 * Saves a single-select custom field when an id is picked. It stores the id in the shared state,
 * rebuilds the models, and sends only that field to saveIssue.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow

class IssueDetailSingleSelectListener(
        private val field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController,
        private val state: IssueDetailState
) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(selectedId: Int) {
        // Overwrites the previous choice, so the map holds at most one id per field key.
        state.customRadioInfo[field.key] = selectedId
        controller.fragment.recyclerView.requestModelBuild()
        val list: MutableList<MapInfo> = ArrayList()
        // The id is saved as its decimal string, e.g. 7 becomes "7".
        list.add(MapInfo(field.key, selectedId.toString()))
        controller.fragment.issueDetailViewModel.saveIssue(
                controller.fragment.activity!!,
                controller.fragment,
                controller.fragment.issueUuid,
                controller.fragment.issueGroupId,
                controller.fragment.jobClsId,
                controller.fragment.projectId,
                customFieldInfo = list
        )
    }
}
