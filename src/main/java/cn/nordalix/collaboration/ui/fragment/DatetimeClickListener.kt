/*
 * Opens a date picker for one custom date field of an issue, starting from the date already held
 * in the shared IssueDetailState or from the current time. When a date is picked, it is written
 * back into that state and the list is asked to rebuild. The issue is then saved with this field's
 * value as its only custom field entry.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.fragment.SelectDateDialogFragment3
import com.airbnb.epoxy.EpoxyController

/**
 * Each instance is bound to one field, and field.key indexes state.customDateInfo both when
 * reading the starting date and when storing the picked one.
 */
internal class DatetimeClickListener(
        private val field: CollaborationIssueField,
        private val modelFragment: IssueDetailEpoxyController,
        epoxyModel: EpoxyController,
        private val state: IssueDetailState
) : View.OnClickListener {

    override fun onClick(view: View) {
        // If nothing is stored under this key yet, the picker opens on the current time.
        val timeInMillis = state.customDateInfo[field.key] ?: System.currentTimeMillis()
        // If extra or fill_in_limit is null the limit is 0 days, and if extra or format_type is
        // null the format type falls back to 4.
        val maxDays = field.extra?.fill_in_limit?.days ?: 0
        val dateSelectActionType = field.extra?.format_type ?: 4
        val selectDateDialogFragment = SelectDateDialogFragment3(timeInMillis, maxDays,
                dateSelectActionType, object : SelectDateDialogFragment3.OnDateSelectedListener {
            override fun onDateSelected(dateInMillis: Long) {
                // The state is updated before requestModelBuild, so the rebuilt rows show the new
                // date; saveIssue runs after that.
                state.customDateInfo[field.key] = dateInMillis
                modelFragment.fragment.recyclerView.requestModelBuild()
                modelFragment.fragment.issueDetailViewModel.saveIssue(
                        modelFragment.fragment.activity!!,
                        modelFragment.fragment,
                        modelFragment.fragment.issueUuid,
                        modelFragment.fragment.issueGroupId,
                        modelFragment.fragment.jobClsId,
                        modelFragment.fragment.projectId,
                        customFieldInfo = mutableListOf<MapInfo>().apply {
                            // The single MapInfo pairs the field key with the result of
                            // DateUtil.millisToSeconds on the picked time, written as a decimal
                            // string.
                            add(MapInfo(field.key, DateUtil.millisToSeconds(dateInMillis).toString()))
                        }
                )
            }
        })
        // Using childFragmentManager makes the dialog a child of the issue-detail fragment.
        selectDateDialogFragment.show(modelFragment.fragment.childFragmentManager, SelectDateDialogFragment3.TAG)
    }
}
