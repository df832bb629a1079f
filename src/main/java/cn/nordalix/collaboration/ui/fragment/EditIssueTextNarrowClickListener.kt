package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import com.airbnb.epoxy.i0
import com.airbnb.epoxy.m
import com.airbnb.epoxy.r

class EditIssueTextNarrowClickListener<T : r<*>, V>(private val field: CollaborationIssueField,
                                                    private val controller: IssueFieldController,
                                                    model: m,
                                                    state: AddIssueState) : i0<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {
    override fun a(model: BasicIssueEditTextRowModel, view: BasicIssueEditTextRow, clickedView: View, position: Int) {
        EditIssueFieldActivity.LAUNCHER.launch(controller.fragment.activity!!, field.key, field.custom_name, field.isMust_fill_in_value, 110, model.resultText?.toString())
    }
}
