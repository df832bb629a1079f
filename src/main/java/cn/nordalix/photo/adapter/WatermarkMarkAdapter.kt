/*
 * Renders each watermark entry as a "name：content" line for a preview. Project name entries show
 * no text. Address and weather entries whose content equals the query-failed string show only the
 * label. Default watermark entries are cut to two lines with an end ellipsis, and others are
 * unlimited. A time entry whose isReal is true, and an address entry whose isReal is true or
 * false, get an icon drawn in front of the text.
 */
package cn.nordalix.photo.adapter

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.widget.TextView
import cn.nordalix.bizcore.db.dataobject.common.WatermarkInfo
import cn.nordalix.photo.R
import cn.nordalix.widget.span.VerticalCenteredImageSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WatermarkMarkAdapter : BaseQuickAdapter<WatermarkInfo, BaseViewHolder>(R.layout.photo_item_mark) {

    @SuppressLint("StringFormatInvalid")
    override fun convert(holder: BaseViewHolder, item: WatermarkInfo) {
        val message: String
        val tvMark = holder.getView<TextView>(R.id.tv_mark_item_message)
        if (item.key == "water_mark_project_name") { // 项目名称不做显示
            message = ""
        } else if (item.content == context.getString(R.string.photo_query_amap_data_failed)
            && (item.key == "water_mark_address"
                || item.key == "water_mark_weather")) {
            // The failure text is dropped, so the label and colon stand alone.
            message = item.name + "："
        } else {
            message = item.name + "：" + item.content
        }
        holder.setText(R.id.tv_mark_item_message, message)
        // 如果是默认水印，则只显示两行
        val tvMessage = holder.getView<TextView>(R.id.tv_mark_item_message)
        if (item.isDefaultWatermark) {
            tvMessage.ellipsize = TextUtils.TruncateAt.END
            tvMessage.maxLines = 2
        } else {
            // Resets the line limit that a recycled view may keep from a default watermark entry.
            tvMessage.maxLines = Int.MAX_VALUE
        }
        if (item.key == "water_mark_time" && item.isReal == true) {
            tvMark.text = ""
            // The icon span covers only the first of the three leading spaces, so two spaces
            // remain between the icon and the message. The span is set on a fresh builder, so
            // earlier styling is not carried over.
            val spannableStringBuilderMark = SpannableStringBuilder("   " + message)  // 前置空格用于放置图标
            spannableStringBuilderMark.setSpan(VerticalCenteredImageSpan(context, R.mipmap.photo_watermark_real), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tvMark.text = spannableStringBuilderMark
        }
        // Address entries choose an icon by isReal: true gives the real icon, false gives the fake
        // one, and any other value leaves the plain text set above.
        if (item.key == "water_mark_address") {
            if (item.isReal == true) {
                tvMark.text = ""
                val spannableStringBuilderMark = SpannableStringBuilder("   " + message)
                spannableStringBuilderMark.setSpan(VerticalCenteredImageSpan(context, R.mipmap.photo_watermark_real), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                tvMark.text = spannableStringBuilderMark
            } else if (item.isReal == false) {
                tvMark.text = ""
                val spannableStringBuilderMark = SpannableStringBuilder("   " + message)
                spannableStringBuilderMark.setSpan(VerticalCenteredImageSpan(context, R.mipmap.photo_watermark_fake), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                tvMark.text = spannableStringBuilderMark
            }
        }
    }
}
