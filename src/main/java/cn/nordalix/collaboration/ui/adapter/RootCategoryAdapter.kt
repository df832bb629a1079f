/*
 * Shows each root category as one line of text built into a single spannable string: the name,
 * then a theme-coloured preview label, then a right-arrow icon.
 */
package cn.nordalix.collaboration.ui.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.collaboration.R
import cn.nordalix.widget.span.VerticalCenteredImageSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *
 * 根分类适配器
 *
 */
class RootCategoryAdapter : BaseQuickAdapter<RootCategoryInfo, BaseViewHolder>(R.layout.collaboration_item_select_root_category) {
    override fun convert(holder: BaseViewHolder, item: RootCategoryInfo) {
        holder.getView<TextView>(R.id.tv_root_category_name).apply {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(item.name)
            spannableStringBuilder.append("  ")
            spannableStringBuilder.append(context.getText(R.string.preview))
            // The colour span runs from the end of the name to the current end, covering the two
            // spaces and the preview label; for example, a 4-character name with a 2-character
            // label gets 4 to 8.
            spannableStringBuilder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_primary_v2)),
                    item.name.length,
                    spannableStringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.append("  ")
            // Only the last of the two trailing spaces is replaced by the arrow, so the first
            // stays as a gap.
            spannableStringBuilder.setSpan(
                    VerticalCenteredImageSpan(context, R.drawable.ic_arrow_right),
                    spannableStringBuilder.length - 1,
                    spannableStringBuilder.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            text = spannableStringBuilder
        }
    }
}
