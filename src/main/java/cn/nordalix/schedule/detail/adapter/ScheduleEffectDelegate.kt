/*
 * Picks a status icon for a schedule task from its planned and actual times. Finished tasks get
 * on-time or delayed. Otherwise the current server time decides between delaying, not started and
 * in progress.
 */
package cn.nordalix.schedule.detail.adapter

import android.text.format.DateUtils
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.schedule.R
import cn.nordalix.schedule.ScheduleBindingIds
import cn.nordalix.schedule.base.BaseBindingAdapter
import cn.nordalix.schedule.binding.ScheduleItemDetailEffectBinding
import cn.nordalix.util.common.DateUtil

class ScheduleEffectDelegate : BaseBindingAdapter<ScheduleTask, ScheduleItemDetailEffectBinding>(ScheduleBindingIds.task, R.layout.schedule_item_detail_effect) {


    override fun bindItem(binding: ScheduleItemDetailEffectBinding?, task: ScheduleTask?) {
        if (task != null) {
            // A task counts as finished only when real_end_time is set and status is not 1. A
            // finished task is on time when it ended at or before plan_end_time.
            if (task.real_end_time != 0L && task.status != 1) {
                if (task.real_end_time <= task.plan_end_time)
                    binding?.statusIcon?.setImageResource(R.drawable.on_time)
                else
                    binding?.statusIcon?.setImageResource(R.drawable.delayed)
            } else {
                // An unfinished task past its planned end shows as delaying, whatever its
                // progress.
                if (ServerTimeHelper.getServerTimeMillis() > task.plan_end_time)
                    binding?.statusIcon?.setImageResource(R.drawable.delaying)
                else {
                    // Start of today plus one day is the start of tomorrow. A task with zero
                    // progress planned to start tomorrow or later shows as not started. One with
                    // zero progress planned to start later today shows as in progress.
                    if (task.progress_value == 0 && task.plan_start_time >= DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis()) + DateUtils.DAY_IN_MILLIS)
                        binding?.statusIcon?.setImageResource(R.drawable.unstart)
                    else
                        binding?.statusIcon?.setImageResource(R.drawable.doing)
                }
            }
        }
    }


}
