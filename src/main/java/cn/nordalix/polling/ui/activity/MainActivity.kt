/*
 * Hosts the polling module's main screen: a two-tab host with a top-category list and an issue
 * list, plus toolbar controls for syncing and switching the current task. On creation it builds
 * the presenter, restores the last saved task id, builds the tabs and title view, then either
 * opens task selection or applies the restored task. Applying a task, whether restored or returned
 * from the selection screen, saves its ids, rebuilds taskInfo, refreshes both tab fragments and
 * checks whether checkers are assigned. The tab fragments drive the sync label through
 * setSyncState.
 */
package cn.nordalix.polling.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTabHost

import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.ModuleHelper
import cn.nordalix.polling.biz.helper.PollingRoleHelper
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.polling.task.presenter.TaskPresenter
import cn.nordalix.polling.task.presenter.TaskPresenterImpl
import cn.nordalix.polling.task.presenter.TaskView
import cn.nordalix.polling.ui.fragment.IssueListFragment
import cn.nordalix.polling.ui.fragment.TopCategoryListFragment
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TabViewFactory
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment

import common.base.constant.BaseConstant
import common.base.util.display.DensityUtil

open class MainActivity : LegacyTitleActivity(), TaskView {

    /**
     * Created in restoreLastTask, so any use before onCreate reaches that step throws for an
     * uninitialized lateinit property.
     */
    lateinit var mPresenter: TaskPresenter
    private lateinit var layout_title_view: LinearLayout
    private lateinit var tv_sync: TextView
    private lateinit var tv_select_task: TextView
    private var syncDialog: AlertDialog? = null
    /**
     * Built in onTaskSelected from the chosen task and the current user's role list; it stays null
     * until a task is applied, and only this class can replace it.
     */
    var taskInfo: TaskInfoBO? = null
        private set
    private var task: PollingTask? = null
    /**
     * Last value accepted by setSyncState; it starts at 0, which that method's table labels as
     * syncing.
     */
    private var syncState = 0
    /**
     * Looked up by tag once, on first access, and then reused; if the fragment is not found at
     * that moment, the cached value is null.
     */
    private val topCategoryListFragment by lazy {
        supportFragmentManager.findFragmentByTag(TopCategoryListFragment.TAG) as? TopCategoryListFragment
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.polling_activity_main)
        setToolbarTitleText("")
        ModuleHelper.initModule(this)
        // Must come first because it creates mPresenter, which the task branch below and every
        // later task lookup depend on.
        restoreLastTask()
        // Must run before onTaskSelected, which writes into tv_select_task created here.
        initTabs()

        // Copied into a local val so the null check can smart-cast the mutable property.
        val task = task
        if (task == null) {
            openTaskSelectPage()
        } else {
            onTaskSelected(task)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK; any other result leaves the current task unchanged.
        if (resultCode != -1) {
            return
        }
        // Only request code 108 is handled; data is assumed non-null, and a TASK_ID the presenter
        // cannot resolve leaves the current task as it was.
        if (requestCode == 108) {
            val taskId = data!!.getLongExtra("TASK_ID", BaseConstant.LONG_INVALID_NUMBER)
            val task = mPresenter.getPollingTask(taskId)
            if (task != null) {
                onTaskSelected(task)
            }
        }
    }

    override fun onBackPressed() {
        ModuleHelper.moduleOut(this)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        ModuleHelper.moduleOut(this)
    }

    protected fun initTabs() {
        // setup must precede the addTab calls below, since it binds the host to the fragment
        // manager and content container.
        findViewById<FragmentTabHost>(android.R.id.tabhost).setup(this, supportFragmentManager, R.id.realtabcontent)
        findViewById<FragmentTabHost>(android.R.id.tabhost).tabWidget.dividerDrawable = ColorDrawable(0)
        // Index 0 titles the category tab and index 1 the issue tab, so the array needs at least
        // two entries.
        val tabTitles = resources.getStringArray(R.array.polling_main_tab_title_array)

        var spec = findViewById<FragmentTabHost>(android.R.id.tabhost).newTabSpec(TopCategoryListFragment.TAG).setIndicator(TabViewFactory.createMainTabView(this, R.drawable.ic_task_select, tabTitles[0]))
        findViewById<FragmentTabHost>(android.R.id.tabhost).addTab(spec, TopCategoryListFragment::class.java, null)
        spec = findViewById<FragmentTabHost>(android.R.id.tabhost).newTabSpec(IssueListFragment.TAG).setIndicator(TabViewFactory.createMainTabView(this, R.drawable.ic_issue_list, tabTitles[1]))
        findViewById<FragmentTabHost>(android.R.id.tabhost).addTab(spec, IssueListFragment::class.java, null)

        // The listener receives the new tab's tag. Any BaseFragment under that tag is told to
        // track the page again. The category tab shows both title buttons, while the issue tab
        // hides sync but keeps task selection.
        findViewById<FragmentTabHost>(android.R.id.tabhost).setOnTabChangedListener {
            val fragment = supportFragmentManager.findFragmentByTag(it)
            if (fragment != null && fragment is BaseFragment) {
                fragment.setTrackPage(true)
            }

            if (it == TopCategoryListFragment.TAG) {
                setSyncVisible(true)
                setTaskSelectVisible(true)
            } else if (it == IssueListFragment.TAG) {
                // 问题列表
                setSyncVisible(false)
                setTaskSelectVisible(true)
            }
        }

        // 标题栏中的同步按钮与任务选择按钮
        layout_title_view = LayoutInflater.from(this).inflate(R.layout.polling_layout_main_title_view, null) as LinearLayout
        tv_sync = layout_title_view.findViewById(R.id.tv_sync)
        tv_select_task = layout_title_view.findViewById(R.id.tv_select_task)
        val clSelectTask = layout_title_view.findViewById<ConstraintLayout>(R.id.cl_select_task)
        tv_sync.setOnClickListener {
            startSync()
        }
        clSelectTask.setOnClickListener {
            // While the category fragment's getPageName() returns true, switching tasks is refused
            // with the syncing hint; a null fragment compares as not true and opens selection.
            if (topCategoryListFragment?.getPageName() == true) {
                ToastUtil.showToast(this@MainActivity, R.string.polling_hint_syncing)
            } else {
                openTaskSelectPage()
            }
        }
        clSelectTask.setOnLongClickListener {
            val layout = tv_select_task.layout
            // Only the first line's ellipsis count is checked. The toast sits at the label's left
            // edge, 10dp below the toolbar. Returning false when nothing is cut off leaves the
            // long press unconsumed.
            if (layout != null && layout.getEllipsisCount(0) > 0) {
                // 有文字显示不全, 需要 Tips
                ToastUtil.showToastAtTopLeft(activityContext, tv_select_task.text.toString(), Toast.LENGTH_SHORT, tv_select_task.left, toolbar.bottom + DensityUtil.dp2px(activityContext, 10f))
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }
        toolbar.addView(layout_title_view, Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun openTaskSelectPage() {
        TaskSelectActivity.start(this)
    }

    private fun startSync() {
        // Network is checked before the task, so an offline user gets the network dialog even when
        // no task is selected.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            AlertDialogs.showNoNetworkDialog(this)
            return
        }

        if (task == null) {
            ToastUtil.showToast(this, R.string.please_select_task)
            return
        }
        // The sync itself is delegated to the category fragment; nothing happens if that fragment
        // was not found.
        topCategoryListFragment?.onSyncClick()
    }

    private fun setTaskSelectVisible(visible: Boolean) {
        if (visible) {
            setTitleViewVisible(true)
            tv_select_task.visibility = View.VISIBLE
        } else {
            tv_select_task.visibility = View.GONE
        }
    }

    private fun setSyncVisible(visible: Boolean) {
        if (visible) {
            setTitleViewVisible(true)
            tv_sync.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the sync button's space in the title layout, unlike the GONE used
            // for the task label.
            tv_sync.visibility = View.INVISIBLE
        }
    }

    private fun setTitleViewVisible(visible: Boolean) {
        if (visible) {
            layout_title_view.visibility = View.VISIBLE
        } else {
            layout_title_view.visibility = View.GONE
        }
    }

    private fun refreshFragments() {
        val fragment = supportFragmentManager.findFragmentByTag(TopCategoryListFragment.TAG) as?
                TopCategoryListFragment
        // Each call is skipped when its fragment has not been created yet.
        fragment?.markPageStart()

        val issueFragment = supportFragmentManager.findFragmentByTag(IssueListFragment.TAG) as?
                IssueListFragment
        issueFragment?.resetViews()
    }

    private fun restoreLastTask() {
        mPresenter = TaskPresenterImpl(this)

        var taskId = SharedPrefs.getInstance().getUserLong("polling_task_id", BaseConstant.LONG_INVALID_NUMBER)
        // The invalid sentinel means no id was saved; an id the presenter cannot resolve also
        // leaves task null, which sends onCreate to task selection.
        if (taskId != BaseConstant.LONG_INVALID_NUMBER) {
            task = mPresenter.getPollingTask(taskId)
        }
    }

    private fun onTaskSelected(task: PollingTask) {
        // The task id saved here is what restoreLastTask reads on the next launch; the group id is
        // written but not read in this class.
        SharedPrefs.getInstance().putUserLong("polling_task_group_id", task.task_group_id)
        SharedPrefs.getInstance().putUserLong("polling_task_id", task.id)
        // 设置选择任务名称
        tv_select_task.text = task.name
        this.task = task

        val userId = UserPreferences.getInstance().userId
        taskInfo = TaskInfoBO(task.id).apply {
            projectId = task.project_id
            teamId = task.team_id
            // Role ids for this user within this task; checkTaskRole reads them to choose between
            // the assignment page and the wait dialog.
            roleList = mPresenter.getRoleUserIds(userId, task.id)
        }

        refreshFragments()
        // The tab-change listener only runs when the tab changes, so an issue tab that is already
        // showing is re-tracked here.
        if (findViewById<FragmentTabHost>(android.R.id.tabhost).currentTabTag == IssueListFragment.TAG) {
            val fragment = supportFragmentManager.findFragmentByTag(IssueListFragment.TAG) as?
                    IssueListFragment
            fragment?.setTrackPage(true)
        }

        // Runs last because it reads the taskInfo built above.
        checkTaskRole(task)
    }

    /**
     * 设置同步状态
     *
     * @param state 0：同步中；1：停止同步；2、3：全部同步；4：停止中
     */
    fun setSyncState(state: Int) {
        // A repeated state returns early, so the label is rewritten only on change. Since
        // syncState starts at 0, a first call with 0 keeps the layout's default text. Values
        // outside 0 to 4 are stored but change no text.
        if (state == syncState) return

        syncState = state
        when (state) {
            0 -> tv_sync.text = getString(R.string.syncing)
            1 -> tv_sync.text = getString(R.string.stop_sync)
            2, 3 -> tv_sync.text = getString(R.string.sync_all)
            4 -> tv_sync.text = getString(R.string.stopping)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
    }

    /**
     * 检查任务是否已有巡查员，没有时按角色跳转分配页面或提示用户
     */
    private fun checkTaskRole(task: PollingTask) {
        // The !! relies on onTaskSelected having set taskInfo before calling this method.
        val roleUserIds = taskInfo!!.roleList
        val taskId = taskInfo!!.taskId
        // With checkers already present, neither the assignment page nor the dialog appears.
        if (mPresenter.hasCheckers(taskId)) {
            return
        }
        // The supervisor check comes first, so a user who is both supervisor and checker is sent
        // to assignment.
        if (PollingRoleHelper.isSupervisor(roleUserIds)) {
            // 跳转到巡查分配页面
            TopCategoryAssignActivity.start(this, taskId)
        } else if (PollingRoleHelper.isOnlyChecker(roleUserIds)) {
            // Returns early while the wait dialog is still showing, so repeated reload callbacks
            // cannot stack dialogs.
            if (syncDialog != null && syncDialog!!.isShowing) {
                return
            }
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.polling_wait_for_assign)
            builder.setPositiveButton(R.string.refresh_status) { _, _ ->
                val fragment = supportFragmentManager.findFragmentByTag(TopCategoryListFragment.TAG) as?
                        TopCategoryListFragment
                // Refresh status registers a listener that reruns this check after the list
                // reloads, then calls onCompleted. If there are still no checkers, the dialog
                // appears again.
                fragment?.setListLoadListener(object : TopCategoryListFragment.ListLoadListener {
                    override fun onListLoaded() {
                        checkTaskRole(task)
                    }
                })
                fragment?.onCompleted()
            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            // Kept so that later calls can tell whether the dialog is still on screen.
            syncDialog = builder.show()
        }
    }

}
