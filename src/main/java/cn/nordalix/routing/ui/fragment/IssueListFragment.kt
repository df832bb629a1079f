/*
 * Shows the issues of one task in a pull-to-refresh list and keeps it in step with a background
 * sync. The task id comes from the arguments set by newInstance. onViewCreated builds the
 * presenter and list, onStart binds the SyncConnection and runs one sync on the first connect, and
 * onStop hands issue logs to the presenter before unbinding. Sync state changes and errors come
 * back through syncListener, which reloads the list via showSyncError and applyFilter and stops
 * the refresh animation. Tapping a row opens the issue detail screen, and a matching result from
 * it re-reads just that row.
 */
package cn.nordalix.routing.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.RoutingIssueDao
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.routing.R
import cn.nordalix.routing.adapter.IssueListAdapter
import cn.nordalix.routing.biz.service.issue.RoutingIssueService
import cn.nordalix.routing.entity.condition.IssueFilterCondition
import cn.nordalix.routing.entity.vo.IssuePinnedSectionVO
import cn.nordalix.routing.issue.ui.SyncContract
import cn.nordalix.routing.issue.ui.SyncPresenter
import cn.nordalix.routing.issue.ui.SyncProgressView
import cn.nordalix.routing.ui.activity.IssueDetailActivity
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import cn.nordalix.widget.scroller.FastScrollLinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.base.constant.BizConstant
import common.ui.dialog.listener.ConfirmDialogListener
import kotlinx.android.synthetic.main.routing_fragment_issue_list.*

class IssueListFragment : BaseFragment(), SyncProgressView {

    // Read once, on first use. Arguments must already be set, as newInstance does, or this throws.
    // A missing key yields LONG_INVALID_NUMBER.
    private val mTaskId: Long by lazy {
        arguments!!.getLong("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
    }
    // Base condition that holds only the task id. showSyncError filters with clones of it, never
    // with this object.
    private val mFilterViewCondition: IssueFilterCondition by lazy {
        val filterCondition = IssueFilterCondition()
        filterCondition.taskId = mTaskId
        filterCondition
    }

    // Adapter position of the row opened in the detail screen, or INT_INVALID_NUMBER when no row
    // is pending.
    private var mIssuePos = BizConstant.INT_INVALID_NUMBER
    private lateinit var mIssueListAdapter: IssueListAdapter
    private var needRefresh = false
    // Stays true until the first sync after connecting has been started.
    private var needReload = true
    private val syncConnection = SyncConnection()

    // Set in onViewCreated. It is used by pull-to-refresh, the error retry, onStart and onStop.
    lateinit var mPresenter: SyncContract

    private fun attachPresenter() {
        mPresenter = SyncPresenter(this)
    }

    // 同步状态监听
    private val syncListener: SyncConnection.Listener =
        object : SyncConnection.Listener {
            override fun onProgress(progresses: List<SyncProgress>) {

            }

            override fun onStateChanged(syncState: SyncState) {
                // Only totals of 1, 2 or 3 act here; any other value leaves the list untouched.
                // Cached issues are cleared through the service before the list is reloaded.
                if (syncState.total == 1 || syncState.total == 2 || syncState.total == 3) {
                    ARouter.getInstance().navigation(RoutingIssueService::class.java).clearIssues()
                    showSyncError()
                    // 隐藏正在刷新的动画
                    showLoading()
                }
            }

            // Any sync error opens a dialog whose confirm button retries the sync. The list is
            // reloaded and the spinner is stopped at once, without waiting for the dialog.
            override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
                BizExceptionHelper.showExceptionDialog(hostActivity, bizException, object : ConfirmDialogListener {
                    override fun onCancel(dialog: DialogInterface) {
                        dialog.dismiss()
                    }

                    override fun onConfirm(dialog: DialogInterface) {
                        // 重新下拉刷新
                        mPresenter.syncIfNetworkAvailable(hostActivity, syncConnection, mTaskId)
                    }
                })
                // 同步失败
                showSyncError()
                // 隐藏正在刷新的动画
                showLoading()
            }
        }


    // The adapter starts with an empty list; rows appear once applyFilter loads them.
    private fun initRecyclerView() {
        val layoutManager = FastScrollLinearLayoutManager(context!!)
        // 列表数据 adapter
        val issueList = ArrayList<IssuePinnedSectionVO>()
        mIssueListAdapter = IssueListAdapter(issueList)
        val spanSize = ConfigurableMultiItemAdapter.titleType

        // 列表 分隔线
        val listItemDecoration = ListItemDecoration(spanSize).build()
        rv_issue_list.addItemDecoration(listItemDecoration)
        // 设置 rv adapter
        rv_issue_list.adapter = mIssueListAdapter
        // 设置 rv layoutManager
        rv_issue_list.setLayoutManager(layoutManager)
        // rv item click 监听事件
        mIssueListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                if (ClickThrottle.isFastClick()) {
                    return
                }

                // Rows with no issue behind them, where getIssueByPosition returns null, ignore
                // the tap.
                val issue = mIssueListAdapter.getIssueByPosition(mIssueListAdapter, position)
                if (issue != null) {
                    // The adapter's limit is saved and the row position is kept, so
                    // refreshSelectedIssue can update that one row when the detail screen returns.
                    mIssueListAdapter.saveLimit()
                    mIssuePos = position
                    val taskId = issue.task_id
                    val issueUuid = issue.uuid
                    IssueDetailActivity.start(
                        hostActivity,
                        taskId,
                        issueUuid
                    )
                }
            }
        })

        // 设置 下拉刷新监听
        swipe_refresh_layout.setOnRefreshListener {
            // Pull-to-refresh starts a sync rather than re-reading the list directly.
            mPresenter.syncIfNetworkAvailable(hostActivity, syncConnection, mTaskId)
        }
    }

    private fun refreshSelectedIssue() {
        // Only positions 1 through size minus 1 are refreshed; position 0 and the invalid marker
        // are skipped. For example, with 5 rows a stored position of 4 is refreshed, while 5 is
        // not.
        if (mIssuePos > 0 && mIssuePos < mIssueListAdapter.data.size) {
            val issueVO = mIssueListAdapter.data[mIssuePos]
            val oldIssue = issueVO.issue
            if (oldIssue != null) {
                // The issue is reloaded by uuid and written into the existing VO, so only this row
                // is redrawn rather than the whole list.
                val newIssue = ARouter.getInstance().navigation(
                    RoutingIssueService::class.java
                ).getIssue(oldIssue.uuid)

                val issueVOList = mIssueListAdapter.data
                issueVOList[mIssuePos].issue = newIssue
                mIssueListAdapter.notifyItemChanged(mIssuePos)

            }
        }
        // The position is cleared in every case, so a later result cannot refresh a stale row.
        mIssuePos = BizConstant.INT_INVALID_NUMBER
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 106 together with result code 10 triggers the row refresh. needRefresh
        // is true just while that refresh runs and false again afterward.
        if (requestCode == 106 && resultCode == 10) {
            needRefresh = true
            refreshSelectedIssue()
            needRefresh = false
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.routing_fragment_issue_list, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The callback runs once the connection is ready. needReload makes it sync only on the
        // first connect, so coming back to the fragment later does not start a sync by itself.
        syncConnection.connect(hostActivity, 13, syncListener) {
            if (needReload) {
                mPresenter.syncIfNetworkAvailable(hostActivity, syncConnection, mTaskId)
                needReload = false
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Issue logs are handed over while the connection is still bound, before disconnect.
        mPresenter.syncIssueLogs(syncConnection)
        syncConnection.disconnect(hostActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before the refresh listener or onStart's connect callback can
        // call it, so it is attached before the list is built.
        attachPresenter()
        initRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 重置选中位置并按当前筛选条件重新加载列表
     */
    override fun showSyncError() {
        // 恢复 item 位置
        mIssuePos = BizConstant.INT_INVALID_NUMBER
        mIssueListAdapter.setRestoreLimit(needRefresh)

        // A clone is filtered so the sort settings written by applyFilter never change the stored
        // base condition.
        val newFilterCondition = mFilterViewCondition.clone()
        applyFilter(newFilterCondition)
    }

    /**
     * 隐藏正在刷新的动画
     */
    override fun showLoading() {
        swipe_refresh_layout.isRefreshing = false
    }

    /**
     * 显示正在刷新动画
     */
    override fun hideLoading() {
        swipe_refresh_layout.isRefreshing = true
    }

    // Every reload is sorted by update time, newest first, before the adapter queries with it.
    private fun applyFilter(issueCondition: IssueFilterCondition) {
        issueCondition.orderProperty = RoutingIssueDao.Properties.Update_at
        // 重新应用筛选条件
        issueCondition.orderAscOrDesc = "desc"
        mIssueListAdapter.applyFilter(issueCondition)
    }

    companion object {
        val logTag: String = IssueListFragment::class.java.simpleName

        /**
         * Stores taskId under the TASK_ID key that mTaskId reads back.
         */
        fun newInstance(taskId: Long): IssueListFragment {
            val f = IssueListFragment()
            val bundle = Bundle()
            bundle.putLong("TASK_ID", taskId)
            f.arguments = bundle

            return f
        }
    }
}
