/*
 * Opens a date picker for a custom date field and writes the chosen timestamp into AddIssueState
 * under the field's key. It then rebuilds the list so the row shows the new date. The picker
 * starts at the stored value, or at the current time if none is stored.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.widget.fragment.SelectDateDialogFragment3
import com.airbnb.epoxy.EpoxyController

class FillDatePickerClickListener(private val field: CollaborationIssueField,
                                  private val parent: EpoxyControllerBuilder,
                                  model: EpoxyController,
                                  private val addIssueState: AddIssueState) : View.OnClickListener {

    override fun onClick(v: View) {
        val initTime = addIssueState.customDateInfo[field.key] ?: System.currentTimeMillis()
        // The day limit from the field's extra falls back to 0 when extra or fill_in_limit is
        // missing.
        val maxTimeAddDayCount = field?.extra?.fill_in_limit?.days ?: 0
        // The format type defaults to 4 when the field gives none.
        val formatType = field.extra?.format_type ?: 4
        SelectDateDialogFragment3(initTime, maxTimeAddDayCount, formatType,
                object : SelectDateDialogFragment3.OnDateSelectedListener {
                    override fun onDateSelected(date: Long) {
                        // Overwrites any earlier date for this key, and the next click opens the
                        // picker at this value.
                        addIssueState.customDateInfo[field.key] = date
                        parent.fragment.recyclerView.requestModelBuild()
                    }
                }).show(parent.fragment.childFragmentManager, SelectDateDialogFragment3.TAG)
    }
}
