/*
 * Shows the current project's building tasks in two lists: tasks that can be synced, and a
 * collapsible list of out-of-date tasks. It also starts and stops syncing them through a
 * SyncConnection and reports sync state to the host activity. The fragment connects in onStart and
 * disconnects in onDestroy. Between those calls, syncListener callbacks reload the lists, update
 * adapter modes and push numeric states to the host through SyncView. While the fragment is
 * resumed, a Timer posts RefreshTask to the main thread every minute, and it asks the view model
 * to refresh tasks when no sync is running.
 */
package cn.nordalix.building.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import common.ui.dialog.listener.ConfirmDialogListener
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.adapter.SyncAdapter.OnItemActionListener
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncNetworkTipHelper
import cn.nordalix.building.R
import cn.nordalix.building.data.area.UserSessionManager
import cn.nordalix.building.sync.BuildingSyncState
import cn.nordalix.building.biz.sync.SyncView
import cn.nordalix.building.biz.vm.TaskListViewModel
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.building.ui.CheckActivity
import cn.nordalix.building.ui.activity.main.MainActivity
import cn.nordalix.building.ui.adapter.BuildingTaskListAdapter
import cn.nordalix.building.util.ShowcaseIdUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.EmptyView
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.materialshowcaseview.MaterialShowcaseView
import kotlinx.android.synthetic.main.building_fragment_building_task.*
import java.util.Collections
import java.util.Timer
import java.util.TimerTask

class TaskListFragment : BaseFragment() {
    private val viewModel: TaskListViewModel by lazy {
        ViewModelProviders.of(this).get(TaskListViewModel::class.java)
    }
    /**
     * Placeholder instance so calls before onViewCreated have an adapter; initView replaces it
     * with one that has the empty view and item listener attached.
     */
    private var taskAdapter: BuildingTaskListAdapter = BuildingTaskListAdapter()
    private var outOfDateTaskAdapter: BuildingTaskListAdapter = BuildingTaskListAdapter()
    private val syncConnection = SyncConnection()
    /**
     * Resolved on first use and then fixed for the fragment's life, so a later change in the view
     * model's team id is not picked up here.
     */
    private val groupId: Long by lazy { viewModel.getTeamId() }

    /**
     * Created in onStart on the main thread, so RefreshTask's posted blocks run on that thread
     * even though the Timer fires on its own thread.
     */
    private var handler: Handler? = null
    private var timer: Timer? = null
    /**
     * Read from the CATEGORY_CLS argument; 0 means no category filter, any other value keeps only
     * tasks whose category_cls matches.
     */
    private var categoryCls: Int = 0

    companion object {
        val tag: String = TaskListFragment::class.java.simpleName!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.building_fragment_building_task, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        syncConnection.disconnect(hostActivity)
    }

    override fun onPause() {
        // cancel stops further ticks and purge drops the cancelled task. Nulling the field makes
        // the next onResume or onStart build a new Timer instead of reusing the dead one.
        timer?.cancel()
        timer?.purge()
        timer = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (timer == null) {
            timer = Timer()
            try {
                // Zero delay runs the first refresh at once, then repeats every 60,000 ms; a
                // scheduling failure is only logged.
                timer?.scheduleAtFixedRate(RefreshTask(), 0, 1000 * 60L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        refreshSyncStatus()
        reloadTasks()
    }

    override fun onStart() {
        super.onStart()
        if (handler == null) {
            handler = Handler()
        }
        if (timer == null) {
            timer = Timer()
        }
        try {
            // Unlike onResume, this schedules whether or not a Timer already existed.
            timer?.scheduleAtFixedRate(RefreshTask(), 0, 1000 * 60L)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The trailing block runs once the connection is ready and pulls the current state and
        // progress into the list and host.
        syncConnection.connect(hostActivity, getSyncType(), syncListener) {
            refreshSyncStatus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without arguments.
        categoryCls = arguments!!.getInt("CATEGORY_CLS", 0)
        initView()
    }

    private fun showOutOfDateTasks() {
        rv_out_of_date_task?.visibility = View.VISIBLE
        tv_out_of_date_state?.text = resources.getText(R.string.building_out_of_date_task_close)
        val drawableUp = ContextCompat.getDrawable(context!!, R.drawable.ic_black_expand_up)
        drawableUp?.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
        tv_out_of_date_state?.setCompoundDrawables(null, null, drawableUp, null)
    }

    private fun collapseOutOfDateTasks() {
        rv_out_of_date_task?.visibility = View.GONE
        tv_out_of_date_state?.text = resources.getText(R.string.building_out_of_date_task_expand)
        val drawableDown = ContextCompat.getDrawable(context!!, R.drawable.ic_black_expand_down)
        drawableDown?.setBounds(0, 0, drawableDown.minimumWidth, drawableDown.minimumHeight)
        tv_out_of_date_state?.setCompoundDrawables(null, null, drawableDown, null)
    }

    /**
     * Online, the reload, tip update and sync start wait for pullTaskListOnline's callback;
     * offline they run at once on local data. The out-of-date list collapses immediately in both
     * cases, before that callback.
     */
    fun applyChangeProject() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            viewModel.pullTaskListOnline(activity!!) {
                reloadTasks()
                updateMainTip()
                viewModel.startSync(context!!, syncConnection)
            }
        } else {
            reloadTasks()
            updateMainTip()
            viewModel.startSync(context!!, syncConnection)
        }
        collapseOutOfDateTasks()
    }

    fun clearTasks() {
        // Clears both lists and hides the out-of-date header so a project switch shows nothing
        // stale until reloadTasks runs.
        taskAdapter.setList(null as Collection<BuildingTask>?)
        outOfDateTaskAdapter.setList(Collections.emptyList<BuildingTask>())
        tv_out_of_date_state?.visibility = View.GONE
        collapseOutOfDateTasks()
    }

    /**
     * Throws if no project is selected.
     */
    fun syncAll() {
        val projectId = UserSessionManager.getInstance().projectId!!

        if (taskAdapter.getItemCount() == 0) {
            ToastUtil.showToast(hostActivity, getString(R.string.building_you_have_no_task))
            return
        }

        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            AlertDialogs.showNoNetworkDialog(hostActivity)
            return
        }

        // While this sync type runs, tapping again pauses it only if the adapter is idle and in
        // sync-all mode; otherwise the tap is ignored. Either way no new plan starts.
        if (syncConnection.isRunning(getSyncType()) == true) {
            if (taskAdapter.isIdle && taskAdapter.isSyncingAll) {
                stopSync()
                updateSyncAction(taskAdapter.data)
            }
            return
        }

        // Out-of-date tasks are never part of a sync-all; a 7000 ms toast tells the user they were
        // left out.
        if (!viewModel.filterForbidden(taskAdapter.data).isEmpty()) {
            ToastUtil.showToastWithDuration(hostActivity, R.string.building_sync_all_msg, 7000)
        }

        taskAdapter.clearSelection()
        val readySyncTaskList = viewModel.filterOutForbidden(taskAdapter.data)
        if (readySyncTaskList.isNotEmpty()) {
            startSyncPlanFromZero(projectId, readySyncTaskList)
        }
    }

    /**
     * Starts without resetting the host state. Used for out-of-date tasks, so the host keeps its
     * current sync-all or idle state.
     */
    private fun startSyncPlan(projectId: Long, task: List<BuildingTask>) {
        val plan = viewModel.buildSyncPlan(context!!, projectId, groupId, task)
        syncConnection.startSync(plan)
    }

    private fun startSyncPlanFromZero(projectId: Long, task: List<BuildingTask>) {
        // Pushes state 1 to the host if the adapter is syncing all, else 0, before the plan
        // starts.
        handleSyncState(0)
        val plan = viewModel.buildSyncPlan(context!!, projectId, groupId, task)
        syncConnection.startSync(plan)
    }

    private fun updateMainTip() {
        val projectId = UserSessionManager.getInstance().projectId
        if (projectId != null) {
            val tasks = viewModel.loadTasksByProject(projectId)
            (activity as? MainActivity)?.showNoTaskTip(tasks.isEmpty())
        }
    }

    /**
     * Does nothing without a project. Otherwise it splits the project's tasks into syncable and
     * out-of-date lists and applies the category filter to each. Example: with categoryCls 2, only
     * tasks with category_cls 2 reach either adapter.
     */
    fun reloadTasks() {
        val projectId = UserSessionManager.getInstance().projectId
        if (projectId != null) {
            var tasks = viewModel.loadTasksByProject(projectId)
            var normalTask = viewModel.filterOutForbidden(tasks)
            var outOfDateTask = viewModel.filterForbidden(tasks)
            if (categoryCls != 0) {
                tasks = tasks.filter { it.category_cls == categoryCls }
                normalTask = normalTask.filter { it.category_cls == categoryCls }
                outOfDateTask = outOfDateTask.filter { it.category_cls == categoryCls }
            }
            taskAdapter.setList(normalTask.toMutableList())
            outOfDateTaskAdapter.setList(outOfDateTask.toMutableList())
            // The header toggle is visible only when there are out-of-date tasks to expand.
            tv_out_of_date_state?.visibility = if (ListUtils.isEmpty(outOfDateTask)) View.GONE else View.VISIBLE

            BuildingSyncState.setCurrentTaskId(groupId)
            BuildingSyncState.setCurrentProjectId(projectId)
            // Shared sync state receives the category-filtered list without out-of-date tasks, the
            // same set shown in taskAdapter.
            BuildingSyncState.buildingTasks = viewModel.filterOutForbidden(tasks)

            // While a sync runs, the host's action state comes from sync callbacks, so the reload
            // must not overwrite it.
            if (syncConnection.isRunning(getSyncType()) != true) {
                updateSyncAction(tasks)
            }
        }
    }

    private fun syncOutOfDateTask(task: BuildingTask) {
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            AlertDialogs.showNoNetworkDialog(hostActivity)
            return
        }
        outOfDateTaskAdapter.selectItem(task)
        val projectId = UserSessionManager.getInstance().projectId
        // Syncs only this one task, without a zero reset; the list's other selection is cleared by
        // the caller.
        startSyncPlan(projectId, listOf(task))
    }

    private fun syncTaskNow(task: BuildingTask) {
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            AlertDialogs.showNoNetworkDialog(hostActivity)
            return
        }
        taskAdapter.selectItem(task)
        val projectId = UserSessionManager.getInstance().projectId
        // A single task from the main list restarts state from zero like a sync-all.
        startSyncPlanFromZero(projectId, listOf(task))
    }

    /**
     * Out-of-date tasks are ignored. If any remaining task has need_update the host gets state 3,
     * otherwise 2; an empty list gives 2.
     */
    private fun updateSyncAction(tasks: List<BuildingTask>) {
        val filteredTasks = viewModel.filterOutForbidden(tasks)

        var hasUpdated = false
        for (task in filteredTasks) {
            if (task.need_update) {
                hasUpdated = true
                break
            }
        }

        if (hasUpdated) {
            notifySyncState(3)
        } else {
            notifySyncState(2)
        }
    }

    // Sync type depends on the building sync setting
    private fun getSyncType(): Int {
        // This value is the key passed to isRunning, pauseSync, getSyncState and getProgressList,
        // so every call in this class uses the same sync type.
        return if (TaskTypeHelper.isCurrentTypeSupported()) 0 else 1
    }

    private fun stopSync() {
        syncConnection.pauseSync(getSyncType())
    }

    private fun initView() {
        val host = hostActivity
        if (host != null) {
            // Returning here leaves both RecyclerViews without adapters and the header without a
            // click listener for this view.
            if (PermissionHelper.needStoragePermission(host)) {
                AlertDialogs.showWritePermissionDialog(hostActivity)
                return
            }
        }

        val emptyView = EmptyView.createView(
                layoutInflater, context, R.string.empty_view_sync_task, R.drawable.ic_help_outline
        ) {
            // Resets the single-use showcase so the sync guide can show again from the empty view.
            MaterialShowcaseView.resetSingleUse(activity, ShowcaseIdUtil.getSyncAllShowcaseId())
            (hostActivity as SyncView).showSyncGuide()
        }

        taskAdapter = BuildingTaskListAdapter().apply {
            setEmptyView(emptyView)
            listener = object : OnItemActionListener<BuildingTask> {
                override fun onItemClick(item: BuildingTask) {
                    CheckActivity.launch(hostActivity, item.task_id, null, null, item.category_cls)
                }

                override fun onStartSync(item: BuildingTask) {
                    syncTaskNow(item)
                }

                override fun onStopSync(item: BuildingTask) {
                    stopSync()
                }
            }
        }
        rv_task.layoutManager = LinearLayoutManager(activity)
        rv_task.adapter = taskAdapter
        (rv_task.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        outOfDateTaskAdapter = BuildingTaskListAdapter().apply {
            listener = object : OnItemActionListener<BuildingTask> {
                override fun onItemClick(item: BuildingTask) {
                    CheckActivity.launch(hostActivity, item.task_id, null, null, item.category_cls)
                }

                override fun onStartSync(item: BuildingTask) {
                    syncOutOfDateTask(item)
                    // Starting an out-of-date task deselects whatever was selected in the main
                    // list.
                    taskAdapter.clearSelection()
                }

                override fun onStopSync(item: BuildingTask) {
                    stopSync()
                }
            }
        }
        rv_out_of_date_task?.layoutManager = LinearLayoutManager(activity)
        rv_out_of_date_task?.adapter = outOfDateTaskAdapter
        (rv_out_of_date_task?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        tv_out_of_date_state?.setOnClickListener {
            // Toggling by current visibility keeps the header text and arrow in step with the
            // list.
            if (rv_out_of_date_task?.visibility == View.VISIBLE) {
                collapseOutOfDateTasks()
            } else {
                showOutOfDateTasks()
            }
        }
    }

    private val syncListener = object : SyncConnection.Listener {

        override fun onStateChanged(syncState: SyncState) {
            val running = syncState.isRunning
            // The state's total field is used as a phase code, 0 to 3, which drives both adapter
            // modes and the switch below.
            val type = syncState.total
            taskAdapter.changeMode(type)
            // message carries the task id as text; toLong throws if it is not numeric.
            val task = viewModel.getTaskById(syncState.message.toLong())
            // The out-of-date adapter changes mode only when the event is about one of its tasks.
            if (task != null && viewModel.isForbidden(task)) {
                outOfDateTaskAdapter.changeMode(type)
            }

            handleSyncState(type)

            when (syncState.total) {
                0 -> SyncNetworkTipHelper.showMobileNetworkTip(context)
                1 -> reloadTasks()
                2 -> {
                    // Phase 2 announces completion only once the sync is no longer running, and it
                    // reloads in either case.
                    if (!running) {
                        showSyncDone()
                    }
                    reloadTasks()
                }
                3 -> reloadTasks()
            }
        }

        override fun onProgress(progresses: List<SyncProgress>) {
            taskAdapter.updateProgress(progresses)
            outOfDateTaskAdapter.updateProgress(progresses)
            // Totals across all tasks feed the host's progress detail. Example: progresses 3/10
            // and 5/20 give step 8, max 30.
            val max = progresses.sumBy { it.max }
            val step = progresses.sumBy { it.progress }
            (hostActivity as SyncView).showSyncProgressDetail(step, max)
        }

        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            val task = viewModel.getTaskById(syncState.message.toLong())
            // isRunning from the state decides below whether a toast or a retry dialog is shown.
            val mainTask = syncState.isRunning
            handleSyncError(mainTask, task, bizException)
        }
    }

    private fun refreshSyncStatus() {
        val type = getSyncType()
        val state = syncConnection.getSyncState(type)
        taskAdapter.updateState(state)
        taskAdapter.updateProgress(syncConnection.getProgressList(type))
        // A null state, for example before any sync of this type, falls back to deriving the
        // action from the current list.
        handleSyncState(state?.total)
    }

    private fun showSyncDone() {
        (hostActivity as SyncView).onSyncDone()
        ToastUtil.showToast(hostActivity, hostActivity.getString(R.string.sync_done))
    }

    /**
     * Maps a phase to a host state: 0 gives 1 in sync-all mode or 0 otherwise, and 1 gives 4. 2
     * and 3 give 3 or 2 depending on pending updates. Other values change nothing.
     */
    private fun handleSyncState(type: Int?) {
        if (type == null) {
            updateSyncAction(taskAdapter.data)
            return
        }
        when (type) {
            0 -> {
                if (taskAdapter.isSyncingAll) {
                    notifySyncState(1)
                } else {
                    notifySyncState(0)
                }
            }
            1 -> notifySyncState(4)
            2, 3 -> {
                val task = taskAdapter.data
                updateSyncAction(task)
            }
        }
    }

    private fun handleSyncError(mainTask: Boolean, task: BuildingTask?, e: BizException) {
        updateSyncAction(taskAdapter.data)
        // Both adapters are put into mode 3 whichever task failed.
        taskAdapter.changeMode(3)
        outOfDateTaskAdapter.changeMode(3)
        if (!mainTask) {
            // No dialog is shown while the host is in the background; the adapter modes above are
            // still updated.
            if (!(hostActivity as SyncView).isForeground()) {
                return
            }
            BizExceptionHelper.showExceptionDialog(hostActivity, e, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    // Retry repeats what failed: a sync-all, or the one task through the path that
                    // matches its out-of-date status.
                    if (taskAdapter.isSyncingAll) {
                        syncAll()
                    } else if (task != null) {
                        if (viewModel.isForbidden(task)) {
                            this@TaskListFragment.syncOutOfDateTask(task)
                        } else {
                            this@TaskListFragment.syncTaskNow(task)
                        }
                    }
                }

            })

        } else {
            // When the state was still running, the error is only logged with a toast, and no
            // retry is offered.
            e.originalThrowable.printStackTrace()
            ToastUtil.showToast(hostActivity, R.string.hint_use_hand_sync)
        }
    }

    private fun notifySyncState(state: Int) {
        (hostActivity as SyncView).setSyncState(state)
    }

    /**
     * Posting to handler moves the work onto the main thread. If onStart has not set handler, the
     * tick does nothing.
     */
    inner class RefreshTask : TimerTask() {
        override fun run() {
            handler?.post {
                // Skips the refresh while this sync type is running so remote updates do not
                // change the list under an active sync.
                if (syncConnection.isRunning(getSyncType()) == true) {
                    return@post
                }
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // reloadTasks runs only through the view model's callback, after any needed
                    // update has been applied.
                    viewModel.updateTasksIfNeeded(this@TaskListFragment, taskAdapter.data) {
                        reloadTasks()
                    }
                }
            }
        }
    }
}
