/*
 * Builds the picker's inputs from state: the initial date is the stored end time or, if there is
 * none, the current time. The actual start time serves as the lower bound. The day limit comes
 * from the nullable field's extra and is 0 when the field, its extra or fill_in_limit is missing.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.widget.fragment.SelectDateDialogFragment3
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * Opens a date picker for the issue log's actual end time. The chosen date goes to the view model
 * through setCActualEndTime, not into state.
 */
internal class DateFieldClickListener(
    private val field: CollaborationIssueField?,
    private val epoxyController: AddIssueLogFieldsBuilder,
    epoxyController2: EpoxyController,
    private val state: AddIssueLogState
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        // A start time of 0 or less counts as unset, so takeIf turns it into null and the dialog
        // gets no minimum. For example, cActualStartTime = 0 gives minTime = null, while 1700
        // gives minTime = 1700.
        val minTime = state.cActualStartTime?.takeIf { it > 0 }
        val currentTime = state.cActualEndTime ?: System.currentTimeMillis()
        val fillInDays = field?.extra?.fill_in_limit?.days ?: 0
        
        val dialog = SelectDateDialogFragment3(
            currentTime, fillInDays, 4, minTime, null,
            object : SelectDateDialogFragment3.OnDateSelectedListener {
                override fun onDateSelected(date: Long) {
                    epoxyController.fragment.addIssueLogViewModel.setCActualEndTime(date)
                }
            }
        )
        dialog.show(epoxyController.fragment.childFragmentManager, SelectDateDialogFragment3.TAG)
        VdsAgent.showDialogFragment(dialog, epoxyController.fragment.childFragmentManager, SelectDateDialogFragment3.TAG)
    }
}
