/*
 * Launches EditIssueFieldActivity when a short-text row is clicked. It passes the field's key,
 * name and must-fill flag along with the row's current text, which may be null.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController
import android.view.View

internal class ShortTextEditListener(
        private val field: CollaborationIssueField,
        private val modelFragment: IssueDetailEpoxyController,
        epoxyModel: EpoxyController,
        state: IssueDetailState
) :
        OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    override fun onClick(model: BasicIssueEditTextRowModel, view: BasicIssueEditTextRow, clickView: View, position: Int) {
        // This call is identical to LongTextEditListener's apart from 100 in place of 120. The
        // activity!! throws a NullPointerException if the click arrives after the fragment has
        // detached.
        EditIssueFieldActivity.launch(modelFragment.fragment.activity!!, field.key, field.custom_name, field.isMust_fill_in_value,
                100, model.resultText?.toString())
    }
}
