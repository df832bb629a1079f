/*
 * Routes a tap on a person item row to the fragment's chooseIssueFieldValue. It pairs the tapped
 * model with the field this listener was built for.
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

internal class PersonItemClickListener(
        private val field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController,
        epoxyController: EpoxyController,
        state: IssueDetailState
) : OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {

    override fun onClick(model: IssuePersonItemViewModel, itemView: IssuePersonItemView,
                   view: View, position: Int) {
        // The field is fixed when the listener is built and is not read from the model. A tap
        // therefore always reaches the field given at construction.
        controller.fragment.chooseIssueFieldValue(field, model)
    }
}
