/*
 * Opens a date picker for the actual start time, seeded from state, and sends the picked time to
 * the view model.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.widget.fragment.SelectDateDialogFragment3
import com.airbnb.epoxy.EpoxyController

class DateTimeClickListener(
    private val field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    private val state: AddIssueLogState
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val style = 4
        // A stored end time of zero or less is treated as absent and passed as null.
        val cActualEndTime = state.cActualEndTime?.takeIf { it > 0 }
        // With no stored start time, the picker opens at the current time.
        val cActualStartTime = state.cActualStartTime ?: System.currentTimeMillis()
        // A missing extra or limit falls back to 0 days.
        val fillInLimitDays = field.extra?.fill_in_limit?.days ?: 0
        val listener = object : SelectDateDialogFragment3.OnDateSelectedListener {
            override fun onDateSelected(timeMillis: Long) {
                // Only the start time is set here; the end time passed to the dialog stays
                // unchanged.
                controller.fragment.addIssueLogViewModel.setCActualStartTime(timeMillis)
            }
        }
        SelectDateDialogFragment3(
                cActualStartTime,
                fillInLimitDays,
                style,
                null,
                cActualEndTime,
                listener)
                .show(controller.fragment.childFragmentManager, SelectDateDialogFragment3.TAG)
    }
}
