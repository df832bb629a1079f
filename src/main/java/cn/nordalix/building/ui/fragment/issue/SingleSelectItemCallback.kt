/*
 * Passes the selected id to the view model as the level, without the mark-modified and refresh
 * step that the severity callback takes.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow

class SingleSelectItemCallback(private val owner: IssueDetailRowBuilder,
                               state: IssueDetailState) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(id: Int) {
        owner.fragment.viewModel.setLevel(id)
    }
}
