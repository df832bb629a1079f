/*
 * Binds each AiEyeTaskEntry to a row with its description, a date range and a status badge. The
 * badge's text, text color and background are picked from status and, for status 1, from
 * delayStatus.
 */
package cn.nordalix.combine.ui.activity.adapter

import android.graphics.Color
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.response.AiEyeTaskEntry
import cn.nordalix.util.common.DateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AiEyeTaskAdapter(data: MutableList<AiEyeTaskEntry>) : BaseQuickAdapter<AiEyeTaskEntry, BaseViewHolder>(R.layout.combine_item_ai_eyes_task_layout, data) {
    override fun convert(holder: BaseViewHolder, item: AiEyeTaskEntry) {
        holder.setText(R.id.tvTitle, item.taskDesc)
        // Both ends are formatted with DateUtil.formatDate and joined into one line of the form
        // 期限：start至end.
        holder.setText(R.id.tvDate, "期限：${DateUtil.formatDate(item.startingAt)}至${DateUtil.formatDate(item.endingAt)}")

        // For status 1 the badge label comes from delayStatus: 0 gives 正常, 1 gives 有风险 and 2 gives
        // 已延误. Statuses 2 and 3 get fixed labels.
        when (item.status) {
            1 -> {
                when (item.delayStatus) {
                    2 -> {
                        holder.setText(R.id.tvStatus, "已延误")
                        holder.setTextColor(R.id.tvStatus, Color.parseColor("#F11717"))
                        holder.setBackgroundResource(R.id.tvStatus, R.drawable.combine_shape_delay)
                    }
                    0 -> {
                        holder.setText(R.id.tvStatus, "正常")
                        holder.setTextColor(R.id.tvStatus, Color.parseColor("#006FFF"))
                        holder.setBackgroundResource(R.id.tvStatus, R.drawable.combine_shape_normal)
                    }
                    1 -> {
                        holder.setText(R.id.tvStatus, "有风险")
                        holder.setTextColor(R.id.tvStatus, Color.parseColor("#F1B717"))
                        holder.setBackgroundResource(R.id.tvStatus, R.drawable.combine_shape_risk)
                    }
                }
            }
            // Statuses 2 and 3 use the same text color and combine_shape_delay background as the
            // delayStatus 2 case and differ only in the label.
            2 -> {
                holder.setText(R.id.tvStatus, "已完成")
                holder.setTextColor(R.id.tvStatus, Color.parseColor("#F11717"))
                holder.setBackgroundResource(R.id.tvStatus, R.drawable.combine_shape_delay)
            }
            3 -> {
                holder.setText(R.id.tvStatus, "已终结")
                holder.setTextColor(R.id.tvStatus, Color.parseColor("#F11717"))
                holder.setBackgroundResource(R.id.tvStatus, R.drawable.combine_shape_delay)
            }
        }
    }
}
