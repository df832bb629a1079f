/*
 * Shows the check records of one safety task in a pull-to-refresh list, with the presenter loading
 * records and calling back into the view methods here. The ids and sync flag come from the
 * arguments that newInstance builds, and they are read once, when the root view is first created.
 * Two sync connections share one listener: they are connected in onStart and paused and
 * disconnected in onStop. When a sync reports a state total of 1 to 3, the list, the
 * pending-upload banner and the add button are recomputed from the presenter, the upload helper
 * and the activity-scoped view model.
 */
package cn.nordalix.building.ui.fragment.safety

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncNetworkTipHelper
import cn.nordalix.building.R
import cn.nordalix.building.biz.vm.SafetyTaskSyncViewModel
import cn.nordalix.building.domain.biz.safety.SafetyTaskRecordBO
import cn.nordalix.building.presenter.CheckRecordPresenterImpl
import cn.nordalix.building.presenter.SafetyTaskRecordPresenter
import cn.nordalix.building.presenter.SafetyTaskRecordView
import cn.nordalix.building.sync.upload.SafetyRecordUploadHelper
import cn.nordalix.building.ui.adapter2.SafetyTaskRecordAdapter
import cn.nordalix.building.ui.activity.safety.AddCheckRecordActivity
import cn.nordalix.building.ui.activity.safety.CheckRecordDetailActivity
import cn.nordalix.building.ui.activity.safety.InspectionObjectRecordListActivity
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import common.base.constant.BizConstant

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class SafetyCheckRecordListFragment : BaseFragment(), SafetyTaskRecordView {
    /**
     * Set from the arguments; together with enableSync it allows the one automatic record sync
     * after the record connection is up.
     */
    private var needSync: Boolean = false

    /**
     * Every id starts at LONG_INVALID_NUMBER; updateReportData does nothing while taskId still
     * holds it.
     */
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var teamId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var taskId: Long = BizConstant.LONG_INVALID_NUMBER
    private var linkId: Long = BizConstant.LONG_INVALID_NUMBER
    private var inspectionObjectId: Long = BizConstant.LONG_INVALID_NUMBER
    // 连接后只自动同步一次
    private var enableSync = true
    /**
     * Cached so that onCreateView inflates and initialises only once, even when the fragment's
     * view is requested again.
     */
    private var rootView: View? = null
    private var emptyView: View? = null
    private var recordAdapter: SafetyTaskRecordAdapter? = null

    /**
     * Assigned in initArguments, which must run before initViews because initViews immediately
     * asks it to load the filtered records.
     */
    lateinit var mPresenter: SafetyTaskRecordPresenter
    /**
     * Scoped to the host activity, so the task lookup is shared with it; lazy, so activity!! is
     * only evaluated on first use, after attach.
     */
    private val safetyViewModel by lazy {
        ViewModelProviders.of(activity!!).get(SafetyTaskSyncViewModel::class.java)
    }
    /**
     * The record connection uses id 9 and the task connection uses id 10, both in connect and in
     * pauseSync.
     */
    private val recordSyncConnection: SyncConnection = SyncConnection()
    private val taskSyncConnection: SyncConnection = SyncConnection()
    /**
     * Shared by both connections, so either sync finishing triggers the same refresh.
     */
    private val syncListener = object : SyncConnection.Listener {
        override fun onStateChanged(syncState: SyncState) {
            // A total of 0 only shows the mobile-network tip; 1, 2 or 3 reload the views and stop
            // the spinner; any other total is ignored.
            when (syncState.total) {
                0 -> {
                    SyncNetworkTipHelper.showMobileNetworkTip(context)
                }
                1,
                2,
                3 -> {
                    refreshTaskViews()
                    hideLoading()
                }
            }
        }

        override fun onProgress(progresses: List<SyncProgress>) {
        }

        override fun onMessage(msgBundle: Bundle) {
            super.onMessage(msgBundle)
        }

        // On failure it stops the spinner and toasts the exception's hint, without reloading the
        // list.
        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            hideLoading()
            ToastUtil.showFormattedToast(context, bizException.hintMsg)
        }
    }

    private fun initArguments() {
        mPresenter = CheckRecordPresenterImpl(context!!, this)

        val arg = arguments
        // The elvis fallback applies only when arguments is null; a missing key yields
        // Bundle.getLong's 0, as for LINK_ID when newInstance got a null linkId.
        groupId = arg?.getLong("GROUP_ID") ?: BizConstant.LONG_INVALID_NUMBER
        teamId = arg?.getLong("TEAM_ID") ?: BizConstant.LONG_INVALID_NUMBER
        projectId = arg?.getLong("PROJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        taskId = arg?.getLong("TASK_ID") ?: BizConstant.LONG_INVALID_NUMBER
        linkId = arg?.getLong("LINK_ID") ?: BizConstant.LONG_INVALID_NUMBER
        inspectionObjectId = arg?.getLong("INSPECTION_OBJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        needSync = arg?.getBoolean("NEED_SYNC") ?: false;
    }

    /**
     * Counts records of the task that are not yet uploaded; the banner is hidden at 0, otherwise
     * shown with the count formatted into the string resource, e.g. 3 pending records fill the
     * format with 3.
     */
    private fun updateReportData() {
        if (taskId != BizConstant.LONG_INVALID_NUMBER) {
            //显示待上报条目数
            val cnt = SafetyRecordUploadHelper.countUnuploadedRecords(taskId)
            if (cnt == 0L) {
                (rootView?.findViewById(R.id.ll_report_data) as LinearLayout?)?.visibility = View.GONE
            } else {
                (rootView?.findViewById(R.id.ll_report_data) as LinearLayout?)?.visibility = View.VISIBLE
                (rootView?.findViewById(R.id.tv_report_data) as TextView?)?.text =
                        String.format(resources.getText(R.string.building_safety_report_data).toString(), cnt)
            }
        }
    }

    private fun initViews() {
        recordAdapter = SafetyTaskRecordAdapter(ArrayList())
        //设置Adapter的默认空视图
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint, null, false)
        // The adapter shows this hint view whenever its list is empty.
        recordAdapter?.setEmptyView(emptyView!!)

        (rootView?.findViewById(R.id.rv_record_list) as RecyclerView?)?.let {
            it.adapter = recordAdapter
            it.layoutManager = LinearLayoutManager(it.context)
        }

        recordAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A row that already has a checkRecord opens its detail by uuid; any other row
                // opens the add screen with that row's exec_task_id.
                val taskRecordBo = recordAdapter?.getItem(position) as SafetyTaskRecordBO?
                if (taskRecordBo?.checkRecord != null) {
                    // The !! requires the task to be present in the view model when a row is
                    // tapped.
                    CheckRecordDetailActivity.start(activity!!,
                            safetyViewModel.findTaskById(taskId)!!.name,
                            groupId,
                            teamId,
                            projectId,
                            taskRecordBo.checkRecord.uuid)
                } else {
                    AddCheckRecordActivity.startForResult(activity!!, projectId, taskId, inspectionObjectId, taskRecordBo?.exec_task_id)
                }
            }
        })

        (rootView?.findViewById(R.id.tv_add_check_record) as TextView?)?.setOnClickListener {
            // The header button starts the add screen without an exec_task_id.
            AddCheckRecordActivity.startForResult(activity!!, projectId, taskId, inspectionObjectId)
        }

        (rootView?.findViewById(R.id.tv_add_check_record) as TextView?)?.apply {
            // Visible only for authority 2. Enabled unless current_exec_task_id is 0, so a task
            // that is not found (null != 0L) leaves the button enabled.
            this.visibility = if (safetyViewModel.findTaskById(taskId)?.authority == 2) {
                View.VISIBLE
            } else {
                View.GONE
            }

            this.isEnabled = safetyViewModel.findTaskById(taskId)?.current_exec_task_id != 0L
        }


        (rootView?.findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.let {
            // A pull starts a record sync; the spinner is stopped by the listener, by onError, or
            // by the offline branch.
            it.setOnRefreshListener { markPageStart() }
        }

        mPresenter.loadTaskRecordsFiltered(groupId, teamId, projectId, taskId, inspectionObjectId)
    }

    /**
     * When offline, it shows a dialog, stops the spinner and reloads local data. Otherwise it
     * starts a task sync built from the task found by taskId, which must exist.
     */
    private fun getPageName() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            AlertDialogs.showNoNetworkDialog(context)
            hideLoading()
            refreshTaskViews()
            return
        }
        taskSyncConnection.startSync(safetyViewModel.createTaskSyncPlan(safetyViewModel.findTaskById(taskId)!!, groupId, teamId, projectId))
    }

    /**
     * Has the same offline handling as getPageName; when online, it starts the record sync plan
     * for projectId, taskId and linkId.
     */
    private fun markPageStart() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            AlertDialogs.showNoNetworkDialog(context)
            refreshTaskViews()
            hideLoading()
            return
        }

        recordSyncConnection.startSync(safetyViewModel.createSyncPlan(projectId, taskId, linkId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 20 with result 10 reloads the unfiltered records and then starts a task sync.
        // Request 21 with result 12 only reloads, with the spinner shown.
        when (requestCode) {
            20 -> {
                if (resultCode == 10) {
                    mPresenter.loadTaskRecords(projectId, taskId, inspectionObjectId)
                    showLoading()
                    getPageName()
                }
            }
            21 -> {
                if (resultCode == 12) {
                    showLoading()
                    mPresenter.loadTaskRecords(projectId, taskId, inspectionObjectId)
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The arguments and views are set up only on the first call; later calls return the cached
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.building_fragment_safety_record_list, container, false)
            initArguments()
            initViews()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        updateReportData()
    }

    override fun onStart() {
        super.onStart()
        // The callback runs once the connection is made. enableSync is cleared before syncing, so
        // a later onStart reconnect does not sync again.
        recordSyncConnection.connect(context!!, 9, syncListener) {
            if (needSync&&enableSync) {
                //需在componnent连接后调用
                showLoading()
                enableSync = false;
                markPageStart()
            }
        }
        // The task connection needs no connect callback, because its syncs are started only from
        // getPageName.
        taskSyncConnection.connect(context!!, 10, syncListener)
    }

    override fun onStop() {
        super.onStop()
        // Each connection pauses its own sync id before disconnecting.
        recordSyncConnection.pauseSync(9)
        recordSyncConnection.disconnect(context!!)
        taskSyncConnection.pauseSync(10)
        taskSyncConnection.disconnect(context!!)
    }

    /**
     * Does nothing while rootView is null.
     */
    override fun hideLoading() {
        (rootView?.findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.let {
            it.isRefreshing = false
        }
    }

    override fun showLoading() {
        (rootView?.findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.let {
            it.isRefreshing = true
        }
    }

    /**
     * Recomputes the banner, reloads the filtered records and re-evaluates the add button with the
     * same rules as initViews.
     */
    fun refreshTaskViews() {
        updateReportData()
        mPresenter.loadTaskRecordsFiltered(groupId, teamId, projectId, taskId, inspectionObjectId)
        (rootView?.findViewById(R.id.tv_add_check_record) as TextView?)?.apply {
            this.visibility = if (safetyViewModel.findTaskById(taskId)?.authority == 2) {
                View.VISIBLE
            } else {
                View.GONE
            }

            this.isEnabled = safetyViewModel.findTaskById(taskId)?.current_exec_task_id != 0L
        }
    }

    /**
     * Replaces the whole adapter list; the unfiltered results are shown the same way as the
     * filtered ones.
     */
    override fun showTaskRecords(taskRecordList: MutableList<SafetyTaskRecordBO>) {
        recordAdapter?.setList(taskRecordList)
    }

    override fun showFilteredTaskRecords(taskRecordList: MutableList<SafetyTaskRecordBO>) {
        recordAdapter?.setList(taskRecordList)
    }

    /**
     * Passes its argument to the host as the planned check time, but only when the host is
     * InspectionObjectRecordListActivity.
     */
    override fun showError(next_check_time: String) {
        (activity as? InspectionObjectRecordListActivity)?.setPlanCheckTime(next_check_time)

    }



    companion object Factory {
        /**
         * LINK_ID is stored only for a non-null linkId, and needSync defaults to no automatic
         * sync.
         */
        fun newInstance(groupId: Long, teamId: Long, projectId: Long, taskId: Long, linkId: Long?, inspectionObjectId: Long, needSync: Boolean = false): SafetyCheckRecordListFragment {
            val fragment = SafetyCheckRecordListFragment()
            val args = Bundle()
            args.putLong("GROUP_ID", groupId)
            args.putLong("TEAM_ID", teamId)
            args.putLong("PROJECT_ID", projectId)
            args.putLong("TASK_ID", taskId)
            if (linkId != null) {
                args.putLong("LINK_ID", linkId)
            }
            args.putLong("INSPECTION_OBJECT_ID", inspectionObjectId)
            args.putBoolean("NEED_SYNC", needSync)
            fragment.arguments = args
            return fragment
        }
    }
}
