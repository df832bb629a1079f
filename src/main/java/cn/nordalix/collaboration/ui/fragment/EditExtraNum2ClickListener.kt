/*
 * Handles clicks on a BasicIssueEditTextRow by opening EditIssueFieldActivity. The field's key,
 * custom_name and isMust_fill_in_value flag go into the launch, along with 120 and the text the
 * row shows now, so the editor starts from the current value.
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

/**
 * The listener is bound to one field, given at construction; that field is what the editor opens
 * for.
 */
internal class EditExtraNum2ClickListener(private val field: CollaborationIssueField,
                                                                  private val epoxyController: EpoxyControllerBuilder,
                                                                  controller: EpoxyController,
                                                                  state: AddIssueState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    override fun onClick(model: BasicIssueEditTextRowModel, view: BasicIssueEditTextRow, itemView: View, position: Int) {
        // Throws through !! when the fragment's activity is null. An unset resultText is sent as
        // null.
        EditIssueFieldActivity.launch(epoxyController.fragment.activity!!, field.key, field.custom_name, field.isMust_fill_in_value,
                120, model.resultText?.toString())
    }
}
