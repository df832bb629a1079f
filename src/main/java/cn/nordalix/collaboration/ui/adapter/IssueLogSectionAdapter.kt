/*
 * Shows a list of issue log entries, optionally grouped under day headers, and renders each
 * entry's changed fields as a nested Epoxy list. applyFilter starts everything: it clears the
 * adapter state, stores the filter and requests the first page from the sync API. When the device
 * is offline or the request fails, it falls back to the local IssueLogService query. Each
 * successful batch is appended to the logs list, and the whole section list is rebuilt from it, so
 * day headers stay consistent across pages. The page counter and logs list are shared by the
 * remote and local paths. convert binds either a header row or a log row, and for a log row it
 * chooses one nested row model per extra-info key.
 */
package cn.nordalix.collaboration.ui.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import common.base.app.BaseApplication
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.helper.convertToPhotoInfo
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueLogService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import cn.nordalix.collaboration.entity.condition.LogFilterCondition
import cn.nordalix.collaboration.entity.vo.CustomPictureEntity
import cn.nordalix.collaboration.entity.vo.IssueLogSection
import cn.nordalix.collaboration.entity.vo.convertToPhotoInfo
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity
import cn.nordalix.collaboration.ui.activity.PlanActivity
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogChangeTextItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogFileItemRow
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogFileItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogPhotoItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogSignatureItemRow
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogSignatureItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.IssueLogTextItemRowModel
import cn.nordalix.collaboration.ui.epoxy.view.LogInfoBottomCornerRowModel
import cn.nordalix.collaboration.ui.epoxy.view.LogInfoTopCornerRowModel
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailViewModel
import cn.nordalix.collaboration.ui.fragment.CheckItemDialogFragment
import cn.nordalix.publicui.ui.activity.ViewFileActivity
import cn.nordalix.publicui.ui.epoxy.view.BasicColorSpaceModel
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.CameraHelper
import com.airbnb.epoxy.EpoxyRecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

/**
 * Registers two view types, header and log, in init. showDateHeader decides whether day headers
 * are inserted between logs. paginated decides whether requests carry a page and size and whether
 * a load-more listener is wired up.
 */
class IssueLogSectionAdapter(
    issueDetailViewModel: IssueDetailViewModel,
    data: ArrayList<IssueLogSection>,
    private val showDateHeader: Boolean,
    private val paginated: Boolean
) :
    BaseMultiItemQuickAdapter<IssueLogSection, BaseViewHolder>(data), LoadMoreModule {
    /**
     * Header text of the last day group emitted during a rebuild. It is reset to empty before each
     * rebuild, so the first log normally opens a new group when headers are on.
     */
    private var lastDateHeader: String = ""
    /**
     * Every log loaded since the last reset, in arrival order. Each rebuild walks this whole list,
     * not only the newest batch.
     */
    private val logs = ArrayList<CollaborationIssueLog>()
    /**
     * 1-based page number used by both the remote request and the local offset. It is bumped after
     * each successful load, so the next load-more asks for the following page.
     */
    private var page = 1
    /**
     * Replaced wholesale by applyFilter. loadLocalLogs sets limit and offset on a clone of it
     * rather than on this instance.
     */
    private var filterCondition = LogFilterCondition()
    /**
     * Resolved through ARouter. It is used both to query stored logs and to persist fetched ones.
     */
    private val issueLogService =
        ARouter.getInstance().navigation(IssueLogService::class.java)

    /**
     * The item type values used here must match the itemType of each section, since convert
     * switches on the same constants.
     */
    init {
        addItemType(ITEM_TYPE_HEADER, R.layout.collaboration_item_issule_log_header)
        addItemType(
            ITEM_TYPE_LOG,
            R.layout.collaboration_item_issule_log
        )
    }

    /**
     * Clears the shown rows, the accumulated logs and the header tracker, and rewinds paging to
     * page 1, so a new filter starts from an empty list.
     */
    private fun reset() {
        setList(null)
        lastDateHeader = ""
        logs.clear()
        page = 1
    }

    /**
     * Reads one batch of stored logs on the io scheduler and delivers it on the main thread. In
     * paged mode, page 3 gives offset (3 - 1) * 10 = 20 with limit 10. Without paging, no limit or
     * offset is set here.
     */
    private fun loadLocalLogs() {
        Observable.create<List<CollaborationIssueLog>> {
            val localFilterCondition = filterCondition.clone()
            if (paginated) {
                localFilterCondition.limit = PAGE_SIZE
                localFilterCondition.offset = (page - 1) * PAGE_SIZE
            }
            val localLogs = issueLogService.listLogs(localFilterCondition)
            it.onNext(localLogs)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A non-empty batch is appended and load-more is marked complete. An empty batch
                // marks the end, so the load-more footer stops requesting.
                if (!it.isEmpty()) {
                    addLogsAndBuildSections(it)
                    issueLogService.saveLogs(it)
                    loadMoreModule.loadMoreComplete()
                } else {
                    loadMoreModule.loadMoreEnd()
                }
                // page advances after an empty result as well as a full one.
                page++
            }, {
                // On a query error the footer shows its failed state. page is not bumped on this
                // path, so the next load-more asks for the same page again.
                loadMoreModule.loadMoreFail()
                it.printStackTrace()
            })
    }

    // Rebuilds the whole section list from all loaded logs, adding a date header whenever the day changes
    private fun addLogsAndBuildSections(list: List<CollaborationIssueLog>) {
        // New logs are appended before the rebuild, so rows for earlier pages are regenerated
        // together with the new ones. With headers on, logs updated today, today and yesterday
        // produce: header(today), log, log, header(yesterday), log.
        logs.addAll(list)
        // Restarts header comparison from the first accumulated log.
        lastDateHeader = ""
        val sections: ArrayList<IssueLogSection> = ArrayList()
        if (logs.isNotEmpty()) {
            logs.forEach {
                if (showDateHeader) {
                    // Headers are keyed by each log's update_at, and groups follow arrival order.
                    // A day that reappears after a different day therefore gets a second header.
                    val dateHeader = formatDateHeader(Date(it.update_at))
                    if (lastDateHeader != dateHeader) {
                        sections.add(
                            IssueLogSection(
                                dateHeader
                            )
                        )
                        lastDateHeader = dateHeader
                    } else if (sections.isEmpty() && data.isEmpty()) {
                        sections.add(
                            IssueLogSection(
                                dateHeader
                            )
                        )
                        lastDateHeader = dateHeader
                    }
                }
                // Every log gets its own row, placed after any header it triggered.
                sections.add(IssueLogSection(it))
            }
        }
        // setList replaces the adapter data with the rebuilt list rather than appending to it.
        setList(sections)
    }

    // Falls back to the local logs when offline or when the request fails
    private fun fetchRemoteLogs(context: Context) {
        // Requires filterCondition.jobClsId to be set, because the !! below throws if it is null.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Page and page size are sent only in paged mode, so a non-paginated adapter asks for
            // the whole list in one request.
            CollaborationSyncApi.getInstance().getIssueLogList(
                filterCondition.jobClsId!!,
                filterCondition.projectId,
                filterCondition.issueGroupId,
                null,
                if (paginated) page else null,
                if (paginated) PAGE_SIZE else null,
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    page++
                    if (result.issue_log_list.isNotEmpty()) {
                        // Entries with delete_at above zero are hidden from display. The full
                        // list, deleted entries included, is still saved, so the local store
                        // receives them too.
                        val notDeletedList =
                            result.issue_log_list.filter { it.delete_at <= 0 }
                        issueLogService.saveLogs(result.issue_log_list)
                        // A page made only of deleted entries adds nothing to show. In paged mode
                        // the next page is requested straight away, since page was already bumped,
                        // so such pages chain requests until one has visible logs or comes back
                        // empty. Without paging, loading simply ends.
                        if (ListUtils.isEmpty(notDeletedList)) {
                            if (paginated) {
                                fetchRemoteLogs(context)
                            } else {
                                loadMoreModule.loadMoreEnd()
                            }
                        } else {
                            addLogsAndBuildSections(notDeletedList)
                            loadMoreModule.loadMoreComplete()
                        }
                    } else {
                        // An empty page from the server ends loading.
                        loadMoreModule.loadMoreEnd()
                    }
                }, {
                    it.printStackTrace()
                    // Errors fall back to local storage at the current page, which is not bumped
                    // on the error path.
                    loadLocalLogs()
                })
        } else {
            // When offline, the local store serves the same page that the server would have been
            // asked for.
            loadLocalLogs()
        }
    }

    private fun formatDateHeader(date: Date): String {
        // Compares against server time rather than the device clock. A log from the server's
        // current day shows the today string, one from the previous calendar day shows yesterday,
        // and any other date goes through DateUtil.formatDate.
        return if (DateUtil.isSameDay(Date(ServerTimeHelper.getServerTimeMillis()), date)) {
            BaseApplication.getContext().getString(R.string.today)
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = ServerTimeHelper.getServerTimeMillis()
            // Steps back one calendar day from the server's current time to test for yesterday.
            calendar.add(Calendar.DATE, -1)
            if (DateUtil.isSameDay(calendar.time, date)) {
                BaseApplication.getContext().getString(R.string.yesterday)
            } else {
                DateUtil.formatDate(date)
            }
        }
    }

    /**
     * Entry point for loading. Calling it again with a new condition restarts from page 1 with an
     * empty list.
     */
    fun applyFilter(context: Context, logFilterCondition: LogFilterCondition) {
        reset()
        filterCondition = logFilterCondition
        // The load-more listener is set only in paged mode, and it captures this context for every
        // later request.
        if (paginated) {
            loadMoreModule.setOnLoadMoreListener {
                fetchRemoteLogs(context)
            }
        }
        // The first page is requested immediately, without waiting for the load-more trigger.
        fetchRemoteLogs(context)
    }

    /**
     * Runs on every bind. Views are recycled, so each listener and the nested list are rebuilt
     * here.
     */
    override fun convert(helper: BaseViewHolder, item: IssueLogSection) {
        // Clears any click listener left by a previous binding, so a recycled view bound as a
        // header is not clickable.
        helper.itemView.setOnClickListener(null)
        when (item.itemType) {
            ITEM_TYPE_HEADER -> helper.setText(R.id.tv_header, item.header)
            ITEM_TYPE_LOG -> {
                // A log section must carry an issueLog, or the !! throws.
                val issueLog = item.issueLog!!
                helper.setText(R.id.tv_issue_name, issueLog.issue_name)
                helper.setText(
                    R.id.tv_log_create_info,
                    IssueDisplayHelper.buildLogDescription(helper.itemView.context, issueLog)
                )
                // Opens the issue detail screen. The itemView context must be an Activity, or the
                // cast throws.
                helper.itemView.setOnClickListener {
                    val clickedLog = item.issueLog!!
                    IssueDetailActivity.start(
                        helper.itemView.context as Activity,
                        clickedLog.job_cls_id,
                        clickedLog.group_id,
                        clickedLog.project_id,
                        clickedLog.issue_grp_id,
                        clickedLog.issue_uuid,
                        clickedLog.issue_type
                    )
                }
                val logExtraRv =
                    helper.getView<EpoxyRecyclerView>(R.id.epoxy_rv_log_extra_info)
                // A fresh LinearLayoutManager is set on each bind.
                logExtraRv.layoutManager = LinearLayoutManager(helper.itemView.context)
                // withModels rebuilds this log's nested Epoxy list. Model ids combine the entry
                // index and key, so two entries with the same key still get distinct ids.
                logExtraRv.withModels {
                    // The top and bottom corner rows appear only when extra_info is non-empty,
                    // while the rows between them come from getExtra_info_v2.
                    if (!ListUtils.isEmpty(issueLog.extra_info)) {
                        val logInfoTopCornerRowModel = LogInfoTopCornerRowModel()
                        logInfoTopCornerRowModel.id("log_top_corner")
                        add(logInfoTopCornerRowModel)
                    }
                    // The branches below are tested in order, so the fixed keys are matched before
                    // the prefix rules, and each entry yields at most one row.
                    issueLog.getExtra_info_v2()
                        ?.forEachIndexed { index: Int, log: IssueLogExtraInfo ->
                            if (log.key == "desc") {
                                // Description changes show only the new text and are skipped when
                                // it is null or empty.
                                if (!log.new_content.isNullOrEmpty()) {
                                    val logTextRow =
                                        IssueLogTextItemRowModel()
                                    logTextRow.id("issue_log_text_" + index + "_" + log.key)
                                    logTextRow.title(log.name)
                                    logTextRow.value(log.new_content)
                                    add(logTextRow)
                                }
                            } else if (log.key == "drawing_md5") {
                                // A position change shows a fixed label instead of coordinates.
                                // Tapping it opens the plan view on that drawing at pos_x and
                                // pos_y.
                                if (issueLog.drawing_md5 != null) {
                                    val logTextRow =
                                        IssueLogTextItemRowModel()
                                    logTextRow.id("issue_log_text_" + index + "_" + log.key)
                                    logTextRow.title(log.name)
                                    logTextRow.value(
                                        helper.itemView.context.resources.getString(
                                            R.string.collaboration_issue_area_already_set_position
                                        )
                                    )
                                    logTextRow.onClickListener(View.OnClickListener {
                                        PlanActivity.startPlanActivity(
                                            helper.itemView.context as Activity,
                                            false,
                                            issueLog.project_id,
                                            issueLog.drawing_md5 ?: "",
                                            issueLog.pos_x,
                                            issueLog.pos_y
                                        )
                                    })
                                    add(logTextRow)
                                }
                            } else if (log.key == "check_item_info") {
                                if (issueLog.check_item_info != null) {
                                    // Result codes 1, 2 and -1 are counted into numCorrect,
                                    // numWrong and numNaChecked. Any other code is not counted.
                                    // For example, results 1, 1, 2, -1, 0 give counts of 2, 1 and
                                    // 1.
                                    var numCorrect = 0
                                    var numWrong = 0
                                    var numNaChecked = 0
                                    issueLog.check_item_info.forEach {
                                        when (it.result) {
                                            1 -> numCorrect++
                                            2 -> numWrong++
                                            -1 -> numNaChecked++
                                        }
                                    }
                                    val itemNamesStr = helper.itemView.context.resources.getString(
                                        R.string.collaboration_issue_check_item_info_combine,
                                        numCorrect,
                                        numWrong,
                                        numNaChecked
                                    )
                                    val logTextRow =
                                        IssueLogTextItemRowModel()
                                    logTextRow.id("issue_log_text_" + index + "_" + log.key)
                                    logTextRow.title(log.name)
                                    logTextRow.value(itemNamesStr)
                                    // Tapping shows the full check item list in a dialog. This
                                    // requires the itemView context to be a FragmentActivity.
                                    logTextRow.onClickListener(View.OnClickListener {
                                        val dialog =
                                            CheckItemDialogFragment.newInstance(
                                                ArrayList(issueLog.check_item_info)
                                            )
                                        dialog.show(
                                            (helper.itemView.context as FragmentActivity)
                                                .supportFragmentManager
                                                .beginTransaction(),
                                            CheckItemDialogFragment.getTag()
                                        )
                                    })
                                    add(logTextRow)
                                }
                            } else if (log.key == "attachment_md5s") {
                                // Photos for this key come from the log's media_url_list, not from
                                // the entry's content.
                                if (!ListUtils.isEmpty(issueLog.media_url_list)) {
                                    val photoInfoList = ArrayList<PhotoInfo>()
                                    issueLog.media_url_list.forEach {
                                        photoInfoList.add(it.convertToPhotoInfo())
                                    }
                                    val logPhotoRow =
                                        IssueLogPhotoItemRowModel()
                                    logPhotoRow.id("issue_log_photo_" + index + "_" + log.key)
                                    logPhotoRow.title(log.name)
                                    logPhotoRow.logPhotos(photoInfoList)
                                    add(logPhotoRow)
                                }
                            } else if (log.key == "category_key") {
                                // Rebuilt as an unchanged entry whose new text is the names joined
                                // from category_info.
                                if (!TextUtils.isEmpty(issueLog.category_key)) {
                                    val logItem = IssueLogExtraInfo()
                                    logItem.name = log.name
                                    logItem.isChange = false
                                    logItem.new_content =
                                        IssueDisplayHelper.joinCheckItemNames(issueLog.category_info)
                                    val contentRow =
                                        IssueLogChangeTextItemRowModel()
                                    contentRow.id("issue_log_change_text_" + index + "_" + log.key)
                                    contentRow.extraInfo(logItem)
                                    add(contentRow)
                                }
                            } else if (log.key == "area_id") {
                                // An area_id of 0 produces no row. Otherwise the names joined from
                                // area_info are shown as an unchanged entry.
                                if (issueLog.area_id != 0L) {
                                    val logItem = IssueLogExtraInfo()
                                    logItem.name = log.name
                                    logItem.isChange = false
                                    logItem.new_content = IssueDisplayHelper.joinAreaNames(issueLog.area_info)
                                    val contentRow =
                                        IssueLogChangeTextItemRowModel()
                                    contentRow.id("issue_log_change_text_" + index + "_" + log.key)
                                    contentRow.extraInfo(logItem)
                                    add(contentRow)
                                }
                            } else if ((log.custom_field && log.key.startsWith("text_"))
                                || log.key.startsWith("number_")
                                || log.key.startsWith("radio_")
                                || log.key.startsWith("checkbox_")
                                || log.key.startsWith("datetime_")
                            ) {
                                // Because && binds tighter than ||, only the text_ prefix requires
                                // custom_field. Keys starting with number_, radio_, checkbox_ or
                                // datetime_ match with or without that flag, and the entry is
                                // shown as is.
                                val contentRow =
                                    IssueLogChangeTextItemRowModel()
                                contentRow.id("issue_log_change_text_" + index + "_" + log.key)
                                contentRow.extraInfo(log)
                                add(contentRow)
                            } else if (log.custom_field && log.key.startsWith("attachment_")) {
                                // The TypeToken keeps the generic list type, so Gson can build
                                // DocumentFileInfo elements from the JSON in new_content.
                                val listType = object :
                                    TypeToken<ArrayList<DocumentFileInfo>>() {}.type
                                val values =
                                    Gson().fromJson<List<DocumentFileInfo>>(
                                        log.new_content,
                                        listType
                                    )
                                if (!ListUtils.isEmpty(values)) {
                                    val logFileRow =
                                        IssueLogFileItemRowModel()
                                    logFileRow.id("issue_log_file_" + index + "_" + log.key)
                                    logFileRow.title(log.name)
                                    logFileRow.logAppendFiles(values)
                                    logFileRow.listener(object : IssueLogFileItemRow.OnFileClickListener {
                                        override fun onFileClick(fileInfo: DocumentFileInfo) {
                                            // Tapped files open through ViewFileActivity, with a
                                            // collaboration resource directory obtained from
                                            // FileDirs.
                                            val dirPath = FileDirs.getResourceDir(
                                                helper.itemView.context,
                                                "collaboration",
                                                5,
                                                1
                                            )
                                            ViewFileActivity.launch(
                                                helper.itemView.context, fileInfo, dirPath
                                            )
                                        }
                                    })
                                    add(logFileRow)
                                }
                            } else if (log.custom_field && log.key.startsWith("picture_")
                            ) {
                                // Picture values are parsed as CustomPictureEntity JSON and
                                // converted to PhotoInfo. A row appears only if at least one
                                // picture results.
                                if (log.new_content != null) {
                                    val listType = object :
                                        TypeToken<ArrayList<CustomPictureEntity>>() {}.type
                                    val values =
                                        Gson().fromJson<List<CustomPictureEntity>>(
                                            log.new_content,
                                            listType
                                        )
                                    val photoInfoList = ArrayList<PhotoInfo>()
                                    values?.forEach {
                                        photoInfoList.add(it.convertToPhotoInfo())
                                    }
                                    if (!ListUtils.isEmpty(photoInfoList)) {
                                        val logPhotoRow =
                                            IssueLogPhotoItemRowModel()
                                        logPhotoRow.id("issue_log_photo_" + index + "_" + log.key)
                                        logPhotoRow.title(log.name)
                                        logPhotoRow.logPhotos(photoInfoList)
                                        add(logPhotoRow)
                                    }
                                }
                            } else if (log.custom_field && log.key.startsWith("percent_")
                            ) {
                                if (log.new_content != null) {
                                    val contentRow =
                                        IssueLogChangeTextItemRowModel()
                                    contentRow.id("issue_log_percent_" + index + "_" + log.key)
                                    val logItem = IssueLogExtraInfo()
                                    logItem.custom_field = log.custom_field
                                    logItem.isChange = log.isChange
                                    logItem.name = log.name
                                    if (!TextUtils.isEmpty(log.old_content)) {
                                        // Appends a percent sign only to non-empty values, so 30
                                        // and 45 show as 30% and 45%. An empty value stays unset
                                        // on the copy.
                                        logItem.old_content = log.old_content + "%"
                                    }
                                    if (!TextUtils.isEmpty(log.new_content)) {
                                        logItem.new_content = log.new_content + "%"
                                    }
                                    contentRow.extraInfo(logItem)
                                    add(contentRow)
                                }
                            } else if (log.custom_field && log.key.startsWith("signature_")
                            ) {
                                if (log.new_content != null) {
                                    val listType = object :
                                        TypeToken<ArrayList<CustomPictureEntity>>() {}.type
                                    val values =
                                        Gson().fromJson<List<CustomPictureEntity>>(
                                            log.new_content,
                                            listType
                                        )
                                    // Only the first parsed picture is used as the signature, so
                                    // an empty list produces no row.
                                    val signatureInfo = values?.getOrNull(0)?.let { customPictureEntity ->
                                        customPictureEntity.convertToPhotoInfo()
                                    }
                                    if (signatureInfo != null) {
                                        val logSignatureRow =
                                            IssueLogSignatureItemRowModel()
                                        logSignatureRow.id("issue_log_signature_" + index + "_" + log.key)
                                        logSignatureRow.title(log.name)
                                        logSignatureRow.photoInfo(signatureInfo)
                                        logSignatureRow.signListener(
                                            object : IssueLogSignatureItemRow.OnSignClickListener {
                                                override fun onSignClick() {
                                                    // Uses the adapter's context and opens the gallery
                                                    // only when that context is an Activity. The other
                                                    // click paths cast the itemView context directly
                                                    // instead.
                                                    val adapterContext = this@IssueLogSectionAdapter.context
                                                    if (adapterContext is Activity) {
                                                        CameraHelper.openMediaGallery(
                                                            adapterContext as Activity,
                                                            0,
                                                            arrayListOf(signatureInfo),
                                                            false
                                                        )
                                                    }
                                                }
                                            })
                                        add(logSignatureRow)
                                    }
                                }
                            } else {
                                // Any other key is shown as a plain change row using the entry
                                // unchanged.
                                val contentRow =
                                    IssueLogChangeTextItemRowModel()
                                contentRow.id("issue_log_change_text_" + index + "_" + log.key)
                                contentRow.extraInfo(log)
                                add(contentRow)
                            }
                        }
                    if (!ListUtils.isEmpty(issueLog.extra_info)) {
                        val logInfoBottomCornerRowModel = LogInfoBottomCornerRowModel()
                        logInfoBottomCornerRowModel.id("log_bottom_corner")
                        add(logInfoBottomCornerRowModel)
                    }
                    val spaceModel = BasicColorSpaceModel()
                    // A 10dp white spacer ends every log's nested list, and its id is unique per
                    // log because it includes the uuid.
                    spaceModel.id("space_issue_log_bottom_" + issueLog.uuid)
                    spaceModel.heightInDp(10f)
                    spaceModel.spaceColor(helper.itemView.context.resources.getColor(R.color.white))
                    add(spaceModel)
                }
            }
        }
    }

    companion object {
        /**
         * View type ids registered in init and matched in convert.
         */
        const val ITEM_TYPE_HEADER = 1
        const val ITEM_TYPE_LOG = 2
        /**
         * Batch size used for both the local limit and offset and the remote page size.
         */
        const val PAGE_SIZE = 10
    }
}
