/*
 * Shows a numbered list of guide steps, styling each row as done or pending from item.isDone. Rows
 * carry no click handling here.
 */
package cn.nordalix.collaboration.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.GuideStep
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GuideStepAdapter(data: ArrayList<GuideStep>) :
        BaseQuickAdapter<GuideStep, BaseViewHolder>(R.layout.collaboration_item_guide_step, data) {
    override fun convert(helper: BaseViewHolder, item: GuideStep) {
        // The number comes from the row's adapter position plus one, not from the step itself, so
        // rows are numbered 1., 2., … in list order.
        helper.setText(R.id.tv_step_index, """${helper.adapterPosition + 1}.""")
        helper.setText(R.id.tv_step_title, item.title)
        // Both branches set every colour, background and icon, because recycled rows keep whatever
        // the previous item left behind. A done row gets grey text, the done background and a
        // check icon. A pending row gets the clickable colour on its number, dark title text and
        // an arrow.
        if (item.isDone) {
            val stepIndex = helper.getView<TextView>(R.id.tv_step_index)
            stepIndex.setTextColor(context.resources.getColor(R.color.base_text_grey_2))
            val stepTitle = helper.getView<TextView>(R.id.tv_step_title)
            stepTitle.setTextColor(context.resources.getColor(R.color.base_text_grey_2))
            helper.getView<LinearLayout>(R.id.root_layout)
                    .setBackgroundResource(R.drawable.collaboration_bg_guild_step_done)
            helper.getView<ImageView>(R.id.iv_step_is_done).setImageResource(R.drawable.ic_item_checked_v3)
        } else {
            val stepIndex = helper.getView<TextView>(R.id.tv_step_index)
            stepIndex.setTextColor(context.resources.getColor(R.color.collaboration_clickable_text_color))
            val stepTitle = helper.getView<TextView>(R.id.tv_step_title)
            stepTitle.setTextColor(context.resources.getColor(R.color.base_text_black_3))
            helper.getView<LinearLayout>(R.id.root_layout)
                    .setBackgroundResource(R.drawable.collaboration_bg_guild_step)
            helper.getView<ImageView>(R.id.iv_step_is_done).setImageResource(R.drawable.ic_board_arrow)
        }

    }
}
