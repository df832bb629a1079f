/*
 * Binds each PlanNode to a board row showing a combined plan and node name, a level label, a
 * status line and an optional group name. BaseQuickAdapter calls convert once per bound item, and
 * convert only reads the item and the showGroup flag given at construction. The status line is
 * built in two parts: a time phrase from actual or planned times, then a delay phrase when
 * over_days is nonzero. The delay part is drawn in the delay color.
 */
package cn.nordalix.plan.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.plan.PlanNode
import cn.nordalix.plan.R
import cn.nordalix.util.common.DateUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.growingio.android.sdk.autoburry.VdsAgent

import java.util.Date

class PlanNodeBoardAdapter(data: MutableList<PlanNode>
                           , private var showGroup: Boolean
) : BaseQuickAdapter<PlanNode, BaseViewHolder>(R.layout.plan_item_node_board, data) {

    override fun convert(holder: BaseViewHolder, item: PlanNode) {
        holder.getView<TextView>(R.id.tv_name)?.let {
            // The format string receives plan_name first and name second.
            it.text = String.format(context.resources.getString(R.string.plan_module_node_plan_name), item.plan_name, item.name)
        }
        holder.getView<TextView>(R.id.tv_level)?.let {
            // Levels 1 to 5 each have their own string; any other level, including 0, leaves the
            // label empty.
            it.text = when (item.level) {
                1 -> context.getString(R.string.plan_node_level_1)
                2 -> context.getString(R.string.plan_node_level_2)
                3 -> context.getString(R.string.plan_node_level_3)
                4 -> context.getString(R.string.plan_node_level_4)
                5 -> context.getString(R.string.plan_node_level_5)
                else -> ""
            }
        }
        holder.getView<TextView>(R.id.tv_status)?.let {
            var time = ""
            // status 10: not started, 50: finished
            when {
                // Only the first matching branch runs, so a recorded actual end time wins over
                // both planned countdowns.
                item.actual_end_time != 0L -> {
                    time = String.format(it.context.getString(R.string.plan_node_actual_finish_time), DateUtil.formatMillisWithPattern(item.actual_end_time, it.context.getString(R.string.plan_node_time_format_year)))
                }
                // This counts down to the planned start only while the node is not started and the
                // start is still ahead; a result of 0 days or less leaves time empty.
                item.status == 10 && DateUtil.now() < item.plan_start_time -> {
                    val duration = DateUtil.daysBetween(Date(DateUtil.now()), Date(item.plan_start_time))
                    if (duration > 0) {
                        time = String.format(it.context.getString(R.string.plan_node_plan_start_time), duration)
                    }
                }
                // An overdue node skips the end countdown and is described by the delay phrase
                // below.
                item.status != 50 && item.over_days == 0L -> {
                    val duration = DateUtil.daysBetween(Date(DateUtil.now()), Date(item.plan_end_time))
                    if (duration > 0) {
                        time = String.format(it.context.getString(R.string.plan_node_plan_end_time), duration)
                    }
                }
            }

            var delay = ""
            // An unfinished overdue node shows its planned end as MM-dd plus the days over; a
            // finished one shows only the days over.
            if (item.over_days != 0L) {
                if (item.status != 50) {
                    delay = String.format(it.context.getString(R.string.plan_node_un_finish_over_days_and_plan),
                            DateUtil.formatMillisWithPattern(item.plan_end_time, "MM-dd"), item.over_days)
                } else {
                    delay = String.format(it.context.getString(R.string.plan_node_over_days), item.over_days)
                }
            }
            if (item.over_days != 0L) {
                // The newline is appended before the span is set, so the span starts after it. For
                // example, a 14-character time gives a span from 15 to the end, coloring only the
                // delay text.
                if (time.isNotEmpty()) {
                    time += "\n"
                }

                val tip = time + delay
                val tipSss = SpannableString(tip)
                tipSss.setSpan(
                        ForegroundColorSpan(it.resources.getColor(R.color.plan_node_delay)),
                        time.length,
                        tipSss.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Clearing the text and then appending the SpannableString keeps the color span on
                // the delay part.
                it.text = ""
                it.append(tipSss)
            } else {
                it.text = time
            }
        }

        holder.getView<ImageView>(R.id.image_group)?.let {
            it.visibility = if (showGroup) View.VISIBLE else View.GONE
        }

        // When hidden, the text is also cleared so a recycled row does not keep the previous
        // item's org_name.
        holder.getView<TextView>(R.id.tv_group_name)?.let {
            if (showGroup) {
                it.visibility = View.VISIBLE
                // The visibility change is also passed to VdsAgent.onSetViewVisibility with the
                // same value.
                VdsAgent.onSetViewVisibility(it, View.VISIBLE)
                it.text = item.org_name
            } else {
                it.visibility = View.GONE
                VdsAgent.onSetViewVisibility(it, View.GONE)
                it.text = ""
            }
        }
    }

}
