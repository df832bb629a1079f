/*
 * Binds each PlanNode to a row of a paged list that supports loading more through LoadMoreModule.
 * Each row shows a date range, a status icon, the node name, a level label and a status line.
 * convert runs once per bound item and keeps no state of its own. The time phrase follows the same
 * branch order as the board adapter. The delay phrase chooses among three texts, so a node that is
 * not started but already overdue is told apart from unfinished and finished ones.
 */
package cn.nordalix.plan.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.plan.PlanNode
import cn.nordalix.plan.R
import cn.nordalix.util.common.DateUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Date

class PlanNodeListAdapter(data: MutableList<PlanNode>
) : BaseQuickAdapter<PlanNode, BaseViewHolder>(R.layout.plan_item_node_list, data)
        , LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: PlanNode) {
        helper.getView<TextView>(R.id.tv_time)?.let {
            // A planned start of 0 means only the planned end date is shown, not a start–end
            // range.
            val time: String = if (item.plan_start_time == 0L) {
                DateUtil.formatMillisWithPattern(item.plan_end_time, context.getString(R.string.plan_node_time_format))
            } else {
                val startTime = DateUtil.formatMillisWithPattern(item.plan_start_time, context.getString(R.string.plan_node_time_format))
                val endTime = DateUtil.formatMillisWithPattern(item.plan_end_time, context.getString(R.string.plan_node_time_format))
                String.format(context.getString(R.string.plan_node_start_end_time), startTime, endTime)
            }

            it.text = time
        }
        helper.getView<ImageView>(R.id.image_status)?.let {
            // Statuses 20, 30 and 40 share the in-progress icon; any other unlisted status passes
            // 0 to setImageResource.
            val status = when (item.status) {
                20, 30, 40 -> R.mipmap.ic_node_doing
                50 -> R.mipmap.ic_node_finish
                10 -> R.mipmap.ic_node_unstart
                else -> 0
            }
            it.setImageResource(status)
        }

        helper.getView<TextView>(R.id.tv_name)?.let {
            it.text = item.name
        }

        helper.getView<TextView>(R.id.tv_level)?.let {
            // Levels outside 1 to 5 give an empty label.
            it.text = when (item.level) {
                1 -> context.getString(R.string.plan_node_level_1)
                2 -> context.getString(R.string.plan_node_level_2)
                3 -> context.getString(R.string.plan_node_level_3)
                4 -> context.getString(R.string.plan_node_level_4)
                5 -> context.getString(R.string.plan_node_level_5)
                else -> ""
            }
        }

        helper.getView<TextView>(R.id.tv_status)?.let {
            var time = ""
            // status 10: not started, 50: finished
            when {
                // The branches are tried in order: actual end time first, then the countdown to
                // the planned start, then the countdown to the planned end.
                item.actual_end_time != 0L -> {
                    time = String.format(it.context.getString(R.string.plan_node_actual_finish_time), DateUtil.formatMillisWithPattern(item.actual_end_time, it.context.getString(R.string.plan_node_time_format_year)))
                }
                item.status == 10 && DateUtil.now() < item.plan_start_time -> {
                    val duration = DateUtil.daysBetween(Date(DateUtil.now()), Date(item.plan_start_time))
                    if (duration > 0) {
                        time = String.format(it.context.getString(R.string.plan_node_plan_start_time), duration)
                    }
                }
                // An overdue node gets no end countdown, so time can stay empty and the row then
                // shows only the delay text.
                item.status != 50 && item.over_days == 0L -> {
                    val duration = DateUtil.daysBetween(Date(DateUtil.now()), Date(item.plan_end_time))
                    if (duration > 0) {
                        time = String.format(it.context.getString(R.string.plan_node_plan_end_time), duration)
                    }
                }
            }
            var delay = ""
            if (item.over_days != 0L) {
                // The first branch covers a not-started node with nonzero over_days whose planned
                // end is still in the future. For example, status 10 with the end tomorrow and
                // over_days 2 uses the not-started text, while the same node past its end uses the
                // unfinished text.
                delay = if (item.status == 10 && DateUtil.now() < item.plan_end_time) {
                    String.format(it.context.getString(R.string.plan_node_un_start_over_days), item.over_days)
                } else if (item.status != 50) {
                    String.format(it.context.getString(R.string.plan_node_un_finish_over_days), item.over_days)
                } else {
                    String.format(it.context.getString(R.string.plan_node_over_days), item.over_days)
                }
            }

            // The delay span starts at time.length, measured after the newline, so only the delay
            // phrase is colored. When time is empty, the span covers the whole text.
            if (item.over_days != 0L) {
                if (time.isNotEmpty()) {
                    time += "\n"
                }
                var tip = time + delay
                val tipSss = SpannableString(tip)
                tipSss.setSpan(
                        ForegroundColorSpan(it.resources.getColor(R.color.plan_node_delay)),
                        time.length,
                        tipSss.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The view is emptied before the spanned text is appended, so the previous item's
                // text is not kept.
                it.text = ""
                it.append(tipSss)
            } else {
                it.text = time
            }
        }
    }
}
