/*
 * Shows routing issues page by page, inserting a day header row before each run of issues whose
 * update time falls on the same day. applyFilter clears everything, keeps a copy of the filter and
 * hooks up the load-more listener. loadIssues then fetches one page on an io thread, using the
 * count loaded so far as the offset. Each non-empty page is appended to the issues list and the
 * whole row list is rebuilt from it, so issues holds the loaded data and the adapter rows are
 * derived from it. saveLimit and setRestoreLimit let a reload fetch, in one page, as many issues
 * as were shown before.
 */
package cn.nordalix.routing.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import common.base.app.BaseApplication
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.routing.R
import cn.nordalix.routing.biz.service.issue.RoutingIssueService
import cn.nordalix.routing.entity.condition.IssueFilterCondition
import cn.nordalix.routing.entity.vo.IssuePinnedSectionVO
import cn.nordalix.routing.issue.calc.IssueDeadlineCalculator
import cn.nordalix.routing.ui.widget.IssueStateView
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileUtils
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * Issue list grouped under day headers (titleType rows) with issue rows (contentType), loaded
 * page by page through the load-more module.
 */
class IssueListAdapter(data: List<IssuePinnedSectionVO>) : ConfigurableMultiItemAdapter<IssuePinnedSectionVO>(data), LoadMoreModule {
    /**
     * Every header bind reuses this one string, and its colour span is set again on each bind
     * before the string is used.
     */
    private val dividerSpan = SpannableString("   ────   ")

    private val routingIssueService = ARouter.getInstance().navigation(RoutingIssueService::class.java)
    private val fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)

    /**
     * Title of the most recent header added while grouping. It is reset to empty before each
     * rebuild so the first issue starts a section.
     */
    private var lastSectionTitle: String? = ""

    /**
     * Every issue loaded under the current filter, across all pages. Its size is the offset of the
     * next page.
     */
    private val issues = ArrayList<RoutingIssue>()

    private var filterCondition: IssueFilterCondition? = null

    private var loadListener: IssueLoadListener? = null
    /**
     * Issue count recorded by saveLimit. It becomes the first page size when restoreLimit is set.
     */
    private var savedLimit: Int = 0

    /**
     * Cleared when a non-empty page arrives.
     */
    private var restoreLimit = false

    override fun registerItemTypes() {
        addItemType(titleType, R.layout.routing_item_tile_data)
        addItemType(contentType, R.layout.routing_item_tile_issue)
    }

    private fun loadIssues() {
        if (filterCondition == null) {
            return
        }
        // Restoring makes one page cover what was loaded before: with 60 issues saved, the first
        // page asks for 60 instead of 20.
        if (restoreLimit && savedLimit > 0) {
            filterCondition!!.limit = savedLimit
        } else {
            filterCondition!!.limit = 20
        }

        LoadingDialog.getInstance().show(context)
        Observable.create(ObservableOnSubscribe<List<RoutingIssue>> {
            // The offset is set inside the subscription, so it reflects issues.size at fetch time.
            // After clearIssues it is zero.
            filterCondition!!.offset = issues.size
            it.onNext(routingIssueService.getIssues(filterCondition!!))
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<List<RoutingIssue>> {
            override fun accept(t: List<RoutingIssue>) {
                // An empty page ends paging. A non-empty page is grouped, re-arms load more and
                // drops the restore request, so later pages use 20.
                if (t.isNotEmpty()) {
                    addIssuesGrouped(t)
                    loadMoreModule.loadMoreComplete()
                    restoreLimit = false
                    loadListener?.onDataLoaded()
                } else {
                    loadMoreModule.loadMoreEnd()
                }
                LoadingDialog.getInstance().dismiss()
            }
        }, object : Consumer<Throwable> {
            // A failed fetch marks load more as failed and closes the dialog. Rows already loaded
            // are left untouched.
            override fun accept(t: Throwable) {
                t.printStackTrace()
                loadMoreModule.loadMoreFail()
                LoadingDialog.getInstance().dismiss()
            }
        })
    }

    /**
     * Empties the rows, the grouping state and the loaded issues, so the next load starts at
     * offset 0.
     */
    fun clearIssues() {
        setList(null)
        lastSectionTitle = ""
        issues.clear()
    }

    fun saveLimit() {
        savedLimit = issues.size
    }

    fun setRestoreLimit(isRestoreLimit: Boolean) {
        restoreLimit = isRestoreLimit
    }

    // Rebuilds the whole sectioned list from every issue loaded so far
    private fun addIssuesGrouped(list: List<RoutingIssue>) {
        issues.addAll(list)
        lastSectionTitle = ""
        var itemVOs: MutableList<IssuePinnedSectionVO> = ArrayList()
        if (issues.isNotEmpty()) {
            for (issue in issues) {
                val updateTime = issue.update_at
                val sectionTitle = formatSectionTitle(Date(updateTime))
                // A header is added only when the title differs from the previous issue's, so
                // issues must arrive ordered by day. Same-day issues separated by another day get
                // a second header.
                if (lastSectionTitle != sectionTitle) {
                    itemVOs.add(IssuePinnedSectionVO(sectionTitle))
                    lastSectionTitle = sectionTitle
                } else if (itemVOs.isEmpty() && data.isEmpty()) {
                    itemVOs.add(IssuePinnedSectionVO(sectionTitle))
                    lastSectionTitle = sectionTitle
                }
                itemVOs.add(IssuePinnedSectionVO(issue))
            }
        }
        // All rows are replaced rather than appended, since a section can span a page boundary.
        setList(itemVOs)
    }

    override fun convert(holder: BaseViewHolder, item: IssuePinnedSectionVO) {
        when (holder.itemViewType) {
            titleType -> {
                val tvSection = holder.getView<TextView>(R.id.tv_name)

                dividerSpan.setSpan(ForegroundColorSpan(tvSection.resources.getColor(R.color.theme_divider)),
                    0,
                    dividerSpan.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvSection.text = dividerSpan
                val spannableString = SpannableString(item.name)
                spannableString.setSpan(spannableString, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvSection.append(spannableString)
                dividerSpan.setSpan(ForegroundColorSpan(tvSection.resources.getColor(R.color.theme_divider)),
                    0,
                    dividerSpan.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvSection.append(dividerSpan)
            }

            contentType -> {
                val issue = item.issue!!

                val tvState = holder.getView<IssueStateView>(R.id.tv_issue_state)
                tvState.setIssueState(issue.status)
                holder.getView<TextView>(R.id.tv_id).text = issue.id.toString()
                holder.getView<TextView>(R.id.tv_desc).text = issue.desc
                holder.getView<TextView>(R.id.tv_category_name).text = issue.check_item_name

                loadAttachmentImage(issue, holder.getView(R.id.iv_photo))

                val overTimeTextView = holder.getView<TextView>(R.id.tv_over_time)
                val remainingDays = IssueDeadlineCalculator.getRemainingDays(issue)
                // A positive count is shown as overdue days. For example, 3 gives the exceed text
                // followed by day2 formatted with 3. Zero or less hides the label.
                if (remainingDays > 0) {
                    overTimeTextView.text = overTimeTextView.context.getString(R.string.exceed) +
                        overTimeTextView.context.getString(R.string.day2, abs(remainingDays).toString())
                    overTimeTextView.visibility = View.VISIBLE
                } else {
                    overTimeTextView.visibility = View.GONE
                }
                val noSyncTextView = holder.getView<TextView>(R.id.tv_no_sync)
                noSyncTextView.visibility = if (issue.upload_flag) View.VISIBLE else View.GONE
            }
        }
    }

    private fun loadAttachmentImage(issue: RoutingIssue, ivPhoto: ImageView) {
        // Made visible first because a recycled view may have been hidden by an earlier bind.
        ivPhoto.visibility = View.VISIBLE

        val attachmentIds = mutableListOf<String>()
        if (!TextUtils.isEmpty(issue.attachment_md5_list)) {
            // Splits on commas and drops trailing empty parts, so "a,b," yields a and b.
            attachmentIds.addAll(Arrays.asList(*issue.attachment_md5_list.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()))
        }

        if (attachmentIds.isNotEmpty()) {
            // Only the first attachment is shown. Its local file is preferred, then the first URL;
            // otherwise the image is hidden.
            val fileResourcePath = fileResourceService.getResourcePath(attachmentIds[0])
            if (FileUtils.isRegularFile(fileResourcePath)) {
                ImageLoader.loadFilePath(ivPhoto.context, fileResourcePath, ivPhoto)
            } else if (!issue.attachment_url.isNullOrEmpty()) {
                ImageLoader.loadUrl(ivPhoto.context, issue.attachment_url[0], ivPhoto)
            } else {
                ivPhoto.visibility = View.GONE
            }
        } else if (!issue.attachment_url.isNullOrEmpty()) {
            ImageLoader.loadUrl(ivPhoto.context, issue.attachment_url[0], ivPhoto)
        } else {
            ivPhoto.visibility = View.GONE
        }
    }

    fun applyFilter(condition: IssueFilterCondition) {
        // Clearing comes before loading so the first page fetches at offset 0.
        clearIssues()
        // Paging writes limit and offset on this copy, not on the caller's condition.
        filterCondition = condition.clone()
        setOnLoadMoreListener()
        loadIssues()
    }

    private fun setOnLoadMoreListener() {
        loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadIssues()
            }
        })
    }

    fun formatSectionTitle(date: Date): String {
        val serverCurrentTime = ServerTimeHelper.getServerTimeMillis()
        // The today and yesterday labels compare against server time, not the device clock.
        if (DateUtil.isSameDay(Date(serverCurrentTime), date)) {
            return BaseApplication.getContext().getString(R.string.today)
        }
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(ServerTimeHelper.getServerTimeMillis())
        // Yesterday is one calendar day before the server's current time.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        if (DateUtil.isSameDay(calendar.getTime(), date)) {
            return BaseApplication.getContext().getString(R.string.yesterday)
        }
        return DateUtil.formatDate(date)
    }

    fun getIssueByPosition(adapter: BaseQuickAdapter<*, *>, position: Int): RoutingIssue? {
        val itemVO = adapter.getItemOrNull(position) as IssuePinnedSectionVO
        // Header rows carry no issue, so they return null.
        return if (itemVO.itemType == titleType) {
            null
        } else {
            itemVO.issue
        }
    }

    interface IssueLoadListener {
        fun onDataLoaded()
    }
}
