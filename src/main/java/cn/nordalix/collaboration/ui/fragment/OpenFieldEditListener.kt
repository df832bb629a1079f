/*
 * When a text field row is tapped, opens the field editing screen with the field key, its display
 * name, whether it must be filled, and the row's current text, so editing starts from that text.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

class OpenFieldEditListener(
        private val field: CollaborationIssueField,
        private val controller: AddIssueLogFieldsBuilder,
        epoxyController: EpoxyController,
        state: AddIssueLogState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {

    override fun onClick(model: BasicIssueEditTextRowModel?, view: BasicIssueEditTextRow?, clickedView: View?, position: Int) {
        // 100 is passed as the fourth launch argument. model!! and activity!! throw if the row
        // model is null or the fragment is detached, and a null resultText is passed on as null.
        EditIssueFieldActivity.launch(controller.fragment.activity!!, field.key, field.custom_name,
                field.isMust_fill_in_value, 100, model!!.resultText?.toString())
    }

}
