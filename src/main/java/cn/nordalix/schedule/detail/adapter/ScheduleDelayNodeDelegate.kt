/*
 * Shows a schedule task's path in a list row as a breadcrumb, with each '/' drawn as an arrow
 * image. bindItem sets the text only when there is a task and its task_path is non-empty, and
 * addCrumbArrows builds the styled text.
 */
package cn.nordalix.schedule.detail.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.R
import cn.nordalix.schedule.ScheduleBindingIds
import cn.nordalix.schedule.base.BaseBindingAdapter
import cn.nordalix.schedule.binding.ScheduleItemDelayEffectNodeBinding
import cn.nordalix.schedule.widget.CrumbArrowSpan
import java.util.regex.Pattern

class ScheduleDelayNodeDelegate : BaseBindingAdapter<ScheduleTask, ScheduleItemDelayEffectNodeBinding>(ScheduleBindingIds.task, R.layout.schedule_item_delay_effect_node) {


    override fun bindItem(binding: ScheduleItemDelayEffectNodeBinding?, task: ScheduleTask?) {
        if (task != null) {
            // A null or empty path leaves tvPath untouched.
            if (task.task_path != null && task.task_path!!.isNotEmpty()) {
                binding?.tvPath?.text = addCrumbArrows(context, task.task_path!!)
            }

        }
    }


    private fun addCrumbArrows(context: Context, text: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(text)
        // Each match covers one '/' character, so "A/B/C" gets arrow spans over ranges 1–2 and 3–4
        // while the letters stay plain text.
        val matcher = Pattern.compile("/").matcher(text)
        while (matcher.find()) {
            // A new span is made for each match, because setting the same span object again on a
            // Spannable only moves its range.
            val crumbArrow = CrumbArrowSpan(context, R.drawable.crumb_arrow)
            ssb.setSpan(crumbArrow, matcher.start(), matcher.end(), 1)
        }
        return ssb
    }
}
