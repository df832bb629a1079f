/*
 * Saves a multi-select custom field as soon as its selection changes. The ids go into the shared
 * state, the models are rebuilt, and then only this field is sent to saveIssue.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicMultiSelectItemRow

class IssueDetailMultiSelectListener(
        private val field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController,
        private val state: IssueDetailState
) : BasicMultiSelectItemRow.SelectionListener {

    override fun onItemsSelected(itemIdList: List<Int>) {
        // Replaces any earlier selection for the key; e.g. choosing [3, 5] stores [3, 5], and an
        // empty list stores an empty selection.
        state.customCheckboxInfo[field.key] = itemIdList
        controller.fragment.recyclerView.requestModelBuild()
        val mapInfoList = ArrayList<MapInfo>()
        mapInfoList.add(MapInfo(field.key, SqlUtils.joinIds(itemIdList)))
        // Only customFieldInfo is named, so the remaining optional parameters keep their defaults.
        controller.fragment.issueDetailViewModel.saveIssue(
                controller.fragment.activity!!,
                controller.fragment,
                controller.fragment.issueUuid,
                controller.fragment.issueGroupId,
                controller.fragment.jobClsId,
                controller.fragment.projectId,
                customFieldInfo = mapInfoList
        )
    }
}
