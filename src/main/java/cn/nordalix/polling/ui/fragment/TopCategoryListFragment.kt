/*
 * Shows the top categories of the task held by MainActivity in a list, syncs them through a
 * SyncConnection and opens the matching screen when a synced category is clicked. onCreateView
 * builds the TopCategoryDataSource first, because initViews passes it into the list adapter, and
 * its score LiveData fills the footer. onResume reads the sync state and calls onCompleted, which
 * sets the role-based controls and then loads the list either through the data source or straight
 * into onDataLoaded. Sync requests go through syncTopCategories, which may first ask for
 * confirmation, then startSync; syncCallback feeds progress and state back into the adapter and
 * MainActivity. Errors reach the UI thread through ErrorDialogRunnable, which shows the action
 * dialog from showErrorDialog or, failing that, a generic exception dialog.
 */
package cn.nordalix.polling.ui.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizsync.adapter.SyncAdapter
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncNetworkTipHelper
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.PollingRoleHelper
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.polling.entity.event.SyncSuccessEvent
import cn.nordalix.polling.category.TopCategoryDataSourceImpl
import cn.nordalix.polling.category.TopCategoryCallback
import cn.nordalix.polling.category.TopCategoryDataSource
import cn.nordalix.polling.ui.activity.CategoryLeafActivity
import cn.nordalix.polling.ui.activity.IssueListActivity
import cn.nordalix.polling.ui.activity.MainActivity
import cn.nordalix.polling.ui.activity.MeasureSelectAreaActivity
import cn.nordalix.polling.ui.activity.TopCategoryAssignActivity
import cn.nordalix.polling.adapter.TaskTopCategoryAdapter
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.BackgroundTaskManager
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import common.ui.dialog.listener.ConfirmDialogListener
import kotlinx.android.synthetic.main.polling_fragment_top_category.*
import java.util.ArrayList

class TopCategoryListFragment : BaseFragment(), BaseFragment.PageEventCallback, TopCategoryCallback {
    /**
     * Told in onDataLoaded before the adapter gets the new list; null means nobody is told.
     */
    private var listener: ListLoadListener? = null
    lateinit var mPresenter: TopCategoryDataSource

    /**
     * Kept across view recreation, so onCreateView inflates and builds the data source only once;
     * markPageStart sets it back to null to force a fresh build.
     */
    private var rootView: View? = null
    /**
     * Set by a cast in onCreateView, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private lateinit var mMainActivity: MainActivity
    private lateinit var mTopCategoryListAdapter: TaskTopCategoryAdapter
    private lateinit var mFootView: View
    /**
     * Holds the last server-error action dialog so showErrorDialog can skip opening a second one
     * while it is still on screen.
     */
    private var dialog: AlertDialog? = null
    /**
     * Every call on this connection passes the same id 2, and all sync state and progress read
     * here come from it.
     */
    private val syncConnection = SyncConnection()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.polling_fragment_top_category, container, false)
            mMainActivity = activity as MainActivity
            initPresenter()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The state may be null before any sync has run; updateButtons(null) then sets
        // MainActivity to state 2.
        val state = syncConnection.getSyncState(2)
        mTopCategoryListAdapter.updateState(state)
        mTopCategoryListAdapter.updateProgress(syncConnection.getProgressList(2))
        updateButtons(state?.total)
        // Reloads the list each time the fragment comes back to the foreground, so changes made on
        // other screens show up here.
        onCompleted()
    }

    override fun onStart() {
        super.onStart()
        // Connecting in onStart and disconnecting in onStop means syncCallback only gets events
        // while the fragment is visible.
        syncConnection.connect(hostActivity, 2, syncCallback) {}
        mPresenter.setCallback(this)
    }

    override fun onStop() {
        super.onStop()
        syncConnection.disconnect(hostActivity)
        // Background work and the data source event are stopped together with the connection, so
        // nothing queued keeps running for a hidden page.
        BackgroundTaskManager.cancelAll()
        mPresenter.onEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Replaces the whole adapter list with a mutable copy and closes the loading dialog that
     * onStart2 opened.
     */
    override fun onDataLoaded(topCategoryList: List<PollingTaskTopCategory>) {
        listener?.onListLoaded()
        mTopCategoryListAdapter.setList(topCategoryList.toMutableList())
        LoadingDialog.getInstance().dismiss()
    }

    override fun onFinish() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun onStart2() {
        LoadingDialog.getInstance().show(hostActivity)
    }

    /**
     * Supervisors see the assign link in the footer; supervisors and checkers see the camera
     * button. A null task hides the assign link and gives the role checks a null list.
     */
    override fun onCompleted() {
        val bo = taskInfo
        if (bo != null && PollingRoleHelper.isSupervisor(bo.roleList)) {
            mFootView.findViewById<TextView>(R.id.tv_assign_category).visibility = View.VISIBLE
        } else {
            mFootView.findViewById<TextView>(R.id.tv_assign_category).visibility = View.GONE
        }

        val roleList = taskInfo?.roleList
        if (PollingRoleHelper.isSupervisor(roleList) || PollingRoleHelper.isChecker(roleList)) {
            rootView?.findViewById<FloatingActionButton>(R.id.btn_take_photo)?.visibility = View.VISIBLE
        } else {
            rootView?.findViewById<FloatingActionButton>(R.id.btn_take_photo)?.visibility = View.GONE
        }
        // Without a task id the role visibility is still set, but no list is loaded.
        val longValue = taskId ?: return
        val userId = UserPreferences.getInstance().userId
        if (NetworkUtil.isNetworkAvailable(hostActivity)) {
            //如果网络开关处于打开状态，在这里去调用从后台拉去后台TopCategoryList信息
            mPresenter.removeTopCategory(longValue, userId)
        } else {
            // Offline, the categories come from the data source synchronously and go straight into
            // onDataLoaded.
            onDataLoaded(mPresenter.getTopCategories(longValue, userId))
        }
    }

    /**
     * True only while a sync runs on connection id 2; the comparison with true turns a null result
     * into false.
     */
    fun getPageName(): Boolean {
        return syncConnection.isRunning(2) == true
    }

    /**
     * Needs initViews to have run, because the adapter is lateinit. Clearing rootView makes the
     * next onCreateView inflate again and build a new data source.
     */
    fun markPageStart() {
        rootView = null
        mTopCategoryListAdapter.setList(ArrayList())
    }

    fun onSyncClick() {
        // An empty list gives nothing to sync or pause.
        if (mTopCategoryListAdapter.getItemCount() <= 0) {
            return
        }
        // While a sync is running, a click only pauses, and only when the adapter is idle and
        // syncing all. The buttons are then set as for state 3. When no sync is running, the
        // selection is cleared and the items from data are synced.
        if (getPageName()) {
            if (mTopCategoryListAdapter.isIdle) {
                if (mTopCategoryListAdapter.isSyncingAll) {
                    stopSync()
                    updateButtons(3)
                }
            }
        } else {
            mTopCategoryListAdapter.clearSelection()
            // The !! throws if MainActivity has no task at this point.
            syncTopCategories(taskInfo!!, mTopCategoryListAdapter.data)
        }
    }

    /**
     * Null while MainActivity holds no task; each read goes back to the activity, so it always
     * reflects the current task.
     */
    private val taskId: Long?
        get() {
            val bo = mMainActivity.taskInfo ?: return null
            return bo.taskId
        }

    private val taskInfo: TaskInfoBO?
        get() {
            return mMainActivity.taskInfo
        }

    private fun initPresenter() {
        mPresenter = TopCategoryDataSourceImpl(hostActivity, this)
        // The fragment is the lifecycle owner, so score updates stop when it is destroyed. A null
        // pair would throw at the !!; first is the score and second the percentage.
        mPresenter.getProgressLiveData().observe(this, Observer { pair ->
            showScore(pair!!.first, pair.second)
        })
    }

    /**
     * Runs from onViewCreated, after onCreateView has set mPresenter, which the adapter
     * constructor needs.
     */
    private fun initViews() {
        val emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_list_hint, null)
        (emptyView.findViewById<View>(R.id.tv_hint) as TextView).setText(R.string.please_select_task)

        mFootView = LayoutInflater.from(hostActivity).inflate(R.layout.polling_layout_top_category_footer, null)
        mFootView.findViewById<TextView>(R.id.tv_assign_category).setOnClickListener {
            // The !! throws if the assign link is tapped while no task is loaded; onCompleted
            // shows the link only to supervisors.
            TopCategoryAssignActivity.start(hostActivity, taskId!!)
        }
        mFootView.findViewById<ImageView>(R.id.iv_task_score_hint_info).setOnClickListener {
            AlertDialog.Builder(activity)
                    .setTitle(R.string.polling_dialog_hint_info_title)
                    .setMessage(R.string.polling_dialog_score_hint_info_message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
        }
        mFootView.findViewById<ImageView>(R.id.iv_task_score_percent_hint_info).setOnClickListener {
            AlertDialog.Builder(activity)
                    .setTitle(R.string.polling_dialog_hint_info_title)
                    .setMessage(R.string.polling_dialog_score_percent_hint_info_message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
        }

        mTopCategoryListAdapter = TaskTopCategoryAdapter(mPresenter)
        mTopCategoryListAdapter.setEmptyView(emptyView)
        mTopCategoryListAdapter.addFooterView(mFootView)
        // A click on an unsynced category only shows a toast. Starting a sync on one row syncs
        // just that category, while stopping from a row pauses the whole connection.
        mTopCategoryListAdapter.listener = object : SyncAdapter.OnItemActionListener<PollingTaskTopCategory> {
            override fun onItemClick(item: PollingTaskTopCategory) {
                if (!item.sync_flag) {
                    ToastUtil.showToast(hostActivity, R.string.polling_sync_first)
                } else {
                    openCategory(mMainActivity.taskInfo!!, item)
                }
            }

            override fun onStartSync(item: PollingTaskTopCategory) {
                removeAndOpen(item)
            }

            override fun onStopSync(item: PollingTaskTopCategory) {
                stopSync()
            }
        }
        val manager = LinearLayoutManager(activity)
        manager.requestLayout()
        rv_list.layoutManager = manager
        GridLayoutManager(hostActivity, 4).requestLayout()
        rv_list.adapter = mTopCategoryListAdapter
        (rv_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The project name and id are filled in only when a task is present. The later taskId!!
        // still throws without one, although onCompleted hides this button for roles other than
        // supervisor and checker.
        btn_take_photo.setOnClickListener {
            val config = TakePhotoConfig(TakePhotoHelper.getTempImagePath(hostActivity))
            config.showAlbum = false
            config.isAutoSave2Album = SyncPreferences.getInstance().isAutoSaveTakePicture
            taskInfo?.let {
                val project = ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(it.projectId)
                config.projectName = project
                config.projectId = it.projectId
            }
            config.btnCustomDrawableId = R.drawable.ic_classify
            config.servicePath = "/polling/service/photo_repeat"
            config.moduleAppName = "xunjian"
            // The task id goes into the config bundle under TASK_ID, the same key that onError
            // reads from the sync bundle.
            config.bundle.putLong("TASK_ID", taskId!!)
            TakePhotoHelper.openCamera(hostActivity, config)
        }
    }

    private fun refreshView() {
        onCompleted()
    }

    private fun stopSync() {
        syncConnection.pauseSync(2)
    }

    /**
     * Maps a sync total to a MainActivity state. 0 gives 1 when syncing all and 0 otherwise, 1
     * gives 4, and 2, 3 or null give 2. Any other value leaves MainActivity as it is.
     */
    private fun updateButtons(state: Int?) {
        if (state == null) {
            updateAdapterState(2)
            return
        }
        when (state) {
            0 -> if (mTopCategoryListAdapter.isSyncingAll) {
                updateAdapterState(1)
            } else {
                updateAdapterState(0)
            }
            1 -> updateAdapterState(4)
            2, 3 -> updateAdapterState(2)
        }
    }

    private fun updateAdapterState(state: Int) {
        // runOnUiThread lets both the lifecycle methods and the sync callbacks call this from
        // whatever thread they run on.
        hostActivity.runOnUiThread { mMainActivity.setSyncState(state) }
    }

    /**
     * Reloads the list first, then posts SyncSuccessEvent to RxBus subscribers and shows a toast.
     */
    private fun onSyncSuccess() {
        onCompleted()
        RxBus.getInstance().post(SyncSuccessEvent())
        ToastUtil.showFormattedToast(hostActivity, hostActivity.getString(R.string.sync_successful))
    }

    private fun removeAndOpen(item: PollingTaskTopCategory) {
        // The row is selected before syncing, so a retry from the error dialog can find it through
        // selectedItem.
        mTopCategoryListAdapter.selectItem(item)
        syncTopCategories(taskInfo!!, listOf(item))
    }

    /**
     * task_type 1 opens area selection when canOperate allows it for these roles, and the issue
     * list otherwise. task_type 0 opens the leaf screen, and any other value does nothing.
     */
    private fun openCategory(bo: TaskInfoBO, topCategory: PollingTaskTopCategory) {
        if (topCategory.task_type == 1) {
            //打开区域选择
            if (!PollingRoleHelper.canOperate(topCategory, bo.roleList)) {
                //直接打开问题列表
                IssueListActivity.start(hostActivity, bo.taskId, topCategory.key)
            } else {
                MeasureSelectAreaActivity.start(activity!!, bo, topCategory.key)
            }
        } else if (topCategory.task_type == 0) {
            CategoryLeafActivity.start(activity!!, bo, topCategory.key)
        }
    }

    private fun showErrorOnUi(category: PollingTaskTopCategory, e: BizException) {
        hostActivity.runOnUiThread(ErrorDialogRunnable(this, category, e))
    }

    /**
     * The count fills two format arguments of the message. Continue calls onConfirm and then
     * dismisses the dialog, while cancel only dismisses it, so no sync starts.
     */
    private fun showUncheckDialog(name: String, count: Int, listener: ConfirmDialogListener) {
        AlertDialog.Builder(hostActivity)
                .setMessage(getString(R.string.polling_hint_uncheck_category, name, count, count))
                .setPositiveButton(R.string.continue_sync) { dialog, _ ->
                    listener.onConfirm(dialog)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel, DismissListener)
                .show()
    }

    /**
     * Both values are shown with two decimals, so 87.456 becomes "87.46". String.format uses the
     * default locale, so the separator may be a comma.
     */
    private fun showScore(score: Float, percent: Float) {
        mFootView.findViewById<TextView>(R.id.tv_task_score)
                .text = getString(R.string.polling_task_score, String.format("%.2f", score))
        mFootView.findViewById<TextView>(R.id.tv_task_score_percent)
                .text = getString(R.string.polling_task_score_percent, String.format("%.2f", percent))
    }

    private fun startSync(projectId: Long, taskId: Long, categoryKeyList: List<String>) {
        // The data source turns the keys into a plan; the connection runs it and reports back
        // through syncCallback.
        val plan = mPresenter.createSyncPlan(projectId, taskId, categoryKeyList)
        syncConnection.startSync(plan)
    }

    /**
     * Returns true when the error is handled here, either because a dialog is already showing or
     * because a new one was opened. It returns false for anything other than an E207 server error
     * with a listed result code, and the caller then shows the generic dialog.
     */
    private fun showErrorDialog(topCategory: PollingTaskTopCategory?, e: BizException): Boolean {
        //只有在服务器出错的时候会弹出提示框
        if (e.isServerErrorE207) {
            if (dialog?.isShowing == true) {
                return true
            }
            // The !! means an E207 error must come with a category; the name is looked up again by
            // key so the message uses the stored name.
            val name = mPresenter.getCategoryByKey(topCategory!!.key).name
            val title = when (e.serverResult) {
                300100 -> getString(R.string.polling_hint_task_not_effective)
                403 -> getString(R.string.polling_hint_permission_denied, name)
                300300, 300202, 300400 -> getString(R.string.polling_hint_category_not_found, name)
                else -> ""
            }
            // An unlisted result code leaves the title empty, so no dialog is built and false is
            // returned.
            if (!TextUtils.isEmpty(title)) {
                val items = mutableListOf(getString(R.string.try_again),
                        getString(R.string.polling_delete_top_category_data),
                        getString(R.string.cancel))
                val builder = AlertDialog.Builder(hostActivity)
                        .setMessage(title)
                val view = RecyclerView(hostActivity)
                val actionAdapter = ActionListAdapter(android.R.layout.simple_list_item_1, items, this, items, topCategory)
                view.adapter = actionAdapter
                view.layoutManager = LinearLayoutManager(hostActivity)
                view.addItemDecoration(DividerItemDecoration(hostActivity, DividerItemDecoration.defaultOrientation))
                actionAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Positions follow the items list: 0 retries, 1 calls updateTopCategory
                        // for this category, and 2 (cancel) only falls through to dismiss.
                        when (position) {
                            // When the adapter is idle, retry goes through onSyncClick, which
                            // syncs every listed category if no sync is running; otherwise only
                            // the selected row is synced again.
                            0 -> if (mTopCategoryListAdapter.isIdle) {
                                onSyncClick()
                            } else {
                                mTopCategoryListAdapter.selectedItem?.let { removeAndOpen(it) }
                            }
                            1 -> mPresenter.updateTopCategory(topCategory.task_id, topCategory.key)
                        }
                        //点击后不管成功和失败都关闭弹窗
                        dialog?.dismiss()
                    }
                })
                builder.setView(view)
                dialog = builder.create()
                dialog?.show()
                return true
            }
        }
        return false
    }

    /**
     * Keys are collected in list order before any dialog, so a confirmed sync still covers the
     * whole list passed in.
     */
    private fun syncTopCategories(bo: TaskInfoBO, topList: List<PollingTaskTopCategory>) {
        val keyList = ArrayList<String>(topList.size)
        for (category in topList) {
            keyList.add(category.key)
        }
        // Checkers are warned about the first category with a positive index, and the sync waits
        // for that answer. For example, with three categories where the second returns 2, a dialog
        // names the second with count 2, and confirming syncs all three keys.
        if (PollingRoleHelper.isChecker(bo.roleList)) {
            //查未选择查看是否弹窗
            for (t in topList) {
                val unCheckIndex = mPresenter.getTopCategoryIndex(bo.taskId, t)
                if (unCheckIndex > 0) {
                    showUncheckDialog(t.name, unCheckIndex, object : ConfirmDialogListener {
                        override fun onCancel(dialog: DialogInterface) {
                        }

                        override fun onConfirm(dialog: DialogInterface) {
                            startSync(bo.projectId, bo.taskId, keyList)
                        }
                    })
                    // Only one warning is shown per request; the remaining categories are not
                    // checked.
                    return
                }
            }
        }
        startSync(bo.projectId, bo.taskId, keyList)
    }

    fun setListLoadListener(listener: ListLoadListener?) {
        this.listener = listener
    }

    /**
     * A single stateless listener shared by every cancel button that only needs to close the
     * dialog.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private class ActionListAdapter(layoutRes: Int, items: MutableList<String>, fragment: TopCategoryListFragment, actions: MutableList<String>, category: PollingTaskTopCategory) : BaseQuickAdapter<String, BaseViewHolder>(layoutRes, items) {
        /**
         * Each action label fills the platform's simple_list_item_1 row, centred horizontally.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            val text1 = holder.getView<View>(android.R.id.text1) as TextView
            text1.text = item
            text1.gravity = Gravity.CENTER
        }
    }

    /**
     * Posted through runOnUiThread by showErrorOnUi, because sync errors may arrive off the UI
     * thread.
     */
    private class ErrorDialogRunnable(private val fragment: TopCategoryListFragment, private val category: PollingTaskTopCategory, private val exception: BizException) : Runnable {
        override fun run() {
            if (!fragment.showErrorDialog(category, exception)) {
                BizExceptionHelper.showExceptionDialog(fragment.hostActivity, exception, ErrorDialogCallback(this))
            }
        }

        private class ErrorDialogCallback(private val runnable: ErrorDialogRunnable) : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            /**
             * Confirming retries the same scope: every category when the adapter is syncing all,
             * otherwise just this category.
             */
            override fun onConfirm(dialog: DialogInterface) {
                if (runnable.fragment.mTopCategoryListAdapter.isSyncingAll) {
                    runnable.fragment.onSyncClick()
                } else {
                    runnable.fragment.removeAndOpen(runnable.category)
                }
            }
        }
    }

    interface ListLoadListener {
        fun onListLoaded()
    }

    /**
     * Initialised with the fragment, so it is ready before onStart passes it to connect.
     */
    private val syncCallback = object : SyncConnection.Listener {
        override fun onProgress(progresses: List<SyncProgress>) {
            mTopCategoryListAdapter.updateProgress(progresses)
        }

        // The adapter mode and buttons follow each state change. Total 0 shows the mobile network
        // tip, 2 runs the success path and reloads, and 3 reloads the list.
        override fun onStateChanged(syncState: SyncState) {
            mTopCategoryListAdapter.changeMode(syncState.total)
            updateButtons(syncState.total)
            when (syncState.total) {
                0 -> SyncNetworkTipHelper.showMobileNetworkTip(context)
                2 -> onSyncSuccess()
                3 -> refreshView()
            }
        }

        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            // The state message holds the failing category key and the bundle holds the task id;
            // both are needed to find the category row.
            val topCategoryKey = syncState.getMessage()
            val taskId = bundle.getLong("TASK_ID")
            val topCategory = mPresenter.getTopCategory(taskId, topCategoryKey)
            showErrorOnUi(topCategory, bizException)
            // After showing the error, the adapter and buttons are set as for state 3, so
            // MainActivity drops to state 2.
            mTopCategoryListAdapter.changeMode(3)
            updateButtons(3)
        }
    }

    companion object {
        val TAG: String = TopCategoryListFragment::class.java.simpleName
    }
}
