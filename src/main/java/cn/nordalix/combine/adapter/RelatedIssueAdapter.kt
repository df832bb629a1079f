/*
 * Renders a mixed list of RelationIssueSection rows, each either a related-issue module summary or
 * an app flow with a task count. The adapter starts with no data and registers both view types
 * against the same row layout. convert branches on itemType to fill the icon, name and info text.
 * Module rows get a multicolored count line from buildIssueCountText, while flow rows get plain
 * text.
 */
package cn.nordalix.combine.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.TodoAppFlow
import cn.nordalix.combine.entity.todo.RelatedIssueModuleVO
import cn.nordalix.combine.entity.todo.RelationIssueSection
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RelatedIssueAdapter() : BaseMultiItemQuickAdapter<RelationIssueSection, BaseViewHolder>(null) {

    companion object {
        const val TYPE_RELATED_ISSUE_MODULE = 0
        const val TYPE_APP_FLOW = 1
    }

    /**
     * Both types share one layout, so either branch fills the same view ids.
     */
    init {
        addItemType(TYPE_RELATED_ISSUE_MODULE, R.layout.combine_item_related_issue)
        addItemType(TYPE_APP_FLOW, R.layout.combine_item_related_issue)
    }

    override fun convert(helper: BaseViewHolder, item: RelationIssueSection) {
        when (item.itemType) {
            TYPE_RELATED_ISSUE_MODULE -> {
                // A section without its module payload is left unbound.
                val vo: RelatedIssueModuleVO = item.relatedIssueModuleVO ?: return

                val ivModuleIcon = helper.getView<ImageView>(R.id.iv_module_icon)
                ImageLoader.loadUrl(ivModuleIcon.context, vo.module.logo, ivModuleIcon, false)

                helper.setText(R.id.tv_module_name, vo.module.name)

                val tvMoudleInfo = helper.getView<TextView>(R.id.tv_related_issue_info)
                tvMoudleInfo.text = buildIssueCountText(tvMoudleInfo.context, vo)
            }
            TYPE_APP_FLOW -> {
                // Returns without binding when the flow payload is missing.
                val flowItem: TodoAppFlow = item.appFlow ?: return

                // These two keys load icon_url exactly as given and use a fixed total-task label.
                // Every other key goes through host resolution and the string resource below.
                if (flowItem.key == "hy" || flowItem.key == "procurement_management") {
                    val ivFlowIcon = helper.getView<ImageView>(R.id.iv_module_icon)
                    ImageLoader.loadUrl(ivFlowIcon.context, flowItem.icon_url, ivFlowIcon, false)
                    helper.setText(R.id.tv_module_name, flowItem.name)
                    helper.getView<TextView>(R.id.tv_related_issue_info).text = "总任务 ${flowItem.count}"
                } else {
                    val ivFlowIcon = helper.getView<ImageView>(R.id.iv_module_icon)
                    // Any URL starting with "http", including "https", is loaded as is.
                    if (flowItem.icon_url.startsWith("http")) {
                        ImageLoader.loadUrl(ivFlowIcon.context, flowItem.icon_url, ivFlowIcon, false)
                    } else {
                        // relative icon paths are resolved against the enterprise host
                        ImageLoader.loadUrl(ivFlowIcon.context, UserPreferences.getInstance().enterpriseHost + flowItem.icon_url, ivFlowIcon, false)
                    }
                    helper.setText(R.id.tv_module_name, flowItem.name)
                    helper.getView<TextView>(R.id.tv_related_issue_info)
                            .text = "${context.getString(R.string.combine_total_issue_count)} ${flowItem.count}"
                }
            }
        }
    }

    /**
     * Builds a line of label and count pairs, with labels in the secondary text color and counts
     * in the primary color. After each append, the span starts at s.length minus the appended
     * piece's length, so it covers only that piece. For example, a four-character label followed
     * by count 12 gives spans over 0..4 and 4..6. The total pair is always present, using
     * totalTitleResId when set. The soon-expired and expired pairs are appended only when their
     * counts are non-null, each led by a full-width comma.
     */
    private fun buildIssueCountText(context: Context, vo: RelatedIssueModuleVO): SpannableStringBuilder {
        val s = SpannableStringBuilder()
        if (vo.totalTitleResId != null) {
            s.append(context.getString(vo.totalTitleResId!!))
        } else {
            s.append(context.getString(R.string.combine_total_issue_count))
        }
        // This span covers the whole builder, which holds only the total label at this point.
        s.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.second_text_color)), 0, s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val totalIssueCount = vo.totalIssueCount.toString()
        s.append(totalIssueCount)
        s.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.theme_v2_primary)), s.length - totalIssueCount.length, s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (vo.soonExpiredIssueCount != null) {
            val soonExpiredIssueCount = "，" + context.getString(R.string.combine_soon_expired_issue_count)
            s.append(soonExpiredIssueCount)
            s.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.second_text_color)), s.length - soonExpiredIssueCount.length,
                    s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val overComingCount = vo.soonExpiredIssueCount!!.toString()
            s.append(overComingCount)
            s.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.theme_v2_primary)), s.length - overComingCount.length, s.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (vo.expiredIssueCount != null) {
            val expiredIssueCount = "，" + context.getString(R.string.combine_expired_issue_count)
            s.append(expiredIssueCount)
            s.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.second_text_color)), s.length - expiredIssueCount.length, s.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val overdueCount = vo.expiredIssueCount.toString()
            s.append(overdueCount)
            s.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.theme_v2_primary)),
                    s.length - overdueCount.length, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return s
    }
}
