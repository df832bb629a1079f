/*
 * Opens the field-editing activity when this text row is clicked. It passes the field's key,
 * custom name and must-fill flag, the value 120 and the row's current text.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.OnModelClickListener

class EditExtraNum1FieldClickListener(private val field: CollaborationIssueField,
                                                                   private val outer: IssueDetailEpoxyController) : OnModelClickListener<BasicIssueEditTextRowModel?, BasicIssueEditTextRow> {
    override fun onClick(model: BasicIssueEditTextRowModel?, v: BasicIssueEditTextRow, view: View, position: Int) {
        // Both `!!` operators throw if the fragment has no activity or the model is null. A null
        // resultText passes null as the initial text.
        EditIssueFieldActivity.launch(outer.fragment.activity!!, field.key, field.custom_name, field.isMust_fill_in_value, 120, model!!.resultText?.toString())
    }
}
