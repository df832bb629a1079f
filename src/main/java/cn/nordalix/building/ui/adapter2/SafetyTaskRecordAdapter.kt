/*
 * Binds a mixed list of safety task entries, where each entry's itemType selects one of two row
 * layouts. Type 1 rows show a check record's time, a colored status, an upload marker, a lateness
 * notice and the planned check window. Type 2 rows show only the planned window. The window text
 * is built by placing the start and end times into one string resource, then placing that result
 * into a second one. Views that are missing from a layout are skipped through the safe calls.
 */
package cn.nordalix.building.ui.adapter2

import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import cn.nordalix.building.R
import cn.nordalix.building.sync.upload.SafetyRecordUploadHelper
import cn.nordalix.building.domain.biz.safety.SafetyTaskRecordBO
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.adapter.MultiItemAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlin.math.ceil

class SafetyTaskRecordAdapter(data: MutableList<SafetyTaskRecordBO>) :
    MultiItemAdapter<SafetyTaskRecordBO>(data) {
    /**
     * If the holder is null, both views stay null and every branch below does nothing.
     */
    private fun bindCheckStatus(helper: BaseViewHolder?, checkStatus: Int) {
        var viewCheckStatus: TextView? = null
        var viewImageCheckStatus: ImageView? = null
        if (helper != null) {
            viewCheckStatus = helper.getView(R.id.tv_check_status)
            viewImageCheckStatus = helper.getView(R.id.image_check_status)
        }

        // Status values: 1 normal, 2 abnormal, 3 not in time
        when (checkStatus) {
            1 -> {
                viewCheckStatus?.text = context.resources.getText(R.string.building_safety_status_normal)
                viewImageCheckStatus?.setImageResource(R.drawable.building_safety_status_circular_blue)
                viewCheckStatus?.isVisible = true
                viewImageCheckStatus?.isVisible = true
            }
            2 -> {
                viewCheckStatus?.text = context.resources.getText(R.string.building_safety_status_abnormal)
                viewImageCheckStatus?.setImageResource(R.drawable.building_safety_status_circular_yellow)
                viewCheckStatus?.isVisible = true
                viewImageCheckStatus?.isVisible = true
            }
            3 -> {
                viewCheckStatus?.text = context.resources.getText(R.string.building_safety_status_not_in_time)
                viewImageCheckStatus?.setImageResource(R.drawable.building_safety_status_circular_red)
                viewCheckStatus?.isVisible = true
                viewImageCheckStatus?.isVisible = true
            }
            else -> {
                viewCheckStatus?.isVisible = false
                viewImageCheckStatus?.isVisible = false
            }
        }
    }

    /**
     * These type numbers must match the branches in convert. An itemType outside 1 and 2 gets no
     * layout from here and is not bound by convert.
     */
    override fun registerItemTypes() {
        // 1: check record, 2: exec task record
        addItemType(1, R.layout.building_item_safety_check_record)
        addItemType(2, R.layout.building_item_safety_exec_task_record)
    }

    override fun convert(helper: BaseViewHolder, item: SafetyTaskRecordBO) {
        when (item.itemType) {
            1 -> {
                helper.getView<TextView>(R.id.tv_record_time)?.let {
                    it.text =
                        DateUtil.formatMillisWithPattern(
                            item.checkRecord.check_at,
                            context.resources.getString(R.string.building_safety_month_and_day_minute_format)
                        )
                }
                // The status code decides the label text, the dot color and whether either one is
                // shown.
                bindCheckStatus(helper, item.checkRecord.check_status)
                helper.getView<TextView>(R.id.tv_not_upload)?.let {
                    it.isVisible =
                        item.checkRecord.time_out_value == 0L &&
                            SafetyRecordUploadHelper.isRecordUploaded(item.checkRecord.uuid)
                }
                helper.getView<TextView>(R.id.tv_delay)?.let {
                    // The delay line is hidden when time_out_value is null or 0, so it is shown
                    // only for a nonzero lateness.
                    if (item.checkRecord?.time_out_value != null) {
                        if (item.checkRecord?.time_out_value != 0L) {
                            // Each started day counts as a full day. For example, 90000000 ms
                            // divided by 86400000 gives about 1.04, which rounds up to 2 days.
                            it.isVisible = true
                            // Delay shown in whole days, rounded up
                            it.text =
                                String.format(
                                    it.context
                                        .resources
                                        .getString(R.string.building_safety_finish_check_not_in_time),
                                    ceil(item.checkRecord.time_out_value.toDouble() / 86400000).toInt()
                                )
                        } else {
                            it.isVisible = false
                        }
                    } else {
                        it.isVisible = false
                    }
                }
                helper.getView<TextView>(R.id.tv_plan_check_time)?.let {
                    // The window is shown only when both bounds are nonzero. If either one is 0,
                    // the whole line is hidden.
                    if (0L != item.check_start_time && item.check_end_time != 0L) {
                        // The start is shown as day only and the end as day with time, for example
                        // "03/01" and "03/05 18:00". Both come from second-based values converted
                        // to milliseconds.
                        val startTime = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(item.check_start_time), "MM/dd")
                        val endTime = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(item.check_end_time), "MM/dd HH:mm")
                        // The two times fill building_safety_check_time first, and that string
                        // then fills building_safety_plan_check_time.
                        it.text = String.format(
                            it.context.getString(R.string.building_safety_plan_check_time),
                            String.format(
                                it.context.resources.getString(R.string.building_safety_check_time),
                                startTime,
                                endTime
                            )
                        )
                        it.isVisible = true
                    } else {
                        it.isVisible = false
                    }
                }
            }
            2 -> {
                // Unlike type 1, a missing bound falls back to "-" here, so this row always shows
                // the label.
                val checkPlanTime =
                    if (0L != item.check_start_time && item.check_end_time != 0L) {
                        val startTime = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(item.check_start_time), "MM/dd")
                        val endTime = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(item.check_end_time), "MM/dd HH:mm")
                        String.format(
                            context.resources.getString(R.string.building_safety_check_time),
                            startTime,
                            endTime
                        )
                    } else {
                        "-"
                    }
                helper.getView<TextView>(R.id.tv_plan_check_time)?.let {
                    // The visibility of this view is never changed, so the plan label stays shown
                    // even when its value is the "-" fallback.
                    it.text = String.format(context.getString(R.string.building_safety_plan_check_time), checkPlanTime)
                }
            }
        }
    }
}
