/*
 * Opens EditIssueFieldActivity for the log description row with the same arguments as
 * EditIssueTextLauncher: the field's key, custom name, required flag, 100, and the row's current
 * text or null.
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

internal class LogDescClickListener(
    private val field: CollaborationIssueField,
    private val epoxyController: AddIssueLogFieldsBuilder,
    epoxyController2: EpoxyController,
    state: AddIssueLogState
) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {

    override fun onClick(
        model: BasicIssueEditTextRowModel,
        row: BasicIssueEditTextRow,
        view: View?,
        position: Int
    ) {
        // The click is expected only while the fragment is attached, because activity!! throws
        // otherwise.
        val onPhotoSelectActivity = epoxyController.fragment.activity!!
        // Nothing here reads a result back from the edit screen; onClick ends once the launch call
        // returns.
        EditIssueFieldActivity.launch(
            onPhotoSelectActivity, field.key, field.custom_name, field.isMust_fill_in_value, 100,
            model.resultText?.toString()
        )
    }
}
