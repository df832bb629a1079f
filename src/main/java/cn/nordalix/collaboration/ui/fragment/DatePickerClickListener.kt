/*
 * Opens a date picker for one custom date field of the issue form and writes the chosen time back
 * into the shared AddIssueState. A click reads the stored value for field.key from
 * state.customDateInfo and builds a SelectDateDialogFragment3 from it. On selection the dialog's
 * callback stores the new millis under the same key, then asks the fragment's recycler view to
 * rebuild its Epoxy models so the row shows the new date.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.widget.fragment.SelectDateDialogFragment3
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class DatePickerClickListener(
    private var field: CollaborationIssueField,
    private var controller: AddPileColumnFieldBuilder,
    model: EpoxyController,
    private var state: AddIssueState
) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // With no stored value for this key, the dialog starts at the current time in epoch
        // millis.
        val defaultValue = state.customDateInfo[field.key] ?: System.currentTimeMillis()
        // A missing extra or fill_in_limit gives a day limit of 0; a missing format_type falls
        // back to 4.
        val limitDays = field.extra?.fill_in_limit?.days ?: 0
        val formatType = field.extra?.format_type ?: 4
        val dateDialog = SelectDateDialogFragment3(defaultValue, limitDays, formatType, object : SelectDateDialogFragment3.OnDateSelectedListener {
            override fun onDateSelected(time: Long) {
                state.customDateInfo[field.key] = time
                controller.fragment.recyclerView.requestModelBuild()
            }
        })
        val childFragmentManager = controller.fragment.childFragmentManager
        val tag = SelectDateDialogFragment3.TAG
        dateDialog.show(childFragmentManager, tag)
        VdsAgent.showDialogFragment(dateDialog, childFragmentManager, tag)
    }
}
