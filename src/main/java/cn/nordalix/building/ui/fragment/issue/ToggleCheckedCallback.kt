/*
 * Toggles whether an issue log row is expanded: a click flips the entry for the log's uuid in the
 * fragment's map, pushes the whole map to the view model, then rebuilds the Epoxy models.
 */
package cn.nordalix.building.ui.fragment.issue

import android.view.View
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.building.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueLogItemRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueLogItemRowModel

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener

internal class ToggleCheckedCallback<T : EpoxyModel<*>, V>(private val log: BuildingIssueLog,
                                                 private val owner: IssueDetailRowBuilder,
                                                 private val controller: EpoxyController,
                                                 state: IssueDetailState) : OnModelClickListener<BasicIssueLogItemRowModel, BasicIssueLogItemRow> {

    override fun onClick(model: BasicIssueLogItemRowModel, row: BasicIssueLogItemRow, view: View, position: Int) {
        // Stores the inverse of the row's current expanded state under the log's uuid. A null
        // isExpand counts as collapsed.
        owner.fragment.logUuidMap[log.uuid] = !(model.isExpand ?: false)
        // The full map is passed, so the expanded state of every log set so far goes along with
        // this change.
        owner.fragment.viewModel.setExpandMap(owner.fragment.logUuidMap)
        // Example: a row whose model has isExpand true stores false, and this rebuild lets the
        // rows pick up the changed map.
        controller.requestModelBuild()
    }
}
