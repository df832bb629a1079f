/*
 * Handles a click on a person row of an issue field by handing the field and the clicked row model
 * to the fragment's selectAuditors.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

internal class IssuePersonModelClickListener(
    private val field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyController,
    epoxyController: EpoxyController,
    state: IssueDetailState
) : OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {
    override fun onClick(
        model: IssuePersonItemViewModel,
        row: IssuePersonItemView,
        view: View,
        position: Int
    ) {
        // The fragment does all the work. Row, view and position are ignored, so the model is the
        // only state taken from the click.
        controller.fragment.selectAuditors(field, model)
    }
}
