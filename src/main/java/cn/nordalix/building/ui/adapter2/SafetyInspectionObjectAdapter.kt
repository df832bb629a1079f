/*
 * Fills each inspection-object row of a safety task list. Each row's record status is looked up
 * from SafetyTaskService by the adapter's fixed projectId and taskId plus the object's id. The
 * name is set first. A colored status badge, and an overtime icon if one applies, are then
 * appended to it, and the schedule line is filled in. Last, the latest-check line and its status
 * text and dot are bound. A null status is accepted all the way through and leads to the "never
 * checked" display.
 */
package cn.nordalix.building.ui.adapter2

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTaskRecordStatus
import cn.nordalix.building.R
import cn.nordalix.building.biz.service.safety.SafetyTaskService
import cn.nordalix.building.widget.RoundBackgroundColorSpan
import cn.nordalix.util.common.DateUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.base.util.display.DensityUtil

/**
 * 安检对象适配类
 */
class SafetyInspectionObjectAdapter(
        data: MutableList<SafetyInspectionObject>,
        private val projectId: Long,
        private val taskId: Long
) : BaseQuickAdapter<SafetyInspectionObject, BaseViewHolder>(R.layout.building_item_safety_inspection_object, data) {

    /**
     * Resolved once through ARouter when the adapter is built and shared by every row; convert
     * calls it twice per row, for the record status and for the task.
     */
    private val safetyTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyTaskService::class.java)

    override fun convert(holder: BaseViewHolder, inspectionObject: SafetyInspectionObject) {

        // Keyed by project, task and object id, and may be null; both binders below accept null.
        val taskRecordStatus = safetyTaskService.getTaskRecordStatus(projectId, taskId, inspectionObject.id)

        //巡检点名
        val nameTextView = holder.getView<TextView>(R.id.tv_name)
        // Assigning plain text here drops any badge or icon spans a recycled row appended earlier,
        // so this must run before bindCheckTimeAndStatus appends new ones.
        nameTextView.text = inspectionObject.name

        //下次巡检时间
        val nextCheckTimeTextView = holder.getView<TextView>(R.id.tv_next_check_time)

        val task = safetyTaskService.getTask(taskId)
        // A task with frequency 1 (the value SafetyTaskAdapter labels with the irregular-frequency
        // string) gets no schedule line and no status badge, while a task that cannot be found is
        // bound like a scheduled one.
        if (task == null || task.frequency != 1) {
            // Made visible again because a recycled row may have been hidden;
            // bindCheckTimeAndStatus can still hide it for an unknown status.
            nextCheckTimeTextView.visibility = View.VISIBLE
            //绑定巡检时间和状态
            bindCheckTimeAndStatus(nameTextView, nextCheckTimeTextView, taskRecordStatus)
        } else {
            // INVISIBLE rather than GONE, so the line keeps its space in the row layout.
            nextCheckTimeTextView.visibility = View.INVISIBLE
        }


        //绑定最近巡检信息
        bindLatestCheck(holder, taskRecordStatus)

    }

    /**
     * 绑定巡检时间和状态
     */
    private fun bindCheckTimeAndStatus(inspectObjTextView: TextView,
                                       nextCheckTimeTextView: TextView,
                                       taskRecordStatus: SafetyTaskRecordStatus?) {

        // Stays empty only when the status is null, and then the when below takes its else branch,
        // so the empty string is never displayed.
        var checkTimeStr = ""
        if (taskRecordStatus != null) {
            // The stored times are seconds and are converted to milliseconds before formatting;
            // the start gives an "MM/dd" part and the end an "MM/dd HH:mm" part, both fed into the
            // check-time template, and if either time is 0 the range reads "-".
            checkTimeStr = if (taskRecordStatus.check_start_time != 0L && taskRecordStatus.check_end_time != 0L) {
                val startTimeStr = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(taskRecordStatus.check_start_time), "MM/dd")
                val endTimeStr = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(taskRecordStatus.check_end_time), "MM/dd HH:mm")
                String.format(context.resources.getString(R.string.building_safety_check_time), startTimeStr, endTimeStr)
            } else {
                "-"
            }

        }

        // A null or unknown status adds no badge and hides the time line.
        val objStatus = taskRecordStatus?.obj_status
        // Each known code 0 to 3 appends its own colored badge; only code 1 uses the next-check
        // template, and codes 0, 2 and 3 use the plan-check template.
        when (objStatus) {
            0 -> {
                //待巡检
                val backgroundColor = context.resources.getColor(R.color.building_safety_bg_wait_check)
                val text = context.resources.getString(R.string.building_safety_wait_check)
                appendStatusSpan(inspectObjTextView, backgroundColor, text)
                val checkTimeText = context.resources.getString(R.string.building_safety_plan_check_time)
                nextCheckTimeTextView.text = String.format(checkTimeText, checkTimeStr)
            }
            1 -> {
                //已巡检
                val backgroundColor = context.resources.getColor(R.color.building_safety_bg_already_check)
                val text = context.resources.getString(R.string.building_safety_already_check)
                appendStatusSpan(inspectObjTextView, backgroundColor, text)
                val checkTimeText = context.resources.getString(R.string.building_safety_next_check_time)
                nextCheckTimeTextView.text = String.format(checkTimeText, checkTimeStr)
            }
            2 -> {
                //未按时巡检
                val backgroundColor = context.resources.getColor(R.color.building_safety_bg_not_in_time_check)
                val text = context.resources.getString(R.string.building_safety_not_in_time_check)
                appendStatusSpan(inspectObjTextView, backgroundColor, text)
                val checkTimeText = context.resources.getString(R.string.building_safety_plan_check_time)
                nextCheckTimeTextView.text = String.format(checkTimeText, checkTimeStr)
            }
            3 -> {
                //巡检完成
                val backgroundColor = context.resources.getColor(R.color.building_safety_bg_check_finish)
                val text = context.resources.getString(R.string.building_safety_check_finish)
                appendStatusSpan(inspectObjTextView, backgroundColor, text)
                val checkTimeText = context.resources.getString(R.string.building_safety_plan_check_time)
                nextCheckTimeTextView.text = String.format(checkTimeText, checkTimeStr)
            }
            else -> {
                // Overrides the VISIBLE set in convert, so a null or unrecognized status shows no
                // schedule line.
                nextCheckTimeTextView.visibility = View.INVISIBLE
            }
        }
        //是否超时
        if (taskRecordStatus?.isHas_overtime == true) {
            appendOvertimeIcon(inspectObjTextView)
        }
    }

    /**
     * Wraps the whole status string in one RoundBackgroundColorSpan with the given background and
     * white as the second color, then appends it after the current text.
     */
    private fun appendStatusSpan(textView: TextView, backgroundColor: Int, str: String) {
        val statusSpan = RoundBackgroundColorSpan(context,
                backgroundColor, context.resources.getColor(R.color.white))
        val statusSpannableString = SpannableString(str)
        statusSpannableString.setSpan(statusSpan, 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.append(statusSpannableString)
        textView.movementMethod = LinkMovementMethod.getInstance()

    }

    private fun appendOvertimeIcon(nameTextView: TextView) {
        //超时
        val drawable = context.resources.getDrawable(R.mipmap.ic_need_sync)
        // ImageSpan draws the drawable at its bounds, so a 15dp square is set before the span is
        // built.
        drawable.setBounds(0, 0, DensityUtil.dp2px(context, 15f), DensityUtil.dp2px(context, 15f))
        val mainImageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
        // The four leading spaces stay as plain text to separate the icon from the badge; the span
        // on indices 4 to 8 covers exactly the four characters of "icon", so they are drawn as the
        // drawable.
        val mainImageSpannableString = SpannableString("    " + "icon")
        mainImageSpannableString.setSpan(mainImageSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        nameTextView.append(mainImageSpannableString)
        nameTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 绑定最近巡检状态信息
     */
    private fun bindLatestCheck(helper: BaseViewHolder,
                                taskRecordStatus: SafetyTaskRecordStatus?) {

        val latestCheckTimeTextView = helper.getView<TextView>(R.id.tv_latest_check_time)
        val statusTextView = helper.getView<TextView>(R.id.tv_status)
        val statusImageView = helper.getView<ImageView>(R.id.image_status)

        //最近一次巡检时间还是仍未曾巡检
        if (taskRecordStatus == null || taskRecordStatus.check_status == 0) {
            latestCheckTimeTextView.text = context.resources.getString(R.string.building_safety_record_never_check)
            statusTextView.visibility = View.GONE
            statusImageView.visibility = View.GONE
        } else {
            // Re-shown because a recycled row may have had them hidden by the branch above.
            statusTextView.visibility = View.VISIBLE
            statusImageView.visibility = View.VISIBLE

            val latestCheckText = context.resources.getString(R.string.building_safety_record_latest_check_time)
            // check_at is formatted by DateUtil.formatMonthDay into the latest-check template.
            latestCheckTimeTextView.text = String.format(latestCheckText, DateUtil.formatMonthDay(taskRecordStatus.check_at))
            //1:正常 2:异常,3:未按时巡检
            when (taskRecordStatus.check_status) {
                1 -> {
                    statusTextView.text = context.resources.getString(R.string.building_safety_status_normal)
                    statusImageView.setImageResource(R.drawable.building_safety_status_circular_blue)
                }
                2 -> {
                    statusTextView.text = context.resources.getString(R.string.building_safety_status_abnormal)
                    statusImageView.setImageResource(R.drawable.building_safety_status_circular_yellow)
                }
                3 -> {
                    statusTextView.text = context.resources.getString(R.string.building_safety_status_not_in_time)
                    statusImageView.setImageResource(R.drawable.building_safety_status_circular_red)
                }
                else -> {
                    // An unrecognized check_status still shows the latest-check time but hides the
                    // status text and dot.
                    statusTextView.visibility = View.GONE
                    statusImageView.visibility = View.GONE
                }
            }
        }
    }

}
