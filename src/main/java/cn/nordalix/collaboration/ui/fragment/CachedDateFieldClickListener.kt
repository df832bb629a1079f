/*
 * Opens a date picker for one custom date field and keeps the pick in state.customDateInfo under
 * the field's key, then asks the list to rebuild so the row shows it. The picker starts at the
 * stored date, or at the current time when nothing is stored yet, and takes its day limit and
 * format type from the field's extra, with fill_in_limit falling back to 0.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.widget.fragment.SelectDateDialogFragment3
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class CachedDateFieldClickListener(
    private val field: CollaborationIssueField,
    private val epoxyController: AddIssueLogFieldsBuilder,
    epoxyController2: EpoxyController,
    private val state: AddIssueLogState
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        val currentTime = state.customDateInfo[field.key] ?: System.currentTimeMillis()
        val fillInDays = field.extra?.fill_in_limit?.days ?: 0
        // With no extra or no format_type the dialog gets format type 4, the same value
        // DateFieldClickListener always passes.
        val formatType = field
            .extra
            ?.format_type ?: 4
        
        val dialog = SelectDateDialogFragment3(
            currentTime, fillInDays, formatType,
            object : SelectDateDialogFragment3.OnDateSelectedListener {
                override fun onDateSelected(date: Long) {
                    state.customDateInfo[field.key] = date
                    // 刷新列表
                    epoxyController.fragment.recyclerView.requestModelBuild()
                }
            }
        )
        dialog.show(epoxyController.fragment.childFragmentManager, SelectDateDialogFragment3.TAG)
        VdsAgent.showDialogFragment(dialog, epoxyController.fragment.childFragmentManager, SelectDateDialogFragment3.TAG)
    }
}
