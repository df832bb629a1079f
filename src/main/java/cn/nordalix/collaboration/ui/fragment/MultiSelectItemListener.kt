/*
 * Applies a multi-select change to one custom issue field. It stores the chosen ids in the shared
 * state, rebuilds the rows, then saves the issue with only this field in the custom-info list.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicMultiSelectItemRow

import com.airbnb.epoxy.EpoxyController

class MultiSelectItemListener(private val field: CollaborationIssueField,
                              private val controller: PileColumnEpoxyController,
                              epoxyController: EpoxyController, private val state: IssueDetailState
) : BasicMultiSelectItemRow.SelectionListener {
    override fun onItemsSelected(itemIdList: List<Int>) {
        // Replaces any earlier selection for this key; an empty list is stored as is, and a null
        // key throws.
        state.customCheckboxInfo[field.key!!] = itemIdList
        // The rebuild is requested before the save, so the rows reflect the local state whatever
        // the save does.
        controller.fragment.recyclerView.requestModelBuild()
        val customInfoForCheckbox: MutableList<MapInfo> = ArrayList()
        // The ids become one string through SqlUtils.joinIds and are stored under the field key.
        val customInfoForField: MapInfo = MapInfo(field.key, SqlUtils.joinIds(itemIdList))
        // The list holds only this one entry.
        customInfoForCheckbox.add(customInfoForField)
        // only the changed custom field is sent along with the issue identifiers
        controller.fragment.issueDetailViewModel.saveIssue(controller.fragment.activity!!, controller.fragment, controller.fragment.issueUuid
                                                               , controller.fragment.issueGroupId, controller.fragment.jobClsId, controller.fragment.projectId,
                                                               null, null, null, null, null, null, null, null, null, null, null, null,
                                                               null, null, null, null, null, null, null, null, null, null, null, null,
                                                               customInfoForCheckbox, null)
    }

}
