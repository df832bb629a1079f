/*
 * Binds a ScheduleTask row that shows a crumb path and colors a progress text by comparing actual
 * progress with where the plan says the task should be. bindItem derives two privilege flags and
 * publishes whether an action is offered (delayState) and which one (approvalType). It then picks
 * the progress color from the end times, the status and a day-based plan percentage, where
 * dayStartTime shifts what counts as a new day.
 */
package cn.nordalix.schedule.notice.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.schedule.R
import cn.nordalix.schedule.ScheduleBindingIds
import cn.nordalix.schedule.base.BaseBindingAdapter
import cn.nordalix.schedule.binding.TaskProgressBaseBinding
import cn.nordalix.schedule.query.getColor2
import cn.nordalix.schedule.query.getDaysBetween
import cn.nordalix.schedule.query.hasPrivilegeBit2
import cn.nordalix.schedule.query.hasUserPrivilege
import cn.nordalix.schedule.widget.CrumbArrowSpan
import cn.nordalix.util.common.DateUtil
import java.util.regex.Matcher
import java.util.regex.Pattern

class NoticeNodeAdapter(private val projectId: Long, private val dayStartTime: Long) : BaseBindingAdapter<ScheduleTask, TaskProgressBaseBinding>(ScheduleBindingIds.task, R.layout.schedule_item_notice_node) {

    override fun bindItem(k: TaskProgressBaseBinding?, task: ScheduleTask?) {
        if (task != null) {
            val hasPrivilege = hasUserPrivilege(projectId, task)
            val hasPrivilege2 = hasPrivilegeBit2(task.user_privileges)

            // True when either flag meets its status pair; with status 4, both pairs can hold at
            // once.
            val hasPrivilegeField: ObservableBoolean = ObservableBoolean((hasPrivilege && (task.status == 1 || task.status == 4))
                    || (hasPrivilege2 && (task.status == 2 || task.status == 4)))
            val radioShow = ObservableInt()
            // The first matching branch wins, so status 4 with both privileges gives 0. When
            // neither branch matches, radioShow keeps ObservableInt's initial 0.
            when {
                hasPrivilege && (task.status == 1 || task.status == 4) ->
                    radioShow.set(0)
                hasPrivilege2 && (task.status == 2 || task.status == 4) ->
                    radioShow.set(1)
            }
            k?.setVariable(ScheduleBindingIds.delayState, hasPrivilegeField)
            k?.setVariable(ScheduleBindingIds.approvalType, radioShow)
            if (task.task_path.isNotEmpty()) {
                k?.durationView?.let {
                    it.text = buildCrumbText(context, task.task_path)
                }
            }
            if (task.plan_start_time < ServerTimeHelper.getServerTimeMillis()) {
                var durationDay = getDaysBetween(ServerTimeHelper.getServerTimeMillis(), task.plan_start_time).toDouble()
                // dayStartTime is compared with milliseconds since DateUtil's start of day, so it
                // acts as a time-of-day offset. With 28,800,000 (08:00), at 07:00 the elapsed
                // 25,200,000 is smaller, so one day is taken off the count.
                if (ServerTimeHelper.getServerTimeMillis() - DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis()) < dayStartTime) {
                    durationDay -= 1.0
                }
                // Example: 4 elapsed days over a duration of 10 give a planPercent of 40, so a
                // progress_value of 50 shows green and 30 shows yellow. A zero duration with a
                // positive day count yields Infinity, which the cap below turns into 100.
                val duration = durationDay / task.duration
                var planPercent = duration * 100

                if (planPercent > 100) planPercent = 100.0

                // Lateness is checked before the plan comparison. Finishing after plan_end_time,
                // or passing plan_end_time while status is not 2, shows the notice color whatever
                // the progress.
                if (task.real_end_time > task.plan_end_time) {
                    k?.progressView?.setTextColor(getColor2(R.color.schedule_progress_notice, context))
                } else if (task.plan_end_time < ServerTimeHelper.getServerTimeMillis() && task.status != 2) {
                    k?.progressView?.setTextColor(getColor2(R.color.schedule_progress_notice, context))
                } else {
                    if (task.progress_value >= planPercent) {
                        k?.progressView?.setTextColor(getColor2(R.color.schedule_text_green, context))
                    } else {
                        k?.progressView?.setTextColor(getColor2(R.color.schedule_yellow, context))
                    }
                }
            } else {
                // Tasks whose planned start is not yet reached are shown green.
                k?.progressView?.setTextColor(getColor2(R.color.schedule_text_green, context))
            }
        }
    }

    private fun buildCrumbText(context: Context, taskPath: String): SpannableStringBuilder {
        val builder: SpannableStringBuilder = SpannableStringBuilder(taskPath)
        val matcher: Matcher = Pattern.compile("/").matcher(taskPath)
        while (matcher.find()) {
            builder.setSpan(CrumbArrowSpan(context, R.drawable.crumb_arrow), matcher.start(), matcher.end(), 1)
        }
        return builder
    }
}
