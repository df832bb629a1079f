/*
 * Renders an ordered chain of audit steps, one row per AuditSettingItem. Each row is numbered from
 * 1 and shows either the chosen auditor's name in dark text or a grey "not chosen" prompt. The
 * connector view before the first row and the one after the last row are hidden, so the steps read
 * as one linked sequence.
 */
package cn.nordalix.collaboration.ui.adapter

import android.view.View
import android.widget.TextView

import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.AuditSettingItem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AuditorAdapter(data: ArrayList<AuditSettingItem>) : BaseQuickAdapter<AuditSettingItem, BaseViewHolder>(R.layout.collaboration_item_multi_auditor, data) {

    override fun convert(holder: BaseViewHolder, item: AuditSettingItem) {
        holder.getView<TextView>(R.id.tv_name).text = item.name

        // The row position drives both the number and the connectors: in a three-item list,
        // position 2 shows "3" and hides view_end.
        val position = holder.adapterPosition
        val indexText = (position + 1).toString()
        holder.getView<TextView>(R.id.tv_index).text = indexText

        holder.getView<View>(R.id.view_start).visibility = if (position == 0) View.GONE else View.VISIBLE
        holder.getView<View>(R.id.view_end).visibility = if (position == data.size - 1) View.GONE else View.VISIBLE

        val tvResult = holder.getView<TextView>(R.id.tv_result)
        if (item.auditor == null) {
            tvResult.setTextColor(tvResult.resources.getColor(R.color.base_text_grey_2))
            tvResult.text = tvResult.resources.getString(R.string.collaboration_issue_check_item_result_not_choice)
        } else {
            tvResult.setTextColor(tvResult.resources.getColor(R.color.base_text_black_3))
            tvResult.text = item.auditor?.name ?: ""
        }
    }
}
