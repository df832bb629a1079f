/*
 * Shows one project's house-inspection tasks in a list, and starts, pauses and reports syncs of
 * those tasks through a SyncConnection. The sync service reports back through syncListener, which
 * updates the adapter, tells the host activity (cast to ForegroundCallback) and reloads the list
 * from the database when a sync ends. The fields syncingTaskId and syncType are shared between the
 * click handlers, the listener and the timer: syncingTaskId holds the single task being synced, or
 * -1 for a whole-list sync. A Timer started in onStart and cancelled in onStop checks for task
 * updates once a minute, but only while no sync is running.
 */
package cn.nordalix.house.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncNetworkTipHelper
import cn.nordalix.house.R
import cn.nordalix.house.biz.viewmodel.TaskListViewModel
import cn.nordalix.house.domain.bo.TaskInfoBO
import cn.nordalix.house.domain.rxbus.SyncingAllEvent
import cn.nordalix.house.lifecycle.ForegroundCallback
import cn.nordalix.house.ui.activity.SelectBuildingActivity
import cn.nordalix.house.ui.adapter.HouseTaskListAdapter
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import common.ui.dialog.listener.ConfirmDialogListener
import lib.app.common.util.SyncStateUtil
import java.util.Timer
import java.util.TimerTask

class TaskListFragment : BaseFragment() {

    private var projectId: Long? = null
    private var isAutoJumpToTodo = false

    private val viewModel: TaskListViewModel by lazy {
        ViewModelProviders.of(this).get(TaskListViewModel::class.java)
    }

    private var rootView: View? = null
    private val mAdapter: HouseTaskListAdapter by lazy {
        HouseTaskListAdapter()
    }

    private var handler: Handler? = null
    private var timer: Timer? = null
    private val syncConnection = SyncConnection()
    /**
     * Passed as the type to every SyncConnection call in this class; nothing here changes it from
     * 0.
     */
    private var syncType = 0
    /**
     * Holds -1 while idle or during a whole-list sync, otherwise the id of the one task started
     * alone; see isNotSyncing and syncSingle.
     */
    private var syncingTaskId: Long = -1
    private val syncListener = object : SyncConnection.Listener {

        // Hands the per-item progress to the adapter, then sends the host two totals: first the
        // sum of every item's progress, then the sum of every item's max.
        override fun onProgress(progresses: List<SyncProgress>) {
            mAdapter.updateSyncProgress(progresses)
            var syncedBytes = 0
            progresses.forEach {
                syncedBytes += it.max
            }
            var totalBytes = 0
            progresses.forEach {
                totalBytes += it.progress
            }
            (hostActivity as ForegroundCallback).onProgress(totalBytes, syncedBytes)
        }

        // Picks its action from syncState.total. For 0 it only shows the mobile-network tip. For
        // 1, 2 and 3 it posts SyncingAllEvent(false), tells the host the matching outcome and
        // reloads the list. The done toast for 2 appears only when nothing is still running and
        // the fragment is resumed.
        override fun onStateChanged(syncState: SyncState) {
            val running = syncState.isRunning
            val msgType = syncState.total
            mAdapter.updateSyncState(syncState)
            refreshSyncState()
            when (msgType) {
                0 -> {
                    SyncNetworkTipHelper.showMobileNetworkTip(context)
                }
                1 -> {
                    RxBus.getInstance().post(SyncingAllEvent(false))
                    (hostActivity as ForegroundCallback).onSyncCancelled()
                    refreshTaskList()
                }
                2 -> {
                    RxBus.getInstance().post(SyncingAllEvent(false))
                    if (!running && isResumed) {
                        ToastUtil.showFormattedToast(hostActivity, hostActivity.getString(R.string.sync_done))
                    }
                    (hostActivity as ForegroundCallback).onSyncComplete()
                    refreshTaskList()
                }
                3 -> {
                    RxBus.getInstance().post(SyncingAllEvent(false))
                    (hostActivity as ForegroundCallback).onSyncFailed()
                    refreshTaskList()
                }
            }
        }

        override fun onMessage(msgBundle: Bundle) {
            super.onMessage(msgBundle)
        }

        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            // The task looked up here (the one this list started alone, -1 for all) is the one a
            // confirmed retry syncs.
            val taskId = syncingTaskId
            val task = viewModel.getTaskById(taskId)

            // A state that is still running is handled as a partial error: the user only gets a
            // toast hinting at a manual sync, with no dialog.
            val isPartialError = syncState.isRunning

            (hostActivity as ForegroundCallback).onSyncFailed()
            mAdapter.updateSyncState(syncState)

            if (isPartialError) {
                val e = bizException.originalThrowable
                e.printStackTrace()
                ToastUtil.showToast(hostActivity, R.string.hint_use_hand_sync)
            } else {
                // Show sync error dialog if current task list UI in foreground
                if ((hostActivity as ForegroundCallback).isForeground()) {
                    BizExceptionHelper.showExceptionDialog(hostActivity, bizException, object : ConfirmDialogListener {
                        override fun onCancel(dialog: DialogInterface) {
                            dialog.dismiss()
                        }

                        // Retries the same way as before: with syncingTaskId at -1 it syncs the
                        // whole list, otherwise it syncs again the task found when the error
                        // arrived.
                        override fun onConfirm(dialog: DialogInterface) {
                            if (isNotSyncing()) {
                                syncAll()
                            } else if (task != null) {
                                syncSingle(task)
                            }
                        }
                    })
                }
            }
        }
    }

    private fun getUserId(): Long {
        return viewModel.getCurrentTeamId()
    }

    companion object {
        private val TAG = TaskListFragment::class.java.simpleName

        val tabTag: String
            get() = TAG
    }

    /**
     * Inflates and sets up the view only once per fragment instance and returns the cached root
     * afterwards, so the listeners and the sync connection made in initView are not registered
     * twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.house_fragment_task_list, container, false)
            setPageTitle("移动验房-App-任务列表")
            initArguments()
            initView()
        }
        return rootView!!
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the connect made in initView; because the view is cached, connect runs only once
        // per instance, matching this single disconnect.
        syncConnection.disconnect(hostActivity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // isRunning returns a nullable Boolean, so comparing with true treats null as not running.
        // The list is left alone while a sync is running, and the listener reloads it when the
        // sync finishes.
        if (syncConnection.isRunning(syncType) != true) {
            refreshTaskList()
        }
    }

    override fun onStart() {
        super.onStart()
        if (handler == null) {
            // Handler() binds to the looper of the thread calling onStart, so RefreshTask can post
            // its work back to that thread from the timer thread.
            handler = Handler()
        }
        if (timer == null) {
            timer = Timer()
        }
        try {
            // First run is immediate, then every 60000 ms (one minute).
            timer?.scheduleAtFixedRate(RefreshTask(), 0, 60000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onStop() {
        super.onStop()
        // A cancelled Timer cannot be scheduled again, so it is set to null here and onStart
        // builds a new one.
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    private fun initArguments() {
        // Bundle.getLong gives 0 when the key is missing, so projectIdTemp is null only when there
        // are no arguments at all.
        val projectIdTemp = arguments?.getLong("PROJECT_ID")
        isAutoJumpToTodo = arguments?.getBoolean("is_auto_jump_to_todo_issue", false) ?: false
        if (projectIdTemp != null) {
            setProjectId(projectIdTemp)
        }
    }

    private fun initView() {
        val emptyView = layoutInflater.inflate(R.layout.layout_empty_list_hint, null, false)
        mAdapter.setEmptyView(emptyView)
        // Opens the building picker for the tapped task, passing its project id and its role types
        // from the view model.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val task = (adapter as HouseTaskListAdapter).getItem(position)
            if (task != null) {
                val taskInfoBO = TaskInfoBO(task.task_id)
                taskInfoBO.projectId = task.project_id
                taskInfoBO.roleTypeList = viewModel.getTaskRoleTypes(task.task_id)
                SelectBuildingActivity.start(activity!!, taskInfoBO)
            }
        }
        mAdapter.addChildClickViewIds(R.id.fl_sync_task)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val task = mAdapter.getItem(position)
            when (view.id) {
                R.id.fl_sync_task -> {
                    syncSingle(task)
                }
            }
        }

        rootView?.findViewById<RecyclerView>(R.id.rv_task)?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // When the connection is ready, the lambda seeds the adapter with the current state and
        // progress of a sync that may already be running.
        syncConnection.connect(hostActivity, syncType, syncListener) {
            val syncState: SyncState? = syncConnection.getSyncState(syncType)
            mAdapter.updateSyncState(syncState)
            mAdapter.updateSyncProgress(syncConnection.getProgressList(syncType))
        }

        refreshTaskList()
    }

    private fun isNotSyncing(): Boolean {
        return syncingTaskId == -1L
    }

    private fun refreshSyncState() {
        if (syncConnection.isRunning(syncType) == true) {
            SyncStateUtil.setSyncing(activity, true)
        } else {
            SyncStateUtil.setSyncing(activity, false)
        }
    }

    /**
     * 同步某个工程下的任务
     *
     */
    private fun syncTasks(list: List<HouseTask>) {
        // 同步前检查存储权限
        val activity = hostActivity
        if (activity != null && PermissionHelper.needStoragePermission(activity)) {
            AlertDialogs.showWritePermissionDialog(activity)
            return
        }

        val plan: SyncPlan = viewModel.buildSyncPlan(list.first().project_id, getUserId(), list)
        syncConnection.startSync(plan)
    }

    private fun setSyncingTaskId(taskId: Long) {
        syncingTaskId = taskId
        mAdapter.setSelectedTaskId(syncingTaskId)
    }

    /**
     * With a network, the task list is pulled from the server first and reloaded in the callback;
     * offline, it is reloaded from the database right away. loadTasks then runs the auto-sync
     * check either way.
     */
    fun setProjectId(projectId: Long) {
        this.projectId = projectId
        if (NetworkUtil.isNetworkAvailable(context)) {
            viewModel.pullTaskListOnline {
                refreshTaskList()
                loadTasks()
            }
        } else {
            refreshTaskList()
            loadTasks()
        }
    }

    fun loadTasks(isLoadServer: Boolean = true) {
        // The auto-jump flag is used up by the first call: that call skips initAutoSync and clears
        // the flag, and later calls run it.
        if (!isAutoJumpToTodo) {
            viewModel.initAutoSync(fragmentManager, syncConnection, getUserId(), mAdapter.data, isLoadServer)
        } else {
            isAutoJumpToTodo = false
        }
    }

    fun refreshTaskList() {
        // The session is cleared before the early return, so reads after this call see fresh
        // database rows even when no project id is set.
        DbManager.getInstance().clearSession()
        if (projectId == null) return

        val taskList: List<HouseTask> = viewModel.loadProjectTasks(projectId!!)
        mAdapter.setList(taskList.toMutableList())
    }

    /**
     * True when any task that filterValidTasks keeps has need_update set. Needs projectId to be
     * set.
     */
    fun needShowSyncHint(): Boolean {
        val taskList: List<HouseTask> = viewModel.loadProjectTasks(projectId!!)
        val validTasks = viewModel.filterValidTasks(taskList)
        for (task in validTasks) {
            if (task.need_update) {
                return true
            }
        }
        return false
    }

    fun syncAll() {
        if (mAdapter.getItemCount() == 0) {
            return
        }

        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            AlertDialogs.showNoNetworkDialog(hostActivity)
            return
        }

        // While any sync is running, pressing sync-all pauses it instead of starting a new one.
        if (syncConnection.isRunning(syncType) == true) {
            markPageStart()
        } else {
            SetDownloadPassAuditPhotoDialogFragment.show(fragmentManager) {
                // Set to -1 before starting, so a later error retry syncs the whole list and
                // syncSingle treats no single task as the one syncing.
                setSyncingTaskId(-1)
                val validTasks = viewModel.filterValidTasks(mAdapter.data)
                if (validTasks.isNotEmpty()) {
                    syncTasks(validTasks)
                    RxBus.getInstance().post(SyncingAllEvent(true))
                }
            }
        }
    }

    fun markPageStart() {
        syncConnection.pauseSync(syncType)
    }

    private fun syncSingle(task: HouseTask) {
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            AlertDialogs.showNoNetworkDialog(hostActivity)
            return
        }

        // 同步前检查存储权限
        val activity = hostActivity
        if (activity != null && PermissionHelper.needStoragePermission(activity)) {
            AlertDialogs.showWritePermissionDialog(activity)
            return
        }

        // While a sync runs, only a tap on the task being synced pauses it. For example, with
        // syncingTaskId 42, tapping task 42 pauses the sync, while tapping task 7, or any task
        // during a whole-list sync (-1), does nothing.
        if (syncConnection.isRunning(syncType) == true) {
            val syncingTaskId = task.task_id
            if (syncingTaskId != null && syncingTaskId == this.syncingTaskId) {
                markPageStart()
            }
        } else {
            SetDownloadPassAuditPhotoDialogFragment.show(fragmentManager) {
                setSyncingTaskId(task.task_id)
                syncTasks(listOf(task))
            }
        }
    }

    /**
     * Runs on the Timer thread and posts to handler, so the adapter and view model are used on the
     * handler's thread. Update checks are skipped during a sync or without a network, and the list
     * reloads when the check's callback runs.
     */
    internal inner class RefreshTask : TimerTask() {
        override fun run() {
            if (handler == null) return
            handler?.post(Runnable {
                if (syncConnection.isRunning(syncType) != true) {
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        viewModel.checkTaskUpdates(mAdapter.data) {
                            refreshTaskList()
                        }
                    }
                }
            })
        }
    }
}
