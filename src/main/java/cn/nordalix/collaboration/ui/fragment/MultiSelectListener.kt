/*
 * Saves a multi-choice field's checked item ids in AddIssueState, redraws the list, and asks the
 * fragment to recheck audit settings for that field.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicMultiSelectItemRow
import com.airbnb.epoxy.EpoxyController

/**
 * 多选
 */
class MultiSelectListener(private val field: CollaborationIssueField,
                          private val parent: EpoxyControllerBuilder,
                          model: EpoxyController, private val addIssueState: AddIssueState) : BasicMultiSelectItemRow.SelectionListener {

    override fun onItemsSelected(itemIdList: List<Int>) {
        // Replaces the whole previous selection with the new id list, so an empty list clears the
        // field.
        addIssueState.customCheckboxInfo[field.key] = itemIdList
        // recycler view 需要重绘
        parent.fragment.recyclerView.requestModelBuild()
        // Runs after the state write, so the check sees the new ids.
        parent.fragment.checkUpdateAuditSetting(field.key)
    }
}
