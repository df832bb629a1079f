/*
 * Shows a paged list of polling issues as header rows and issue rows. updateFilter must run first:
 * it cancels any pending load, clears the rows, stores a clone of the filter and the grouping
 * config, and loads the first page. Each page is queried through the presenter on the IO
 * scheduler. On the main thread buildItems merges the page with the issues already shown and
 * rebuilds every row, headers included. The load-more module asks for further pages and is told to
 * continue, stop or fail.
 */
package cn.nordalix.polling.adapter

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.PollingTaskHelper
import cn.nordalix.polling.biz.presenter.issue.IssueListPresenter
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition
import cn.nordalix.polling.entity.config.IssueListRefreshConfig
import cn.nordalix.polling.entity.vo.IssuePinnedSectionVO
import cn.nordalix.polling.ui.widget.issue.IssueStateView
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.photo.PhotoAdapter2
import cn.nordalix.widget.photo.PhotoConfig

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import common.base.util.log.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

import kotlin.math.absoluteValue

class IssueListAdapter(private val myContext: Context, data: MutableList<IssuePinnedSectionVO>, private val mPresenter: IssueListPresenter) : ConfigurableMultiItemAdapter<IssuePinnedSectionVO>(data), LoadMoreModule {
    /**
     * showType 0 groups rows by update day and 1 by plan end date; any other value leaves the list
     * empty after a load.
     */
    private var refreshConfig: IssueListRefreshConfig? = null
    private var filterCondition: PollingIssueFilterCondition? = null
    /**
     * UUIDs of issues whose checkbox is ticked; convert reads it to restore the check state, and
     * the checkbox listener adds and removes entries.
     */
    private var checkedUuids: MutableList<String>? = null
    /**
     * Checkboxes appear only when this is true and the issue status counts as active.
     */
    private var selectable: Boolean = false
    /**
     * The header title most recently emitted while building rows; a new header is written only
     * when the next title differs.
     */
    private var lastSectionTitle: String = ""
    /**
     * Held so that updateFilter can cancel a page still loading for the previous filter.
     */
    private var loadDisposable: Disposable? = null

    /**
     * Rebuilt from the rows on every read. Header rows are skipped, and each content row must
     * carry a non-null pollingIssue or the !! throws. The result is a new list, so adding to it
     * does not change the rows.
     */
    private val issues: MutableList<PollingIssue>
        get() {
            val issues = ArrayList<PollingIssue>()
            val vos = ArrayList<IssuePinnedSectionVO>()
            for (vo in data) {
                if (vo.itemType == ConfigurableMultiItemAdapter.contentType) {
                    vos.add(vo)
                }
            }
            for (vo in vos) {
                val issue = vo.pollingIssue
                issues.add(issue!!)
            }
            return issues
        }

    init {
        // Reaching the end of the list asks for the next page with the same stored filter.
        loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadIssues()
            }
        })
    }

    /**
     * Shows the loading dialog, runs the presenter query off the main thread and handles the
     * result on the main thread; the dialog is dismissed on success, on an empty page and on
     * error.
     */
    private fun loadIssues() {
        Logger.debug("加载issue列表")
        LoadingDialog.getInstance().show(myContext)
        loadDisposable = Observable.create<List<PollingIssue>> { emitter ->
            // next page starts after the issues already shown
            filterCondition!!.offset = issues.size
            // Pages hold 10 issues. With 20 issue rows shown, the query asks for offset 20 and
            // limit 10.
            filterCondition!!.limit = 10
            emitter.onNext(mPresenter.listIssues(filterCondition))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ issues ->
                    if (!ListUtils.isEmpty(issues)) {
                        // A non-empty page is merged and the whole list rebuilt; an empty page
                        // ends load-more, so no further pages are requested.
                        buildItems(issues)
                        loadMoreModule.loadMoreComplete()
                    } else {
                        loadMoreModule.loadMoreEnd()
                    }
                    LoadingDialog.getInstance().dismiss()
                }, { throwable ->
                    loadMoreModule.loadMoreFail()
                    // Any error from the query marks the load-more footer as failed.
                    throwable.printStackTrace()
                    Logger.error(throwable.message)
                    LoadingDialog.getInstance().dismiss()
                })
    }

    private fun clearCheckedUuids() {
        checkedUuids?.clear()
    }

    override fun registerItemTypes() {
        // Header rows use the section-head layout and issue rows the issue layout; convert
        // switches on the same two types.
        this.addItemType(ConfigurableMultiItemAdapter.titleType, R.layout.item_common_section_head)
        this.addItemType(ConfigurableMultiItemAdapter.contentType, R.layout.item_common_issue)
    }

    fun reset() {
        // Clears the rows and the checked UUIDs. The filter and config stay until updateFilter
        // replaces them.
        setList(null)
        lastSectionTitle = ""
        clearCheckedUuids()
    }

    private fun buildItems(issues: List<PollingIssue>) {
        // Starts from every issue already shown and appends the new page, so each page regroups
        // the whole list instead of only the added items.
        val items = this.issues
        items.addAll(issues)
        val vos = ArrayList<IssuePinnedSectionVO>()
        // Cleared so that the first issue always opens a section.
        lastSectionTitle = ""
        if (!ListUtils.isEmpty(items)) {
            if (refreshConfig!!.showType == 0) {
                for (issue in items) {
                    val date = Date(issue.update_at)
                    val dateTitle = formatDateTitle(date)
                    // A header is added each time the day title changes from the previous issue.
                    // Issues of the same day share one header only when they are next to each
                    // other.
                    if (TextUtils.isEmpty(lastSectionTitle) || lastSectionTitle != dateTitle) {
                        vos.add(IssuePinnedSectionVO(dateTitle))
                        lastSectionTitle = dateTitle
                    }
                    vos.add(IssuePinnedSectionVO(issue))
                }
            } else if (refreshConfig!!.showType == 1) {
                // group by plan end date: overdue, due soon, later dates, no date
                val tomorrowDate = Calendar.getInstance()
                tomorrowDate.timeInMillis = DateUtil.now()
                tomorrowDate.add(Calendar.DAY_OF_MONTH, 1)
                // The bounds are the start of today and the end of the day after today. At 15:00
                // on day D, an end at or before 00:00 of D is overdue, one up to the end of D+1 is
                // recent, and a later one is future.
                val todayStartTime = DateUtil.getStartOfDayMillis(DateUtil.now())
                val todayEndTime = DateUtil.getEndOfDayMillis(tomorrowDate.timeInMillis)
                val exceedIssues = ArrayList<PollingIssue>()
                val recentIssues = ArrayList<PollingIssue>()
                val futureIssues = ArrayList<PollingIssue>()
                val nullOrInvalidIssues = ArrayList<PollingIssue>()
                for (issue in items) {
                    val planEndTime = issue.plan_end_on
                    // A plan end of 0 counts as no date; these issues go in the last section.
                    if (planEndTime == 0L) {
                        nullOrInvalidIssues.add(issue)
                        continue
                    }
                    if (planEndTime <= todayStartTime) {
                        exceedIssues.add(issue)
                    } else if (todayStartTime + 1 > planEndTime || todayEndTime < planEndTime) {
                        futureIssues.add(issue)
                    } else {
                        recentIssues.add(issue)
                    }
                }

                // Sections come out in this order: overdue, recent, dated future issues, no date.
                // Each keeps the order of the merged list, and an empty section gets no header.
                if (!exceedIssues.isEmpty()) {
                    vos.add(IssuePinnedSectionVO(myContext.getString(R.string.exceed)))
                    for (issue in exceedIssues) {
                        vos.add(IssuePinnedSectionVO(issue))
                    }
                }
                if (!recentIssues.isEmpty()) {
                    vos.add(IssuePinnedSectionVO(myContext.getString(R.string.recent)))
                    for (issue in recentIssues) {
                        vos.add(IssuePinnedSectionVO(issue))
                    }
                }
                if (!futureIssues.isEmpty()) {
                    for (issue in futureIssues) {
                        val date = Date(issue.plan_end_on)
                        val dateTitle = formatDateTitle(date)
                        // Future issues get per-day headers as in showType 0, titled from
                        // plan_end_on. lastSectionTitle is still empty here, so the first future
                        // issue always gets a header.
                        if (TextUtils.isEmpty(lastSectionTitle) || lastSectionTitle != dateTitle) {
                            vos.add(IssuePinnedSectionVO(dateTitle))
                            lastSectionTitle = dateTitle
                        }
                        vos.add(IssuePinnedSectionVO(issue))
                    }
                }
                if (!nullOrInvalidIssues.isEmpty()) {
                    vos.add(IssuePinnedSectionVO(myContext.getString(R.string.no_time)))
                    for (issue in nullOrInvalidIssues) {
                        vos.add(IssuePinnedSectionVO(issue))
                    }
                }
            }
        }

        this.setList(vos)
    }

    override fun convert(holder: BaseViewHolder, item: IssuePinnedSectionVO) {
        when (holder.itemViewType) {
            ConfigurableMultiItemAdapter.titleType -> {
                val tvName = holder.getView<TextView>(R.id.tv_name)
                // The header text is the section name framed by a divider-coloured line on each
                // side, built as spans in one TextView.
                val colorLine = SpannableString("   ────   ")
                val color1 = myContext.resources.getColor(R.color.theme_divider)
                colorLine.setSpan(ForegroundColorSpan(color1), 0, colorLine.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvName.text = colorLine
                val sectionName = SpannableString(item.name)
                sectionName.setSpan(sectionName, 0, sectionName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvName.append(sectionName)
                val color2 = myContext.resources.getColor(R.color.theme_divider)
                colorLine.setSpan(ForegroundColorSpan(color2), 0, colorLine.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvName.append(colorLine)
            }
            ConfigurableMultiItemAdapter.contentType -> {
                val issue = item.pollingIssue
                val issueStateView = holder.getView<IssueStateView>(R.id.tv_state)
                issueStateView.setIssueState(issue!!.status)
                // The title joins desc and the area name with a dash when the presenter returns an
                // area name; otherwise it shows desc alone.
                val areaName = mPresenter.getAreaName(issue.area_id)
                if (!TextUtils.isEmpty(areaName)) {
                    holder.setText(R.id.tv_title, issue.desc + "-" + areaName)
                } else {
                    holder.setText(R.id.tv_title, issue.desc)
                }
                holder.setText(R.id.tv_desc, mPresenter.getCategoryName(issue.category_key))
                val cbIssue = holder.getView<CheckBox>(R.id.cb_issue)
                // The listener is removed before isChecked is set, so a recycled holder's old
                // listener does not add or remove the UUID of the issue bound before.
                cbIssue.setOnCheckedChangeListener(null)
                if (selectable) {
                    if (PollingTaskHelper.isActiveStatus(issue.status)) {
                        cbIssue.visibility = View.VISIBLE
                        // The ticked state is restored from checkedUuids because row views are
                        // reused across issues.
                        cbIssue.isChecked = checkedUuids!!.contains(issue.uuid)
                    } else {
                        cbIssue.visibility = View.GONE
                    }
                } else {
                    cbIssue.visibility = View.GONE
                }
                cbIssue.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // Checking adds the UUID only if it is absent, and unchecking removes it,
                        // so no duplicates are stored.
                        if (!checkedUuids!!.contains(issue.uuid)) {
                            checkedUuids!!.add(issue.uuid)
                        }
                    } else {
                        if (checkedUuids!!.contains(issue.uuid)) {
                            checkedUuids!!.remove(issue.uuid)
                        }
                    }
                }

                val photoList = mPresenter.getIssuePhotos(issue)
                val rvPhoto = holder.getView<RecyclerView>(R.id.rv_photo)
                // Each bind sets a new PhotoAdapter2 in a five-column grid; issues without photos
                // hide the grid.
                if (photoList != null && !photoList.isEmpty()) {
                    rvPhoto.visibility = View.VISIBLE
                    val config = PhotoConfig()

                    val photoAdapter = PhotoAdapter2(config, photoList)
                    photoAdapter.selectListener = (object : PhotoAdapter2.PhotoSelectListener {
                        override fun onItemClick(photoInfos: List<PhotoInfo>, position: Int) {
                            // Tapping a photo opens the gallery at that position over all of this
                            // issue's photo paths; myContext must be an Activity for the cast.
                            val pathList = ArrayList(photoInfos.map { it.path })
                            TakePhotoHelper.openPhotoGallery(myContext as Activity, false, position, pathList)
                        }
                    })
                    rvPhoto.adapter = photoAdapter
                    rvPhoto.layoutManager = GridLayoutManager(myContext, 5)
                } else {
                    rvPhoto.visibility = View.GONE
                }

                val tvOverTime = holder.getView<TextView>(R.id.tv_over_time)
                // Hidden by default so that a recycled row does not keep an overdue label from
                // another issue.
                tvOverTime.visibility = View.GONE
                if (PollingTaskHelper.isValidId(issue.plan_end_on)) {
                    val now = Date(DateUtil.now())
                    val days = DateUtil.daysBetween(now, Date(issue.plan_end_on))
                    // Shown only for a valid plan end, status 30 and a negative day count. For
                    // example, days = -3 shows the exceed text followed by day2 filled with 3.
                    if (days < 0 && issue.status == 30) {
                        tvOverTime.text = myContext.getString(R.string.exceed) +
                                myContext.getString(R.string.day2,
                                        days.absoluteValue.toString())
                        tvOverTime.visibility = View.VISIBLE
                    }
                }

                // The sync marker is visible only when upload_flag is true.
                holder.setGone(R.id.tv_sync, !issue.upload_flag)
            }
        }
    }

    fun updateFilter(condition: PollingIssueFilterCondition, config: IssueListRefreshConfig) {
        // Cancelling first keeps a page fetched for the old filter from being merged into the new
        // list.
        loadDisposable?.dispose()
        reset()
        // loadIssues writes offset and limit into this stored clone.
        this.filterCondition = condition.clone()
        this.refreshConfig = config
        loadIssues()
    }

    /**
     * Today and yesterday are judged against the clock at the time the rows are built. Any other
     * date uses DateUtil.getTimeStr.
     */
    private fun formatDateTitle(date: Date): String {
        if (DateUtil.isSameDay(Date(DateUtil.now()), date)) {
            return myContext.getString(R.string.today)
        }

        val yesterdayDate = Calendar.getInstance()
        yesterdayDate.timeInMillis = DateUtil.now()
        // Yesterday is one calendar day back from DateUtil.now, so the comparison follows calendar
        // days.
        yesterdayDate.add(Calendar.DAY_OF_MONTH, -1)
        return if (DateUtil.isSameDay(yesterdayDate.time, date)) {
            myContext.getString(R.string.yesterday)
        } else DateUtil.formatDate(date)

    }
}
