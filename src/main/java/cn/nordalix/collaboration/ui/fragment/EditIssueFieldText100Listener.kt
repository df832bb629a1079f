/*
 * Opens the field editor screen when a text row is tapped. It passes the field key, display name,
 * required flag, the number 100 and the row's current text. It differs from
 * EditIssueFieldText120Listener only in that number.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

class EditIssueFieldText100Listener(private val field: CollaborationIssueField,
                                                          private val controller: PileColumnEpoxyController,
                                                          epoxyController: EpoxyController,
                                                          state: IssueDetailState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    override fun onClick(model: BasicIssueEditTextRowModel,
                         view: BasicIssueEditTextRow,
                         clickedView: View, position: Int
    ) {
        // Passes null instead of the text "null" when the row has no result text; activity!!
        // throws if the fragment is detached.
        EditIssueFieldActivity.launch(controller.fragment.activity!!, field.key, field.custom_name, field.isMust_fill_in_value, 100, model.resultText?.toString())
    }
}
