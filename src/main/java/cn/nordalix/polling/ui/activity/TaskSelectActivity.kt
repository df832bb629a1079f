/*
 * Lets the user pick a polling task group from a spinner in the toolbar, list that group's tasks
 * and hand the chosen task's id back to the caller once the presenter has synced it. On create it
 * builds the presenter and restores the saved group. When online it asks the presenter to sync
 * everything; when offline it shows the locally stored groups. The presenter answers through the
 * TaskListView callbacks: showTaskGroups fills the spinner and picks a group, selecting a group
 * loads its tasks, and showTasks fills the adapter. A finished-mode flag switches the list between
 * ongoing and finished tasks, and the back button clears it.
 */
package cn.nordalix.polling.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskGroup
import cn.nordalix.polling.R
import cn.nordalix.polling.task.list.TaskListPresenter
import cn.nordalix.polling.task.list.TaskListPresenterImpl
import cn.nordalix.polling.task.list.TaskListView
import cn.nordalix.polling.adapter.TaskSectionAdapter
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.spinner.SingleNameSpinner
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.base.constant.BaseConstant
import kotlinx.android.synthetic.main.polling_activity_task_select.*

class TaskSelectActivity : LegacyTitleActivity(), TaskListView {

    // Set in initPresenter, which onCreate runs before initViews and before any sync or load.
    lateinit var presenter: TaskListPresenter
    private lateinit var taskGroupSpinner: SingleNameSpinner<PollingTaskGroup>
    // Stays null until restored from prefs or picked in the spinner. It gates task loading in
    // applyFinishedMode and the back-button behaviour.
    private var taskGroup: PollingTaskGroup? = null
    private lateinit var taskAdapter: TaskSectionAdapter
    // Also passed by the spinner's onItemSelected, so changing group keeps the current mode.
    private var finishedMode: Boolean = false

    // The finished-tasks button is only reachable while the presenter reports an ongoing task.
    override fun setHasOngoingTask(hasOngoingTask: Boolean) {
        if (hasOngoingTask) {
            btn_finished_task.visibility = View.VISIBLE
        } else {
            btn_finished_task.visibility = View.GONE
        }
    }

    // The result carries the id under TASK_ID with RESULT_OK for the activity that started this
    // one through Launcher.
    override fun onTaskSynced(taskId: Long) {
        val idData = Intent()
        idData.putExtra("TASK_ID", taskId)
        setResult(Activity.RESULT_OK, idData)
        finish()
    }

    // The title becomes the finished label, or else the group name, falling back to select_task.
    // Tasks reload only when a group is known; otherwise the list is left untouched.
    private fun applyFinishedMode(finished: Boolean) {
        finishedMode = finished

        if (finished) {
            setToolbarTitleRes(R.string.polling_finished_task)
        } else {
            taskGroup?.let { setToolbarTitleText(it.name) } ?: setToolbarTitleText(getString(R.string.select_task))
        }
        if (taskGroup != null) {
            presenter.loadTasks(taskGroup!!.id, finished)
        }
    }

    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, TaskSelectActivity::class.java)
            // 108 is the request code the caller sees in its activity result.
            activity.startActivityForResult(intent, 108)
        }
    }

    override fun onBackPressed() {
        // The first back press in finished mode returns to ongoing tasks and reloads them; a later
        // press closes the screen.
        if (taskGroup != null && finishedMode) {
            applyFinishedMode(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.polling_activity_task_select)

        setToolbarTitleRes(R.string.select_task)

        initPresenter()

        initViews()

        if (NetworkUtil.isNetworkAvailable(activityContext)) {
            presenter.syncAll()
        } else {
            // Offline, the screen falls back to the groups the presenter already holds, without
            // syncing.
            AlertDialogs.showNoNetworkDialog(activityContext)
            showTaskGroups(presenter.getTaskGroups())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_search_action, menu)
        val searchView = MenuItemCompat.getActionView(menu.findItem(R.id.action_search)) as SearchView
        searchView.queryHint = resources.getString(R.string.search)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Both callbacks uppercase the text with the default locale, so every keystroke and
            // every submit run the same search.
            override fun onQueryTextChange(newText: String): Boolean {
                val keyword = newText.toUpperCase()
                presenter.searchTasks(keyword)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                val keyword = query.toUpperCase()
                presenter.searchTasks(keyword)
                return true
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onEvent()
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(activityContext)
    }

    override fun showTaskGroups(taskGroups: List<PollingTaskGroup>) {
        // An empty list returns early, skipping applyFinishedMode, so the title and the task list
        // are not reset.
        if (ListUtils.isEmpty(taskGroups)) {
            ToastUtil.showToast(this, R.string.polling_no_task_group)
            return
        } else {
            taskGroupSpinner.setData(taskGroups)
            // With one group it is selected directly. With several, the saved group is reselected
            // by id: for ids [3, 7, 9] and a saved id of 7, index 1 is selected. If the saved id
            // is absent, nothing is selected and no popup opens.
            if (taskGroups.size == 1) {
                taskGroupSpinner.selectItemAt(0)
            } else {
                if (taskGroup != null) {
                    val selectIndices = taskGroups.indices.filter { taskGroup!!.id == taskGroups[it].id }

                    for (index in selectIndices) {
                        taskGroupSpinner.selectItemAt(index)
                    }
                } else {
                    taskGroupSpinner.showPopup()
                }
            }
        }

        // Every non-empty group list resets to ongoing mode and, if a group is set, loads its
        // tasks.
        applyFinishedMode(false)
    }

    override fun showTasks(taskList: List<PollingTask>) {
        // 从 SP 中读出保存的 taskId ，如果有效就显示出选中状态
        val taskId = SharedPrefs.getInstance().getUserLong("polling_task_id", BaseConstant.LONG_INVALID_NUMBER)
        // The invalid sentinel becomes null so that no row is marked as selected.
        if (taskId != BaseConstant.LONG_INVALID_NUMBER) {
            taskAdapter.setSelectedTaskId(taskId)
        } else {
            taskAdapter.setSelectedTaskId(null)
        }
        // The selected id is set before the tasks so the new rows can show it.
        taskAdapter.setTasks(taskList)
    }

    private fun initPresenter() {
        presenter = TaskListPresenterImpl(this, this)
        val taskGroupId = SharedPrefs.getInstance().getUserLong("polling_task_group_id")
        // getTaskGroup may return null, for instance when no group id was ever saved, which leaves
        // the screen waiting for a spinner choice.
        taskGroup = presenter.getTaskGroup(taskGroupId)
    }

    private fun initViews() {
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list_hint, null)
        val txtHint = emptyView.findViewById<View>(R.id.tv_hint) as TextView
        // The hint asks for a group until one is selected; onItemSelected then switches it to the
        // no-task text.
        txtHint.setText(R.string.please_select_task_group)

        taskAdapter = TaskSectionAdapter(ArrayList())
        taskAdapter.setEmptyView(emptyView)
        rv_task_list.isNestedScrollingEnabled = false
        rv_task_list.layoutManager = LinearLayoutManager(this)
        rv_task_list.adapter = taskAdapter

        taskAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (!NetworkUtil.isNetworkAvailable(activityContext)) {
                AlertDialogs.showNoNetworkDialog(activityContext)
            } else {
                val taskVO = taskAdapter.getItem(position)
                // Section headers ignore clicks; only task rows start a sync, and only when the
                // network is available.
                if (!taskVO.isHeader) {
                    val task = taskAdapter.getTask(position)
                    presenter.syncTask(task)
                }
            }
        })

        btn_finished_task.setOnClickListener {
            applyFinishedMode(true)
        }

        // The spinner labels each group by its name.
        taskGroupSpinner = object : SingleNameSpinner<PollingTaskGroup>(this) {
            override fun getItemName(item: PollingTaskGroup): String {
                return item.name
            }
        }

        taskGroupSpinner.setOnOperationSpinnerListener(object : SingleNameSpinner.SingleNameOperationListener<PollingTaskGroup> {
            override fun onSpinnerClick() {
                taskGroupSpinner.showPopup()
            }

            override fun onItemSelected(item: PollingTaskGroup, position: Int) {
                taskGroup = item
                txtHint.setText(R.string.polling_no_task)
                presenter.loadTasks(item.id, finishedMode)
            }

        })

        // The spinner keeps a fixed task-group label instead of showing the selection, because the
        // toolbar title already shows the group name.
        taskGroupSpinner.setChangeSpinnerText(false)
        taskGroupSpinner.setSpinnerText(getString(R.string.polling_task_group))
        taskGroupSpinner.setIndicator(false)
        taskGroupSpinner.setPadding(50, 20, 50, 20)
        // Wraps its width, fills the toolbar height and sits at the right edge of the content
        // container.
        val params = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.RIGHT)
        contentContainer.addView(taskGroupSpinner, params)
    }

}
