/*
 * Binds each safety task row, setting its name and a frequency label. The name gets a trailing
 * sync icon when SafetyTaskService.isTaskValid returns true for the task. The service is resolved
 * once per adapter through ARouter.
 */
package cn.nordalix.building.ui.adapter2

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask
import cn.nordalix.building.R
import cn.nordalix.building.biz.service.safety.SafetyTaskService

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.base.util.display.DensityUtil

class SafetyTaskAdapter(
        data: MutableList<SafetyTask>
) : BaseQuickAdapter<SafetyTask, BaseViewHolder>(R.layout.building_item_safety_task_list, data) {

    /**
     * Resolved once when the adapter is built and shared by every row's isTaskValid call.
     */
    private val safetyTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyTaskService::class.java)

    override fun convert(helper: BaseViewHolder, item: SafetyTask) {
        val tvTaskName = helper.getView<TextView>(R.id.tv_task_name)
        if (tvTaskName != null) {
            // Both branches set the name; only a task the service reports as valid has the icon
            // appended.
            if (safetyTaskService.isTaskValid(item)) {
                setNameWithSyncIcon(tvTaskName, item.name, true)
            } else {
                setNameWithSyncIcon(tvTaskName, item.name, false)
            }
        }

        val tvTaskFrequency = helper.getView<TextView>(R.id.tv_task_frequency)
        if (tvTaskFrequency != null) {
            // Frequency codes 1 to 7 map to the irregular, daily, weekly, monthly, quarterly,
            // semi-annual and annual strings, so 3 gives the weekly label; any other value, such
            // as 0 or 8, falls back to the generic task string.
            val text = when (item.frequency) {
                1 -> context.getString(R.string.building_safety_frequency_irregular)
                2 -> context.getString(R.string.building_safety_frequency_daily)
                3 -> context.getString(R.string.building_safety_frequency_weekly)
                4 -> context.getString(R.string.building_safety_frequency_monthly)
                5 -> context.getString(R.string.building_safety_frequency_quarterly)
                6 -> context.getString(R.string.building_safety_frequency_semi_annually)
                7 -> context.getString(R.string.building_safety_frequency_annually)
                else -> context.getString(R.string.building_safety_task)
            }
            tvTaskFrequency.text = text
        }
    }

    private fun setNameWithSyncIcon(textView: TextView, name: String, needSync: Boolean) {
        if (needSync) {
            // Setting the text before appending replaces any icon left by a recycled row, so the
            // icon never stacks.
            textView.text = name
            //需要同步的
            val drawable = context.resources.getDrawable(R.mipmap.ic_need_sync)
            // A 16dp square, because ImageSpan draws the drawable at its bounds.
            drawable.setBounds(0, 0, DensityUtil.dp2px(context, 16f), DensityUtil.dp2px(context, 16f))
            val span = ImageSpan(drawable)
            val spannableString = SpannableString("icon")
            // The span covers all four placeholder characters, so they are drawn as the drawable,
            // with no space before it.
            spannableString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.append(spannableString)
        } else {
            textView.text = name
        }
    }
}
