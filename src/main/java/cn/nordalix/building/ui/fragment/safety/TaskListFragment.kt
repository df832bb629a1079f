/*
 * Shows the current project's tasks in two lists, split by the view model into regular tasks and
 * forbidden (out-of-date) ones, and drives their syncing through a SyncConnection bound between
 * onStart and onStop. Callbacks from syncListener update both adapters and are turned into numeric
 * status codes that go to the host activity, which is cast to SyncView. A Timer started in onStart
 * or onResume and cancelled in onPause posts to a main-thread Handler every minute to check for
 * task updates while no sync runs. Tapping a task either opens CheckActivity or, when SOURCE_FLAG
 * is 1, opens a category picker whose result under request 107 goes back to ChooseTaskActivity.
 */
package cn.nordalix.building.ui.fragment.safety

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizsync.adapter.SyncAdapter
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.building.R
import cn.nordalix.building.data.area.UserSessionManager
import cn.nordalix.building.data.area.CategoryManager
import cn.nordalix.building.sync.SyncView
import cn.nordalix.building.sync.BuildingSyncState
import cn.nordalix.building.biz.vm.TaskListViewModel
import cn.nordalix.building.notice.FilterKeys
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.building.ui.CheckActivity
import cn.nordalix.building.ui.adapter.BuildingTaskListAdapter
import cn.nordalix.building.ui.activity.safety.ChooseTaskActivity
import cn.nordalix.building.ui.activity.safety.MainActivity
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.EmptyView
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.materialshowcaseview.MaterialShowcaseView
import com.alibaba.android.arouter.launcher.ARouter
import common.ui.dialog.listener.ConfirmDialogListener
import common.base.util.log.Logger
import kotlinx.android.synthetic.main.building_fragment_building_task.*
import java.util.Timer
import java.util.TimerTask

class TaskListFragment : BaseFragment() {

    /**
     * Scoped to this fragment and created lazily, so it is only built on first use, after the
     * fragment is attached.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(TaskListViewModel::class.java) }
    /**
     * Holds the tasks that are not forbidden; initView replaces this instance, so listeners are
     * set on the adapter the RecyclerView actually uses.
     */
    private var taskAdapter = BuildingTaskListAdapter()
    private var outOfDateAdapter = BuildingTaskListAdapter()
    private val syncConnection = SyncConnection()
    /**
     * Read once and reused both in every sync plan and as the id given to
     * BuildingSyncState.setCurrentTaskId.
     */
    private val groupId by lazy { viewModel.getTeamId() }
    /**
     * 1 puts openTaskCheck into picking mode; any other value, including the default 0 when
     * arguments are absent, opens the check screen.
     */
    private val sourceFlag by lazy { arguments?.getInt("SOURCE_FLAG", 0) ?: 0 }
    /**
     * Created in onStart on the main thread; RefreshTask runs on the Timer's own thread and must
     * post UI work through this handler.
     */
    private var handler: Handler? = null
    private var timer: Timer? = null
    private val date by lazy { arguments?.getInt("DATE", 0) ?: 0 }
    /**
     * Remembered in picking mode so onActivityResult can return its task_id; 0 is sent when it is
     * null.
     */
    private var selectedTask: BuildingTask? = null

    companion object {
        private val TAG = TaskListFragment::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        fun newInstance(sourceFlag: Int, date: String): TaskListFragment {
            val bundle = Bundle()
            bundle.putInt("SOURCE_FLAG", sourceFlag)
            bundle.putString("DATE", date)
            return TaskListFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Request 107 is the category picker launched by openTaskCheck; the chosen keys are forwarded
     * only when the host is ChooseTaskActivity, with an empty list if the result carries none.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            if (hostActivity is ChooseTaskActivity) {
                val keyArrayList = data?.getStringArrayListExtra("CATEGORY_KEY_ARRAY_LIST")
                        ?: arrayListOf()
                (hostActivity as? ChooseTaskActivity)?.finishWithResult(
                        selectedTask?.task_id ?: 0, keyArrayList)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.building_fragment_building_task, container, false)
    }

    override fun onPause() {
        // A cancelled Timer cannot be reused, so it is dropped here and a new one is created at
        // the next onStart or onResume. Until then no periodic refresh runs.
        timer?.cancel()
        timer?.purge()
        timer = null

        super.onPause()
    }

    /**
     * Schedules only when timer is null, so a timer onStart already scheduled is not given a
     * second RefreshTask; the first run is immediate, then every 60 * 1000 = 60,000 ms.
     */
    override fun onResume() {
        super.onResume()
        if (timer == null) {
            timer = Timer()
            timer?.scheduleAtFixedRate(RefreshTask(), 0, 60 * 1000)
        }
        updateSyncState()
        refreshTaskLists()
    }

    /**
     * After onStop, onPause has already nulled the timer, so a fresh Timer is built here; the
     * connection is opened with a callback that re-reads the sync state.
     */
    override fun onStart() {
        super.onStart()
        if (handler == null) {
            handler = Handler()
        }
        if (timer == null) {
            timer = Timer()
        }
        // Timer.scheduleAtFixedRate throws IllegalStateException for a cancelled timer or an
        // already scheduled task; catching it keeps onStart from failing.
        try {
            // 延迟0毫秒(即立刻)执行该Task，之后每隔1分钟执行一次
            timer?.scheduleAtFixedRate(RefreshTask(), 0, 60 * 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        syncConnection.connect(hostActivity, getSyncMode(), this.syncListener) { updateSyncState() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStop() {
        super.onStop()
        syncConnection.disconnect(hostActivity)
    }

    /**
     * Empties both lists and hides the out-of-date header; the data comes back only on the next
     * refreshTaskLists.
     */
    fun reportPageView() {
        taskAdapter.replaceData(emptyList())
        outOfDateAdapter.replaceData(emptyList())
        tv_out_of_date_state?.visibility = View.GONE
        collapseOutOfDateTasks()
    }

    /**
     * context!! throws if the fragment is detached, so this must only run while attached, as from
     * the header click.
     */
    private fun showOutOfDateTasks() {
        rv_out_of_date_task?.visibility = View.VISIBLE
        tv_out_of_date_state?.text = resources.getText(R.string.building_out_of_date_task_close)
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_black_expand_up)
        // This is IMPORTANT, otherwise the drawable is not rendered!
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_out_of_date_state?.setCompoundDrawables(null, null, drawable, null)
    }

    fun collapseOutOfDateTasks() {
        rv_out_of_date_task?.visibility = View.GONE
        tv_out_of_date_state?.text = resources.getText(R.string.building_out_of_date_task_expand)
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_black_expand_down)
        // This is IMPORTANT, otherwise the drawable is not rendered!
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_out_of_date_state?.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Clicking the empty view resets the single-use showcase for the sync-all button so its hint
     * can show again, then asks the host to reload.
     */
    private fun initView() {
        val taskEmptyView = EmptyView.createView(
                layoutInflater,
                context,
                textRes = R.string.empty_view_sync_task,
                iconRes = R.drawable.ic_help_outline
        ) {
            MaterialShowcaseView.resetSingleUse(activity, FilterKeys.getSyncAllButtonKey())
            (hostActivity as SyncView).refreshList()
        }
        taskAdapter = BuildingTaskListAdapter()
        taskAdapter.setEmptyView(taskEmptyView)
        taskAdapter.listener = object : SyncAdapter.OnItemActionListener<BuildingTask> {

            override fun onItemClick(task: BuildingTask) {
                openTaskCheck(task)
            }

            override fun onStopSync(item: BuildingTask) {
                stopSync()
            }

            override fun onStartSync(item: BuildingTask) {
                syncSelectedTask(item)
            }
        }

        // Change animations are disabled so the frequent progress updates rebind rows in place
        // instead of cross-fading them.
        rv_task.layoutManager = LinearLayoutManager(activity)
        rv_task.adapter = taskAdapter
        (rv_task.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        outOfDateAdapter = BuildingTaskListAdapter()
        outOfDateAdapter.listener = object :
            SyncAdapter.OnItemActionListener<BuildingTask> {

            override fun onItemClick(item: BuildingTask) {
                openTaskCheck(item)
            }

            override fun onStopSync(item: BuildingTask) {
                stopSync()
            }

            // Clearing the main list's selection keeps only the out-of-date row marked as
            // selected.
            override fun onStartSync(item: BuildingTask) {
                syncOutOfDateTask(item)
                taskAdapter.clearSelection()
            }
        }
        rv_out_of_date_task?.layoutManager = LinearLayoutManager(activity)
        rv_out_of_date_task?.adapter = outOfDateAdapter
        (rv_out_of_date_task?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Toggles on the list's current visibility; a missing list view counts as collapsed and is
        // expanded.
        tv_out_of_date_state?.setOnClickListener {
            if (rv_out_of_date_task != null && rv_out_of_date_task.visibility == View.VISIBLE) {
                collapseOutOfDateTasks()
            } else {
                showOutOfDateTasks()
            }
        }
    }

    /**
     * A null state from the connection gives onSyncStateChanged(null), which falls back to working
     * out the status from the loaded tasks.
     */
    fun updateSyncState() {
        val syncMode = getSyncMode()
        val state = syncConnection.getSyncState(syncMode)
        taskAdapter.updateState(state)
        taskAdapter.updateProgress(syncConnection.getProgressList(syncMode))
        onSyncStateChanged(state?.total)
    }

    private fun stopSync() {
        syncConnection.pauseSync(getSyncMode())
    }

    private fun showSyncDone() {
        (hostActivity as SyncView).showEmptyView()
        ToastUtil.showFormattedToast(hostActivity, hostActivity.getString(R.string.sync_done))
    }

    /**
     * Status 3 if any non-forbidden task has need_update, else 2; for example two tasks with one
     * needing update give 3, and a null or empty list gives 2.
     */
    private fun updateSyncStatus(list: List<BuildingTask>?) {
        val needDownload = viewModel.filterOutForbidden(list ?: listOf()).any { t ->
            t.need_update
        }
        if (needDownload) {
            setSyncStatus(3)
        } else {
            setSyncStatus(2)
        }
    }

    /**
     * 0 when the current task type is supported, 1 otherwise; every connection query uses this, so
     * state, pause and start all refer to the same mode.
     */
    private fun getSyncMode(): Int {
        return if (!TaskTypeHelper.isCurrentTypeSupported()) 1 else 0
    }

    private val syncListener = object :
        SyncConnection.Listener {
        override fun onStateChanged(syncState: SyncState) {
            val running = syncState.isRunning

            // The state's total field is used as the mode code and its message as the task id.
            val mode = syncState.total
            taskAdapter.changeMode(mode)
            val taskId = syncState.message.toLong()
            val task = viewModel.getTaskById(taskId)
            // The out-of-date adapter only gets the new mode when the task reported belongs to the
            // forbidden list.
            task?.let {
                if (viewModel.isForbidden(task)) {
                    outOfDateAdapter.changeMode(mode)
                }
            }
            onSyncStateChanged(mode)

            // Modes 1 to 3 reload the lists; mode 2 with nothing running also shows the done toast
            // and the host's empty view; mode 0 reloads nothing.
            when (syncState.total) {
                1 -> {
                    refreshTaskLists()
                }
                2 -> {
                    if (!running) {
                        showSyncDone()
                    }
                    refreshTaskLists()
                }
                3 -> {
                    refreshTaskLists()
                }
            }
        }

        override fun onProgress(progresses: List<SyncProgress>) {
            taskAdapter.updateProgress(progresses)
            outOfDateAdapter.updateProgress(progresses)
            // Sums max and progress over all entries: (max 10, progress 4) and (max 5, progress 5)
            // give allCount 15 and doneCount 9.
            val (allCount, doneCount) = progresses.fold(0 to 0) { p, t ->
                t.max + p.first to t.progress + p.second
            }
            (hostActivity as SyncView).showSyncProgressDetail(doneCount, allCount)
        }

        override fun onMessage(msgBundle: Bundle) {
            super.onMessage(msgBundle)
        }

        override fun onError(e: BizException, syncState: SyncState, bundle: Bundle) {
            val taskId = syncState.message.toLong()
            val task = viewModel.getTaskById(taskId)
            val isManual = syncState.isRunning
            handleSyncError(isManual, task, e)
        }
    }

    /**
     * Both adapters are switched to mode 3 first. When isManual is false, a dialog appears only if
     * the host is in the foreground, and confirming retries: a sync-all restarts through
     * markPageStart, a single task goes back to the sync path for its list. When true, only a hint
     * toast is shown.
     */
    private fun handleSyncError(isManual: Boolean, task: BuildingTask?, exception: BizException) {
        updateSyncStatus(taskAdapter.data)
        taskAdapter.changeMode(3)
        outOfDateAdapter.changeMode(3)

        if (!isManual) {
            if (!(hostActivity as SyncView).isForeground()) {
                return
            }
            BizExceptionHelper.showExceptionDialog(hostActivity, exception, object :
                ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    if (taskAdapter.isSyncingAll) {
                        markPageStart()
                    } else {
                        task?.let {
                            if (viewModel.isForbidden(task)) {
                                syncOutOfDateTask(it)
                            } else {
                                syncSelectedTask(it)
                            }
                        }
                    }
                }
            })
        } else {
            exception.originalThrowable.printStackTrace()
            ToastUtil.showToast(hostActivity, R.string.hint_use_hand_sync)
        }
    }

    /**
     * Maps the mode to host status codes: 0 gives 1 when syncing all, else 0; 1 gives 4; 2, 3 and
     * null give 2 or 3 from updateSyncStatus; other values change nothing.
     */
    private fun onSyncStateChanged(mode: Int?) {
        if (mode == null) {
            updateSyncStatus(taskAdapter.data)
        } else {
            when (mode) {
                0 -> if (taskAdapter.isSyncingAll) {
                    setSyncStatus(1)
                } else {
                    setSyncStatus(0)
                }
                1 -> setSyncStatus(4)
                2, 3 -> {
                    updateSyncStatus(taskAdapter.data)
                }
                else -> {
                }
            }
        }
    }

    private fun setSyncStatus(state: Int) {
        (hostActivity as SyncView).showSyncProgress(state)
    }

    /**
     * Created for each schedule call; each run skips work while a sync of the current mode is
     * running.
     */
    inner class RefreshTask : TimerTask() {

        override fun run() {
            handler?.post(object : Runnable {
                override fun run() {
                    // 进入任务列表后会每分钟进行一次更新检测
                    // 如果当前有同步线程，更新任务不执行
                    if (syncConnection.isRunning(getSyncMode()) == true) {
                        return
                    }
                    // Without a network the check is skipped until the next minute; after an
                    // update the lists are reloaded.
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        viewModel.updateTasksIfNeeded(this@TaskListFragment, taskAdapter.data) {
                            refreshTaskLists()
                        }
                    }
                }
            })
        }
    }

    // 判断网络连接状态和是否完成同步，执行相应操作
    fun markPageStart() {
        // Throws if no project is set. Checks run in order: no tasks, no network, missing storage
        // permission, each stopping with a message.
        val projectId = UserSessionManager.getInstance().projectId!!

        if (taskAdapter.itemCount == 0) {
            ToastUtil.showFormattedToast(hostActivity,
                    getString(R.string.building_you_have_no_task)
            )
            return
        }

        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            AlertDialogs.showNoNetworkDialog(
                    hostActivity
            )
            return
        }

        if (PermissionHelper.needStoragePermission(hostActivity)) {
            AlertDialogs.showWritePermissionDialog(
                    hostActivity
            )
            return
        }

        // While running, a second call acts as a stop, but only for a sync-all whose adapter
        // reports idle; otherwise it does nothing.
        if (syncConnection.isRunning(getSyncMode()) == true) {
            if (taskAdapter.isIdle && taskAdapter.isSyncingAll) {
                stopSync()
                updateSyncStatus(taskAdapter.data)
            }
        } else {
            // Forbidden tasks are left out of a sync-all; if any exist, a notice stays up for
            // 7,000 ms before the remaining tasks are synced.
            val forbiddenCount = viewModel.filterForbidden(taskAdapter.data).size
            if (forbiddenCount > 0) {
                ToastUtil.showToastWithDuration(hostActivity, R.string.building_sync_all_msg, 7_000)
            }
            taskAdapter.clearSelection()
            val syncTasks = viewModel.filterOutForbidden(taskAdapter.data)
            if (syncTasks.isNotEmpty()) {
                syncAllTasks(projectId, syncTasks)
            }
        }
    }

    /**
     * Unlike syncAllTasks it does not set status 0 or 1 first; only syncOutOfDateTask uses it.
     */
    private fun syncTasks(projectId: Long, tasks: List<BuildingTask>) {
        val plan = viewModel.buildSyncPlan(context!!, projectId, groupId, tasks)
        syncConnection.startSync(plan)
    }

    /**
     * Sets the starting status through onSyncStateChanged(0) before the plan is sent, so the host
     * shows sync-all or single-task status at once.
     */
    private fun syncAllTasks(projectId: Long, tasks: List<BuildingTask>) {
        onSyncStateChanged(0)
        val plan = viewModel.buildSyncPlan(context!!, projectId, groupId, tasks)
        syncConnection.startSync(plan)
    }

    // 加载任务，并更新界面
    fun refreshTaskLists() {
        Logger.debug("control:list refresh")
        val projectId = UserSessionManager.getInstance().projectId
        // Without a project id nothing is loaded and the lists keep their contents.
        projectId?.let { pId ->
            val list = viewModel.loadTasksByProject(pId)

            val filteredList = viewModel.filterOutForbidden(list)
            val outOfDateList = viewModel.filterForbidden(list)

            taskAdapter.replaceData(filteredList.toMutableList())
            outOfDateAdapter.replaceData(outOfDateList.toMutableList())
            tv_out_of_date_state?.visibility = if (ListUtils.isEmpty(outOfDateList)) View.GONE else View.VISIBLE

            // Publishes the current ids and the non-forbidden tasks to the shared
            // BuildingSyncState.
            BuildingSyncState.setCurrentTaskId(groupId)
            BuildingSyncState.setCurrentProjectId(pId)
            BuildingSyncState.buildingTasks = viewModel.filterOutForbidden(list)

            // During a running sync the status comes from sync callbacks instead, so it is not
            // overwritten from task data here.
            if (syncConnection.isRunning(getSyncMode()) != true) {
                updateSyncStatus(list)
            }

            (activity as? MainActivity)?.setTaskTabHintVisible(
                    filteredList.any { it.need_update }
            )
        }
    }

    /**
     * Checks network then storage permission, marks the row and syncs a one-item list through
     * syncAllTasks, so the host status updates as for sync-all.
     */
    private fun syncSelectedTask(task: BuildingTask) {
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            AlertDialogs.showNoNetworkDialog(
                    hostActivity
            )
            return
        }
        if (PermissionHelper.needStoragePermission(hostActivity)) {
            AlertDialogs.showWritePermissionDialog(
                    hostActivity
            )
            return
        }
        taskAdapter.selectItem(task)
        val projectId = UserSessionManager.getInstance().projectId
        syncAllTasks(projectId, listOf(task))
    }

    /**
     * Only the network is checked here, not storage permission, and the sync goes through
     * syncTasks without a starting status.
     */
    private fun syncOutOfDateTask(task: BuildingTask) {
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            AlertDialogs.showNoNetworkDialog(
                    hostActivity
            )
            return
        }
        outOfDateAdapter.selectItem(task)
        val projectId = UserSessionManager.getInstance().projectId
        syncTasks(projectId, listOf(task))
    }


    // 进入检查界面
    private fun openTaskCheck(task: BuildingTask) {
        // In picking mode the task's category keys are collected; a null or empty result shows a
        // toast, otherwise the picker opens with the first key as CATEGORY_IDS and request code
        // 107.
        if (sourceFlag == 1) { // 选择一个任务后，进入检查项的选择界面
            selectedTask = task
            val categoryManager = CategoryManager.getInstance()
            val businessInfo = UserSessionManager.getInstance()
            val categories = categoryManager.getCategoriesForTasks(
                    businessInfo.projectId, task
            )
            var keys: ArrayList<String>? = null
            categories?.let {
                keys = ArrayList()
                categories.mapTo(keys!!) { it.key }
            }
            if (keys == null || keys!!.isEmpty()) {
                ToastUtil.showFormattedToast(hostActivity, "该任务暂无检查项")
            } else {
                val bundle = Bundle()
                bundle.putBoolean("IS_SHOW_CATEGORY_ONLY", false)
                bundle.putBoolean("IS_SELECT_LEAF_ONLY", true)
                bundle.putBoolean("IS_CAN_SELECT_ALL", true)
                bundle.putString("TITLE", "请选择检查项")
                bundle.putString("CATEGORY_IDS", keys!![0])
                ARouter.getInstance()
                        .build("/publicui/activity/select_multi_category")
                        .with(bundle)
                        .navigation(hostActivity, 107)
            }

        } else {
            // Outside picking mode the check screen opens with the task id and no other extras.
            CheckActivity.launch(hostActivity, task.task_id, null, null, null)
        }
    }
}
