/*
 * Stores the selected id as the issue's severity order in the view model, then has the fragment
 * mark the issue modified and refresh.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow

import kotlin.jvm.internal.Ref

class SelectItemCallback(private val owner: IssueDetailRowBuilder,
                         private val stateRef: Ref.ObjectRef<*>,
                         state: IssueDetailState) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(id: Int) {
        owner.fragment.viewModel.setOrderOfSeverity(id)
        owner.fragment.markModifiedAndRefresh()
    }
}
