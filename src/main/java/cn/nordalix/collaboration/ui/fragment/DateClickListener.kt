/*
 * Opens a date picker for one custom date field of an issue; once a date is picked, it stores the
 * date, refreshes the list and saves only that field. The value is read from and written back to
 * the shared IssueDetailState customDateInfo map, and the save goes through the fragment's view
 * model.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.fragment.SelectDateDialogFragment3
import com.airbnb.epoxy.EpoxyController

class DateClickListener(
    private val field: CollaborationIssueField,
    private val controller: PileColumnEpoxyController,
    epoxyController: EpoxyController,
    private val issueDetailState: IssueDetailState
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Starts the picker at the date stored for this field key, or at the current time if none
        // is stored.
        val selectedTime: Long =
            issueDetailState.customDateInfo[field.key] ?: System.currentTimeMillis()
        // Falls back to 0 days and format 4 when extra or either entry is null.
        val selectDateDialog = SelectDateDialogFragment3(selectedTime, field.extra?.fill_in_limit?.days ?: 0,
            field.extra?.format_type ?: 4,
            object : SelectDateDialogFragment3.OnDateSelectedListener {
                override fun onDateSelected(millisecond: Long) {
                    // Written before the rebuild so that the rebuilt row reads the new date.
                    issueDetailState.customDateInfo[field.key] = millisecond
                    controller.fragment.recyclerView.requestModelBuild()
                    val list = ArrayList<MapInfo>()
                    // Sends only this field, keyed by field.key, with the converted seconds value
                    // as a string.
                    list.add(MapInfo(field.key, DateUtil.millisToSeconds(millisecond).toString()))
                    controller.fragment.issueDetailViewModel
                        .saveIssue(
                            controller.fragment.activity!!,
                            controller.fragment,
                            controller.fragment.issueUuid,
                            controller.fragment.issueGroupId,
                            controller.fragment.jobClsId,
                            controller.fragment.projectId,
                            customFieldInfo = list
                        )
                }
            })
        selectDateDialog.show(controller.fragment.childFragmentManager, SelectDateDialogFragment3.TAG)
    }
}
