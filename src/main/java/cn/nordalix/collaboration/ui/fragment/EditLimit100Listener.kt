/*
 * Handles a tap on an issue text row by opening EditIssueFieldActivity for the field this listener
 * was built with. It passes the field's key, custom name and must-fill flag, the constant 100, and
 * the row's current text. The controller and state arguments are accepted but not stored.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

class EditLimit100Listener(private val field: CollaborationIssueField,
                                                 private val epoxyController: AddPileColumnFieldBuilder,
                                                 model: EpoxyController,
                                                 addIssueState: AddIssueState) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {

    /**
     * Only the tapped model's text is read; the parent view, clicked view and position are
     * ignored, so the same field opens wherever the row sits.
     */
    override fun onClick(model: BasicIssueEditTextRowModel,
                         parentView: BasicIssueEditTextRow,
                         clickedView: View,
                         position: Int) {
        val fragment = epoxyController.fragment
        // When resultText is null, the safe call passes null rather than the string "null".
        EditIssueFieldActivity.launch(fragment.activity!!,
                field.key,
                field.custom_name,
                field.isMust_fill_in_value,
                100,
                model.resultText?.toString())
    }

}
