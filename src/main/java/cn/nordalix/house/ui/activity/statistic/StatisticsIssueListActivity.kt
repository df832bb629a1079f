/*
 * Shows a list of statistics issues fetched from HouseSyncApi and opened through one of two launch
 * helpers that pack query parameters into intent extras. onCreate reads those extras and calls
 * loadIssues, which picks one of three queries: a personal-issue query when a
 * StatisticsPersonalIssue is present, a stat-keys query when STAT_KEYS is non-empty, and otherwise
 * a paged repair-list query. Every query appends its results to the shared issueList, which
 * IssueRepairAdapter displays, and the paged queries advance pageNum after each non-empty page.
 * All subscriptions sit in one CompositeDisposable that is cleared on destroy, and a failure shows
 * a dialog whose cancel action retries loadIssues.
 */
package cn.nordalix.house.ui.activity.statistic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.js.biz.StatisticsPersonalIssue
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.house.R
import cn.nordalix.house.domain.statistics.StatisticsTaskIssueRepair
import cn.nordalix.house.domain.upload.UploadStatisticPersonData
import cn.nordalix.house.sync.api.HouseSyncApi
import cn.nordalix.house.ui.adapter.IssueRepairAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.base.constant.BizConstant
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.ArrayList

class StatisticsIssueListActivity : LegacyTitleActivity() {

    companion object {
        /**
         * Starts the paged repair-list mode. STAT_KEYS is not stored, so loadIssues takes the
         * fetchIssueList branch, and IS_LEAF_NODE reads back as 0.
         */
        @JvmStatic
        fun launch(
            activity: Activity,
            title: String?,
            projectId: Long,
            taskId: Long,
            areaId: Long,
            statisticsRepairType: Int,
            timeBeginOn: Long,
            timeEndOn: Long,
            source: String
        ) {
             val intent = Intent(activity, StatisticsIssueListActivity::class.java)
             val bundle = Bundle()
             bundle.putString("TITLE", title)
             bundle.putLong("PROJECT_ID", projectId)
             bundle.putLong("TASK_ID", taskId)
             bundle.putLong("AREA_ID", areaId)
             bundle.putInt("STATISTICS_REPAIR_TYPE", statisticsRepairType)
             bundle.putLong("TIME_BEGIN_ON", timeBeginOn)
             bundle.putLong("TIME_END_ON", timeEndOn)
             bundle.putString("SOURCE", source)
             intent.putExtras(bundle)
             activity.startActivity(intent)
        }

        /**
         * Starts the stat-keys mode. A non-empty statKeys selects fetchStatKeysIssueList and keeps
         * load-more off. No repair type or source is stored, so those fields read back as 0 and
         * null.
         */
        @JvmStatic
        fun launchWithStatKeys(
                activity: Activity,
                title: String?,
                projectId: Long,
                taskId: Long,
                areaId: Long,
                timeBeginOn: Long,
                timeEndOn: Long,
                statKeys: String,
                isLeafNode: Int
        ) {
            val intent = Intent(activity, StatisticsIssueListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("TITLE", title)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("TASK_ID", taskId)
            bundle.putLong("AREA_ID", areaId)
            bundle.putLong("TIME_BEGIN_ON", timeBeginOn)
            bundle.putLong("TIME_END_ON", timeEndOn)
            bundle.putString("STAT_KEYS", statKeys)
            bundle.putInt("IS_LEAF_NODE", isLeafNode)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    /**
     * Never cleared, so each successful response, including one from a retry, is appended to what
     * is already shown.
     */
    private val issueList: MutableList<StatisticsTaskIssueRepair> = ArrayList()

    private var recyclerView: RecyclerView? = null
    private var projectId: Long? = null
    private var taskId: Long? = null
    private var areaId: Long? = null
    private var timeBeginOn: Long = 0L
    private var timeEndOn: Long = 0L
    private var repairType : Int = 0
    private var issueListAdapter: IssueRepairAdapter?= null
    private var source: String? = null
    private var categoryKey: String? = null

    /**
     * The next page to request, counted from 1. It advances only after a page that returned items:
     * after pages 1 and 2 load it holds 3, and an empty or failed page leaves it unchanged.
     */
    private var pageNum = 1
    private val pageSize = 10
    private var totalCount = 0
    private var statKeys: String? = null
    private var title: String? = null
    private var isLeafNode = 0
    private var personalIssue: StatisticsPersonalIssue? = null
    /**
     * Collects every network subscription so that onDestroy can dispose them all at once.
     */
    private val disposables = CompositeDisposable()

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.house_activity_statistics_issue_list)
        intent.run {
            extras?.let {
                // Missing project or task ids fall back to BizConstant.LONG_INVALID_NUMBER, while
                // the other numeric extras default to 0 through Bundle's getters.
                projectId = it.getLong("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
                taskId = it.getLong("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
                areaId = it.getLong("AREA_ID")
                repairType= it.getInt("STATISTICS_REPAIR_TYPE")
                timeBeginOn = it.getLong("TIME_BEGIN_ON")
                timeEndOn = it.getLong("TIME_END_ON")
                title = it.getString("TITLE")
                categoryKey = it.getString("CATEGORY_KEY", "")
                source = it.getString("SOURCE")
                statKeys = it.getString("STAT_KEYS")
                isLeafNode = it.getInt("IS_LEAF_NODE")
                // The safe cast yields null when the key is absent or holds another type, which
                // sends loadIssues down a different branch.
                personalIssue = it.getSerializable("statistics_person_issue") as? StatisticsPersonalIssue
                // Runs only when extras exist; with no extras nothing is fetched and the list
                // stays empty.
                loadIssues()
            }
        }
        initToolbar()
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops pending responses from reaching the adapter or
        // the loading dialog after the activity is gone.
        disposables.clear()
        super.onDestroy()
    }

    private fun initToolbar() {
        // With a null or empty title, the toolbar keeps its default text.
        if (!title.isNullOrEmpty()) {
            setToolbarTitleText(title!!)
        }
        recyclerView = findViewById<View>(R.id.rv_issue_list) as RecyclerView
        issueListAdapter = IssueRepairAdapter(issueList)
        recyclerView?.addItemDecoration(DividerItemDecoration(this@StatisticsIssueListActivity, LinearLayout.VERTICAL))
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = issueListAdapter
        issueListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Drops taps that ClickThrottle reports as too quick, so a double tap does not
                // open the detail screen twice.
                if (ClickThrottle.isFastClick()) {
                    return
                }
                // Looks up the tapped item and opens its detail screen with its task id, category
                // class and uuid. task_id is forced non-null here.
                issueListAdapter?.getItemAt(adapter, position)?.let { t ->
                    StatisticsViewIssueActivity.start(this@StatisticsIssueListActivity,
                            t.task_id!!, t.category_cls, t.uuid)
                }
            }
        })
        // Paging is only used when the list is not loaded by stat keys
        if (statKeys.isNullOrEmpty()) {
            // Each load-more request calls loadIssues, which reuses the current pageNum, so a
            // failed page is requested again.
            issueListAdapter?.let {
                it.enableLoadMore()
                it.setLoadMoreListener(object : IssueRepairAdapter.LoadMoreListener {
                    override fun onLoadMore() {
                        // The page number rises when a page loads, so the first load-more asks
                        // for page 2 after the initial page 1, and a failed page is asked again.
                        loadIssues()
                    }
                })
            }
        }
    }

    private fun loadIssues() {
        // Without a network, only a dialog is shown: no loading dialog appears and pageNum is not
        // touched.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            AlertDialogs.showNoNetworkDialog(this)
            return
        }
        LoadingDialog.getInstance().show(this)
        // A personal issue takes priority over stat keys, and the paged repair list is the
        // fallback. An intent carrying both a personal issue and stat keys therefore loads the
        // personal list.
        when {
            personalIssue != null -> {
                fetchPersonalIssueList()
            }
            !statKeys.isNullOrEmpty() -> {
                fetchStatKeysIssueList()
            }
            else -> {
                fetchIssueList()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchIssueList() {
        // Both times go through integer division by 1000, so 90999 is sent as 90. Together with
        // the fixed 0, the repair type, page fields and source complete the query.
        disposables.add(HouseSyncApi.getInstance().pullStatisticsTaskIssueRepairList(projectId, taskId, areaId, timeBeginOn / 1000,
                timeEndOn / 1000, 0, repairType, pageNum, pageSize, source)
                .subscribe(Consumer { issueListResponse ->
                    totalCount = issueListResponse.total
                    // A non-empty page is appended and pageNum advances. An empty or missing list
                    // marks load-more as ended, so the adapter stops asking for more.
                    if (!ListUtils.isEmpty(issueListResponse.issue_list)) {
                        issueList.addAll(issueListResponse.issue_list!!)
                        pageNum++
                        issueListAdapter!!.setList(issueList)
                        issueListAdapter!!.loadMoreModule.loadMoreComplete()
                    } else {
                        issueListAdapter!!.loadMoreModule.loadMoreEnd()
                    }
                    LoadingDialog.getInstance().dismiss()
                }, Consumer { throwable ->
                    issueListAdapter!!.loadMoreModule.loadMoreFail()
                    // The failure has already marked load-more as failed and left pageNum
                    // unchanged. The throwable is converted with code House61 for the dialog.
                    val bizException = BizExceptionHelper.toBizException(throwable, "House61")
                    BizExceptionHelper.showExceptionDialog(activityContext as Activity, bizException, object : ConfirmDialogListener {
                        override fun onConfirm(dialog: DialogInterface) {
                            dialog.dismiss()
                        }

                        // Cancel retries the whole load with the same pageNum, while confirm only
                        // closes the dialog.
                        override fun onCancel(dialog: DialogInterface) {
                            this@StatisticsIssueListActivity.loadIssues()
                            dialog.dismiss()
                        }
                    })
                    // The loading dialog is dismissed on both the success path and the failure
                    // path.
                    LoadingDialog.getInstance().dismiss()
                }))
    }

    @SuppressLint("CheckResult")
    private fun fetchPersonalIssueList() {
        // Builds the request from the personal issue. Null checker or repairer ids are sent as 0,
        // and the current page fields are appended.
        personalIssue?.let {
            val uploadPersonDataObj = UploadStatisticPersonData(
                it.project_id,
                it.source, it.task_ids,
                it.start_time, it.end_time, it.metric,
                it.checker_id ?: 0L, it.repairer_id ?: 0L,
                pageNum, pageSize
            )
            // The role travels separately from the request body. Errors go to
            // IssueLoadErrorHandler, which also uses that role to choose its error code.
            disposables.add(HouseSyncApi.getInstance().pullPersonalIssueList(it.role, uploadPersonDataObj)
                .subscribe(Consumer { issueListResponse ->
                    totalCount = issueListResponse.total
                    // Follows the same paging rule as fetchIssueList, but reaches the adapter
                    // through null-safe calls.
                    if (!ListUtils.isEmpty(issueListResponse.issue_list)) {
                        issueList.addAll(issueListResponse.issue_list!!)
                        pageNum++
                        issueListAdapter?.setList(issueList)
                        issueListAdapter?.loadMoreModule?.loadMoreComplete()
                    } else {
                        issueListAdapter?.loadMoreModule?.loadMoreEnd()
                    }
                    LoadingDialog.getInstance().dismiss()
                }, IssueLoadErrorHandler(it, this)))
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchStatKeysIssueList() {
        // Not paged: no page fields are sent and pageNum never changes. isLeafNode is passed
        // through as read from the extras.
        disposables.add(HouseSyncApi.getInstance().pullTaskIssueList(projectId, taskId, areaId, timeBeginOn / 1000,
                timeEndOn / 1000, 0, statKeys, isLeafNode)
                .subscribe(Consumer { issueListResponse ->
                    totalCount = issueListResponse.total
                    // An empty result leaves the list unchanged, and no load-more state is set
                    // because load-more is never enabled in this mode.
                    if (!ListUtils.isEmpty(issueListResponse.issue_list)) {
                        issueList.addAll(issueListResponse.issue_list!!)
                        issueListAdapter?.setList(issueList)
                    }
                    LoadingDialog.getInstance().dismiss()
                }, Consumer { throwable ->
                    val bizException = BizExceptionHelper.toBizException(throwable, "House66")
                    // Uses code House66 and the same retry-on-cancel dialog as the paged query.
                    BizExceptionHelper.showExceptionDialog(activityContext as Activity, bizException, object : ConfirmDialogListener {
                        override fun onConfirm(dialog: DialogInterface) {
                            dialog.dismiss()
                        }

                        override fun onCancel(dialog: DialogInterface) {
                            this@StatisticsIssueListActivity.loadIssues()
                            dialog.dismiss()
                        }
                    })
                    LoadingDialog.getInstance().dismiss()
                }))
    }

    /**
     * The error consumer for the personal-issue query. It keeps the issue for its role and the
     * activity so that it can reset the loading state and retry.
     */
    private class IssueLoadErrorHandler(
            private val issue: StatisticsPersonalIssue,
            private val activity: StatisticsIssueListActivity
    ) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            activity.issueListAdapter?.loadMoreModule?.loadMoreFail()
            // Only a role equal to checker maps to House78. Any other role, including null, maps
            // to House79.
            val bizException = BizExceptionHelper.toBizException(
                throwable,
                if ("checker" == issue.role) "House78" else "House79"
            )
            BizExceptionHelper.showExceptionDialog(
                activity.activityContext as Activity,
                bizException,
                object : ConfirmDialogListener {
                    override fun onConfirm(dialog: DialogInterface) {
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: DialogInterface) {
                        // The retry goes through loadIssues, which checks the network again and
                        // picks the personal branch again while personalIssue is set.
                        activity.loadIssues()
                        dialog.dismiss()
                    }
                })
            LoadingDialog.getInstance().dismiss()
        }
    }
}
