/*
 * Shows one cell per household using a single layout. Each cell holds the household name and a
 * date cell whose background colour encodes check_status. The date text appears only when showDate
 * is set. showDate is fixed at construction, so switching it means building a new adapter.
 */
package cn.nordalix.building.ui.adapter.figure

import android.widget.TextView
import cn.nordalix.building.R
import cn.nordalix.building.domain.biz.progresssummary.ProgressHouseHold
import cn.nordalix.util.common.DateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProgressHouseholdAdapter(data: MutableList<ProgressHouseHold>,
                               private val showDate: Boolean) : BaseQuickAdapter<ProgressHouseHold, BaseViewHolder>(
        R.layout.building_item_figure_house_hold, data) {

    override fun convert(helper: BaseViewHolder, item: ProgressHouseHold) {
        var text = helper.getView<TextView>(R.id.tv_name)
        text?.let { it.text = item.household_name }

        text = helper.getView(R.id.tv_date)
        text?.let {
            val color: Int
            // Status 1 gives in progress, 3 finished and 2 delayed. Any other status, including 0,
            // gives a white background.
            when (item.check_status) {
                1 -> color = it.context.resources.getColor(R.color.building_figure_progress_status_doing)
                3 -> color = it.context.resources.getColor(R.color.building_figure_progress_status_finish)
                2 -> color = it.context.resources.getColor(R.color.building_figure_progress_status_delay)
                else -> color = it.context.resources.getColor(R.color.white)
            }
            it.setBackgroundColor(color)
            // check_at is in seconds, so it is converted to milliseconds before formatting as
            // month/day, such as 03/07. Without showDate the text is cleared, so recycled cells
            // show no stale date.
            it.text = if (showDate) DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(item.check_at), "MM/dd") else ""
        }
    }
}
