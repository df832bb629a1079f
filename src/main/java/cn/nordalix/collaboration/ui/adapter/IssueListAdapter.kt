/*
 * Binds each CollaborationIssue to a list card with load-more support. The card shows the
 * description, the level and check-item line, overdue days, the creation and plan dates, the area,
 * a status background and text, the first media thumbnail and, optionally, the organisation name.
 * convert builds every section from the item alone, except the organisation name, which depends on
 * the adapter-wide flag set by setShowOrgName. Display strings come from IssueDisplayHelper, and
 * media paths come from a FileResourceService obtained through ARouter. Each bind attaches a fresh
 * single-item MediaAdapter to the photo grid before loadPhotos fills it.
 */
package cn.nordalix.collaboration.ui.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.ArrayList

class IssueListAdapter(data: ArrayList<CollaborationIssue>) : BaseQuickAdapter<CollaborationIssue, BaseViewHolder>(R.layout.collaboration_item_issue_list, data), LoadMoreModule {

    /**
     * One flag shared by all rows: existing rows reflect a change only after they are rebound.
     */
    private var showOrgName: Boolean = false

    override fun convert(helper: BaseViewHolder, item: CollaborationIssue) {
        helper.getView<TextView>(R.id.tv_desc).text = item.desc

        // 检查项和等级
        val tvCheckItem = helper.getView<TextView>(R.id.tv_check_item_and_level)
        // A level of 0 counts as no level, the same as null.
        val hasLevel = item.level != null && item.level != 0
        val levelName = item.level_name ?: ""
        val checkItemNames = IssueDisplayHelper.joinCheckItemNames(item.category_info)
        // Cleared first because the recycled view may still hold the previous issue's text.
        tvCheckItem.text = ""
        // With a level, the bold black level name comes first, followed by " - " and the names
        // when the names are non-empty. Without a level, the names are appended alone. When there
        // is neither a level nor names, the view is hidden.
        if (hasLevel || checkItemNames != null) {
            tvCheckItem.visibility = View.VISIBLE
            val stringBuilder = SpannableStringBuilder()
            if (hasLevel) {
                val spannableLevelName = SpannableString(levelName)
                // Both spans cover only the level name, so the appended check-item names keep the
                // TextView's default style.
                spannableLevelName.setSpan(ForegroundColorSpan(tvCheckItem.resources.getColor(R.color.black)), 0, spannableLevelName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableLevelName.setSpan(StyleSpan(Typeface.BOLD), 0, spannableLevelName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                stringBuilder.append(spannableLevelName)
                if (!TextUtils.isEmpty(checkItemNames)) {
                    stringBuilder.append(" - ")
                    stringBuilder.append(checkItemNames)
                }
            } else {
                stringBuilder.append(checkItemNames)
            }
            tvCheckItem.text = stringBuilder
        } else {
            tvCheckItem.visibility = View.GONE
        }

        // 延期天数
        helper.getView<TextView>(R.id.tv_delay_day).text =
                if (item.over_days > 0 && item.status != -1) {
                    // Shown only when over_days is positive and status is not -1, the value drawn
                    // with the closed background below. Otherwise the text is cleared for the
                    // recycled view.
                    String.format(context.getString(R.string.collaboration_issue_delay_day), item.over_days)
                } else {
                    ""
                }

        // 创建时间
        helper.getView<TextView>(R.id.tv_create_time).text = String.format(
                context.getString(R.string.collaboration_issue_create_time),
                DateUtil.formatMillisWithPattern(item.create_at, "yyyy-MM-dd HH:mm"))

        // 计划时间
        if (item.plan_start_time != 0L && item.plan_end_time != 0L) {
            // A plan time of 0 means unset. Both times set gives the range string, one alone gives
            // the start-only or end-only string, and neither hides the view. MM/dd drops the year.
            val tvTime = helper.getView<TextView>(R.id.tv_time)
            tvTime.visibility = View.VISIBLE
            tvTime.text = String.format(
                    tvTime.context.getString(R.string.collaboration_issue_plan_time_range),
                    DateUtil.formatMillisWithPattern(item.plan_start_time, "MM/dd"),
                    DateUtil.formatMillisWithPattern(item.plan_end_time, "MM/dd"))
        } else if (item.plan_start_time != 0L) {
            val tvTime = helper.getView<TextView>(R.id.tv_time)
            tvTime.visibility = View.VISIBLE
            tvTime.text = String.format(
                    tvTime.context.getString(R.string.collaboration_issue_plan_time_start),
                    DateUtil.formatMillisWithPattern(item.plan_start_time, "MM/dd"))
        } else if (item.plan_end_time != 0L) {
            val tvTime = helper.getView<TextView>(R.id.tv_time)
            tvTime.visibility = View.VISIBLE
            tvTime.text = String.format(
                    tvTime.context.getString(R.string.collaboration_issue_plan_time_end),
                    DateUtil.formatMillisWithPattern(item.plan_end_time, "MM/dd"))
        } else {
            val tvTime = helper.getView<TextView>(R.id.tv_time)
            tvTime.visibility = View.GONE
        }

        // 区域
        val areaNames = IssueDisplayHelper.joinAreaNames(item.area_info)
        val tvArea = helper.getView<TextView>(R.id.tv_area)
        // Visibility follows null rather than emptiness, so an empty joined string leaves an empty
        // but visible view.
        tvArea.text = areaNames ?: ""
        tvArea.visibility = if (areaNames != null) View.VISIBLE else View.GONE

        // 状态
        when (item.status) {
            -1 -> helper.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.collaboration_bg_status_closed)
            // Each listed status code selects its own background drawable. An unlisted code sets
            // no background here.
            5 -> helper.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.collaboration_bg_record)
            10 -> helper.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.collaboration_bg_status_not_start)
            20 -> helper.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.collaboration_bg_status_doing)
            30 -> helper.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.collaboration_bg_status_wait_audit)
            40 -> helper.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.collaboration_bg_status_auditing)
            50 -> helper.getView<View>(R.id.view_status).setBackgroundResource(R.drawable.collaboration_bg_status_done)
            else -> {
            }
        }
        // The text also depends on the job class and on whether audit_info is non-empty, so the
        // same status code can read differently between issues.
        helper.getView<TextView>(R.id.tv_status).text = IssueDisplayHelper.getIssueStatusText(context, item.job_cls_id, item.status, !ListUtils.isEmpty(item.audit_info))

        // 加载问题图片
        val rvPhoto = helper.getView<RecyclerView>(R.id.rv_photo)
        // One 70-size cell in a one-column grid, so the card shows at most one media item.
        val config = MediaConfig()
        config.itemSize = 70
        config.maxCount = 1
        // Starts empty. loadPhotos fills it through the MediaAdapter cast, which relies on this
        // adapter having been attached first.
        rvPhoto.adapter = MediaAdapter(config, listOf())
        rvPhoto.layoutManager = GridLayoutManager(context, 1)
        loadPhotos(item, rvPhoto)

        // 组织名称
        val tvIssueOrgName = helper.getView<TextView>(R.id.tv_issue_org_name)
        if (showOrgName) {
            tvIssueOrgName.visibility = View.VISIBLE
            tvIssueOrgName.text = item.org_name
        } else {
            tvIssueOrgName.visibility = View.GONE
        }
    }

    fun setShowOrgName(showOrgName: Boolean) {
        this.showOrgName = showOrgName
    }

    private fun loadPhotos(issue: CollaborationIssue, photoView: RecyclerView) {
        // Set visible first because a recycled row may have been hidden while it showed an issue
        // without media.
        photoView.visibility = View.VISIBLE
        if (!ListUtils.isEmpty(issue.compatMediaMd5List)) {
            // Only the first media entry is used. Its URL entry is read at the same index and may
            // be missing, which leaves the URLs null.
            val mediaMd5 = issue.compatMediaMd5List[0]
            val mediaUrl = issue.media_url_list?.getOrNull(0)

            val fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
            val photoInfo = PhotoInfo()
            photoInfo.showType = 2
            photoInfo.mediaType = mediaMd5.type
            // 0: 图片，1: 视频
            if (mediaMd5.type == 0) {
                photoInfo.path = fileResourceService.getResourcePath(mediaMd5.md5)
                photoInfo.url = mediaUrl?.md5_url
            } else if (mediaMd5.type == 1) {
                photoInfo.thumbnailPath = fileResourceService.getResourcePath(mediaMd5.thumbnail)
                photoInfo.thumbnailUrl = mediaUrl?.thumbnail_url
            }

            (photoView.adapter as? MediaAdapter)?.setList(listOf(photoInfo))

        } else {
            photoView.visibility = View.GONE
        }
    }
}
