/*
 * Binds each CollaborationIssue to one row of a BaseQuickAdapter list. Each row shows a planned
 * time range, a status icon, a display name coloured by status, an optional level tag and a run of
 * coloured warning texts. All the work happens in convert, which the base adapter calls for each
 * row it binds. Because the same row views are bound again for other items, convert sets the time,
 * icon, name colour, level visibility and status text on every call. LoadMoreModule is mixed in so
 * the list can use the base adapter's load-more support.
 */
package cn.nordalix.collaboration.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.collaboration.R
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The list passed in becomes the base adapter's data, and every row uses the same layout.
 */
class CollaborationIssueAdapter(data: ArrayList<CollaborationIssue>) : BaseQuickAdapter<CollaborationIssue, BaseViewHolder>(
    R.layout.collaboration_item_track_issue_list, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: CollaborationIssue) {
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        // A value of 0 means that planned time is not set. Both set gives the start and end dates
        // through the start/end format string. Only one set shows just that date, and neither set
        // shows an empty string. Example: start 0 with a non-zero end takes the second branch and
        // shows only the end date.
        val timeString: String = when {
            item.plan_start_time != 0L && item.plan_end_time != 0L -> {
                val start = DateUtil.formatMillisWithPattern(item.plan_start_time,
                        context.getString(R.string.collaboration_node_time_format))
                val end = DateUtil.formatMillisWithPattern(item.plan_end_time,
                        context.getString(R.string.collaboration_node_time_format))
                String.format(context.getString(R.string.collaboration_node_start_end_time), start, end)
            }
            item.plan_start_time == 0L && item.plan_end_time != 0L -> {
                DateUtil.formatMillisWithPattern(item.plan_end_time, context.getString(R.string.collaboration_node_time_format))
            }
            item.plan_start_time != 0L && item.plan_end_time == 0L -> {
                DateUtil.formatMillisWithPattern(item.plan_start_time, context.getString(R.string.collaboration_node_time_format))
            }
            else -> {
                ""
            }
        }
        tvTime.text = timeString
        val ivNodeImage = helper.getView<ImageView>(R.id.image)
        // Status codes 5, 30, 40 and 50 share the finish icon. Any code not listed maps to 0, and
        // setImageResource(0) leaves the image empty.
        val imageRes = when (item.status) {
            -1 -> {
                R.mipmap.ic_node_close
            }
            5 -> {
                R.mipmap.ic_node_finish
            }
            10 -> {
                R.mipmap.ic_node_unstart
            }
            20 -> {
                R.mipmap.ic_node_doing
            }
            30, 40, 50 -> {
                R.mipmap.ic_node_finish
            }
            else -> {
                0
            }
        }
        ivNodeImage.setImageResource(imageRes)
        // Name priority is desc first, then the name of the last category_info entry, then an
        // empty string.
        if (!TextUtils.isEmpty(item.desc)) {
            helper.getView<TextView>(R.id.tv_name).text = item.desc
        } else if (!ListUtils.isEmpty(item.category_info)) {
            val categoryLevel = item.category_info.lastIndex
            // lastIndex is -1 only for an empty list, so this guards the lookup. getOrNull and the
            // elvis operator still turn a missing entry or a null name into "".
            if (categoryLevel != -1) {
                val categoryName = item.category_info.getOrNull(categoryLevel)?.name ?: ""
                helper.getView<TextView>(R.id.tv_name).text = categoryName
            }
        } else {
            helper.getView<TextView>(R.id.tv_name).text = ""
        }
        // Status -1 is drawn in grey and every other status in black. Both branches set a colour
        // so the colour left by a previous item is always replaced.
        if (item.status == -1) {
            helper.getView<TextView>(R.id.tv_name).setTextColor(context.resources.getColor(R.color.base_text_grey_2))
        } else {
            helper.getView<TextView>(R.id.tv_name).setTextColor(context.resources.getColor(R.color.black))
        }
        val tvLevel = helper.getView<TextView>(R.id.tv_level)
        tvLevel.text = item.level_name
        // && binds tighter than ||, so the tag is hidden when level is exactly 0 or when
        // level_name is empty. A null level with a non-empty name stays visible.
        tvLevel.visibility = if (item.level != null && item.level == 0 || TextUtils.isEmpty(item.level_name)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        // The status text is cleared first so that an item with no warnings does not show text
        // left from an earlier binding.
        tvStatus.text = ""
        if (!ListUtils.isEmpty(item.warning_desc)) {
            val stringBuilder = SpannableStringBuilder()
            // Each entry with a non-empty desc is appended in its own colour with no separator, so
            // entries "A" and "B" render as "AB" in two colours. warning_color must be a string
            // Color.parseColor accepts, such as "#RRGGBB", or parseColor throws
            // IllegalArgumentException.
            item.warning_desc.map {
                if (!TextUtils.isEmpty(it.desc)) {
                    val spStatus = SpannableString(it.desc)
                    spStatus.setSpan(ForegroundColorSpan(Color.parseColor(it.warning_color)), 0, spStatus.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    stringBuilder.append(spStatus)
                }
            }
            tvStatus.text = stringBuilder
        }
    }
}
