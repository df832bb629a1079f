/*
 * Shows assessment issues as one flat list in which date header rows come before the issues they
 * label. Callers feed pages through appendIssues, which keeps every issue seen so far and rebuilds
 * the whole header-and-issue list from them on each call. clearIssues empties both the stored
 * issues and the adapter before a fresh load. convert binds header rows with a divider on each
 * side of the label. It binds issue rows with state, id, description, category, photo, overdue and
 * upload markers.
 */
package cn.nordalix.assessment.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.assessment.R
import cn.nordalix.assessment.helper.IssueDataHelper
import cn.nordalix.assessment.entity.vo.IssuePinnedSectionVO
import cn.nordalix.assessment.ui.widget.IssueStateView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileUtils
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import common.base.app.BaseApplication

/**
 * 问题列表，按日期分组显示
 */
class IssuePinnedAdapter(data: List<IssuePinnedSectionVO>)
    : ConfigurableMultiItemAdapter<IssuePinnedSectionVO>(data), com.chad.library.adapter.base.module.LoadMoreModule {
    /**
     * Every header bind shares this instance. Each bind reapplies the colour span and appends this
     * same object before and after the label.
     */
    private val divider = SpannableString("   ────   ")
    private var lastDateLabel = ""
    /**
     * Holds all issues appended since the last clearIssues, in arrival order. appendIssues
     * regroups this whole list, not just the new batch.
     */
    private val issues = ArrayList<AssessmentIssue>()
    /**
     * Resolved once through ARouter when the adapter is built. loadAttachment uses it to map an
     * attachment md5 to a resource path.
     */
    private val fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(FileResourceService::class.java)

    override fun registerItemTypes() {
        addItemType(titleType, R.layout.assessment_item_tile_data)
        addItemType(contentType, R.layout.assessment_item_tile_issue)
    }

    /**
     * Call this before loading a new result set, otherwise the next appendIssues still groups the
     * old issues together with the new ones.
     */
    fun clearIssues() {
        setList(null)
        lastDateLabel = ""
        issues.clear()
    }

    fun appendIssues(nextBatchIssueList: List<AssessmentIssue>) {
        issues.addAll(nextBatchIssueList)

        // Reset because grouping restarts from the first stored issue. A header is emitted
        // whenever an issue's label differs from the one before it.
        lastDateLabel = ""
        val list = ArrayList<IssuePinnedSectionVO>()
        if (issues.isNotEmpty()) {
            for (issue in issues) {
                // Throws if any stored issue has no update_at.
                val updateAt = issue.update_at!!
                val dateLabel = formatSectionDate(Date(updateAt))
                // When the label matches the previous one, a header is added only if nothing has
                // been built yet and the adapter currently shows no rows.
                if (lastDateLabel == dateLabel) {
                    if (list.isEmpty() && data.isEmpty()) {
                        list.add(IssuePinnedSectionVO(dateLabel))
                        lastDateLabel = dateLabel
                    }
                } else {
                    // For labels Today, Today, Yesterday this yields header Today, two issues,
                    // header Yesterday, one issue. Issues are not sorted here, so a label that
                    // reappears later gets a second header.
                    list.add(IssuePinnedSectionVO(dateLabel))
                    lastDateLabel = dateLabel
                }
                list.add(IssuePinnedSectionVO(issue))
            }
        }
        // Replaces the adapter contents with the rebuilt list rather than adding to it.
        setList(list)
    }

    override fun convert(holder: BaseViewHolder, item: IssuePinnedSectionVO) {
        when (holder.itemViewType) {
            titleType -> {
                val tvName = holder.getView<TextView>(R.id.tv_name)
                divider.setSpan(ForegroundColorSpan(tvName.resources.getColor(R.color.theme_divider)),
                        0, divider.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvName.text = divider
                val spannedName = SpannableString(item.name)
                spannedName.setSpan(spannedName, 0, spannedName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvName.append(spannedName)
                divider.setSpan(ForegroundColorSpan(tvName.resources.getColor(R.color.theme_divider)),
                        0, divider.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvName.append(divider)
            }
            contentType -> {
                val issue = item.issue!!
                holder.getView<IssueStateView>(R.id.tv_issue_state).setIssueState(issue.status)
                holder.getView<TextView>(R.id.tv_id).text = issue.id.toString()
                holder.getView<TextView>(R.id.tv_desc).text = issue.desc
                holder.getView<TextView>(R.id.tv_category_name).text = issue.check_item_name

                loadAttachment(issue, holder.getView(R.id.iv_photo))

                val tvOverTime = holder.getView<TextView>(R.id.tv_over_time)
                val overdueDays = IssueDataHelper.getOverdueDays(issue)
                // The overdue text appears only for a positive day count and is built from the
                // exceed string followed by the day count.
                if (overdueDays > 0) {
                    tvOverTime.text = tvOverTime.context.getString(R.string.exceed) +
                            tvOverTime.context.getString(R.string.day2, abs(overdueDays).toString())
                    tvOverTime.visibility = View.VISIBLE
                } else {
                    tvOverTime.visibility = View.GONE
                }
                val tvNoSync = holder.getView<TextView>(R.id.tv_no_sync)
                // The no-sync marker is visible exactly when upload_flag is true.
                tvNoSync.visibility = if (issue.upload_flag) View.VISIBLE else View.GONE
            }
        }
    }

    private fun loadAttachment(issue: AssessmentIssue, ivPhoto: ImageView) {
        // Reset on every bind because a recycled holder may still be hidden from an earlier issue
        // that had no photo.
        ivPhoto.visibility = View.VISIBLE

        // 附件
        val md5 = issue.attachment_md5s
                .split(",")
                .firstOrNull()
        val url = issue.attachment_urls.firstOrNull()

        // Resource path
        if (md5 != null) {
            // A local file for the first md5 is preferred. The first URL is the fallback, and the
            // photo is hidden when neither exists.
            val resourcePath = fileResourceService.getResourcePath(md5)

            if (FileUtils.isRegularFile(resourcePath)) {
                ImageLoader.loadFilePath(ivPhoto.context, resourcePath, ivPhoto)
            } else {
                if (url != null) {
                    ImageLoader.loadUrl(ivPhoto.context, url, ivPhoto)
                } else {
                    ivPhoto.visibility = View.GONE
                }
            }
        } else {
            if (url != null) {
                ImageLoader.loadUrl(ivPhoto.context, url, ivPhoto)
            } else {
                ivPhoto.visibility = View.GONE
            }
        }
    }

    /**
     * Labels dates relative to server time rather than device time. The same day gives the today
     * string, the previous calendar day gives yesterday, and anything else goes through
     * DateUtil.formatDate.
     */
    fun formatSectionDate(date: Date): String {
        if (DateUtil.isSameDay(Date(ServerTimeHelper.getServerTimeMillis()), date)) {
            return BaseApplication.getContext().getString(R.string.today)
        }

        // Yesterday is found by stepping the server time back one calendar day in the default time
        // zone.
        val yesterday = Calendar.getInstance()
        yesterday.timeInMillis = ServerTimeHelper.getServerTimeMillis()
        yesterday.add(Calendar.DATE, -1)
        return if (DateUtil.isSameDay(
                        yesterday.time, date)) {
            BaseApplication.getContext().getString(R.string.yesterday)
        } else DateUtil.formatDate(date)
    }

    /**
     * Returns the issue at a position of the given adapter, or null for a header row. Throws if
     * that position has no item.
     */
    fun getIssueAt(baseQuickAdapter: BaseQuickAdapter<*, *>, position: Int): AssessmentIssue? {
        val item = baseQuickAdapter.getItem(position) as IssuePinnedSectionVO?
        return if (item!!.itemType != titleType) {
            item.issue
        } else null

    }
}
