/*
 * Opens the description editor page with the row's current result text when a plain issue
 * edit-text row is clicked.
 */
package cn.nordalix.building.ui.fragment.issue

import android.view.View

import cn.nordalix.building.biz.helper.PageNavigator
import cn.nordalix.building.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener

class EditTextRowClickListener<T : EpoxyModel<*>, V>(private val controller: AddIssueEpoxyController,
                                                   addIssueState: AddIssueState) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    override fun onClick(model: BasicIssueEditTextRowModel, view: BasicIssueEditTextRow?, clickedView: View?, position: Int) {
        // activity!! throws if the fragment is detached at click time. The non-null model
        // parameter also fails before navigation if given null.
        PageNavigator.openDescEditor(controller.fragment.activity!!, model.resultText)
    }
}
