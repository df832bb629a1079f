/*
 * Lets the user pick a routing task group and then a task in it, and returns the chosen task id to
 * the calling activity. The activity passes itself as the RoutingTaskView to
 * RoutingTaskPresenterImpl and asks the presenter for groups, tasks and search results. With a
 * network, bindLifecycle is called; without one, a no-network dialog is shown and the groups from
 * getTaskGroups go straight to showTaskGroups. The last-used group id and task id are read from
 * SharedPrefs to preselect the group and mark the task. Tapping a task ends the activity with
 * RESULT_OK and the id under "TASK_ID".
 */
package cn.nordalix.routing.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import common.base.constant.BizConstant
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskGroup
import cn.nordalix.routing.R
import cn.nordalix.routing.task.presenter.RoutingTaskPresenter
import cn.nordalix.routing.task.presenter.RoutingTaskPresenterImpl
import cn.nordalix.routing.task.presenter.RoutingTaskView
import cn.nordalix.routing.entity.vo.TaskSectionVO
import cn.nordalix.routing.adapter.TaskSectionAdapter
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.spinner.SingleNameSpinner
import kotlinx.android.synthetic.main.routing_activity_task_select.*

class TaskSelectActivity : TitleActivity(), RoutingTaskView {
    // Assigned in initPresenter, which onCreate calls before initViews and before any listener can
    // use it.
    lateinit var mPresenter: RoutingTaskPresenter

    private lateinit var mTaskGroupSpinner: SingleNameSpinner<RoutingTaskGroup>
    private lateinit var mTaskAdapter: TaskSectionAdapter

    // Starts as the group saved under "routing_task_group_id" and is replaced on each spinner
    // selection; showTaskGroups uses it to reselect a group.
    private var selectedTaskGroup: RoutingTaskGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.routing_activity_task_select)

        setToolbarTitleRes(R.string.select_task)

        // Must come before initViews, because the offline branch calls showTaskGroups, which needs
        // both the spinner and selectedTaskGroup.
        initPresenter()
        initViews()

        if (NetworkUtil.isNetworkAvailable(activityContext)) {
            mPresenter.bindLifecycle(this)
        } else {
            AlertDialogs.showNoNetworkDialog(activityContext)

            showTaskGroups(mPresenter.getTaskGroups())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search_action_2, menu)

        val searchView = MenuItemCompat.getActionView(menu.findItem(R.id.action_search)) as SearchView
        searchView.queryHint = resources.getString(R.string.search)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submit and every text change both upper-case the query and search, so results
                // update while typing; "ab1" is searched as "AB1".
                val queryStr = query.toUpperCase()
                mPresenter.search(queryStr)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                val queryStr = newText.toUpperCase()
                mPresenter.search(queryStr)
                return true
            }
        })
        // The search field is found by appcompat's own view id so its text and hint colors can be
        // changed.
        val searchEditText = searchView.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
        searchEditText.setTextColor(resources.getColor(R.color.primary_text_color))
        searchEditText.setHintTextColor(resources.getColor(R.color.second_text_color))

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onEvent()
    }

    private fun initPresenter() {
        mPresenter = RoutingTaskPresenterImpl(this, this)

        // Read without a default; the result only picks the group that showTaskGroups tries to
        // reselect.
        val savedTaskGroupId = SharedPrefs.getInstance().getUserLong("routing_task_group_id")
        selectedTaskGroup = mPresenter.getTaskGroup(savedTaskGroupId)
    }

    private fun initViews() {
        // Empty-list hint: it asks the user to choose a group until one is selected, then says
        // there are no tasks.
        val noTaskView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list_hint, null)
        val tvHint = noTaskView.findViewById<TextView>(R.id.tv_hint)
        tvHint.apply {
            setText(R.string.please_select_task_group)
        }

        mTaskAdapter = TaskSectionAdapter(mutableListOf<TaskSectionVO>()).apply {
            setEmptyView(noTaskView)
        }
        rv_task_list.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@TaskSelectActivity)
            adapter = mTaskAdapter
        }
        mTaskAdapter.setOnItemClickListener { _, _, position ->
            if (!NetworkUtil.isNetworkAvailable(activityContext)) {
                AlertDialogs.showNoNetworkDialog(activityContext)
            } else {
                val task = mTaskAdapter.getTaskAt(position)
                finishWithTaskId(task.id)
            }
        }

        // Spinner entries are shown by group name.
        mTaskGroupSpinner = object : SingleNameSpinner<RoutingTaskGroup>(this) {
            override fun getSpinnerTextColorId(): Int {
                return R.color.primary_text_color
            }

            override fun getItemName(item: RoutingTaskGroup): String {
                return item.name
            }
        }
        mTaskGroupSpinner.setOnOperationSpinnerListener(object : SingleNameSpinner.SingleNameOperationListener<RoutingTaskGroup> {
            override fun onSpinnerClick() {
                mTaskGroupSpinner.showPopup()
            }

            override fun onItemSelected(item: RoutingTaskGroup, position: Int) {
                selectedTaskGroup = item
                // The hint changes before the load so an empty result shows the no-task message.
                tvHint.setText(R.string.routing_no_task)
                mPresenter.loadTasks(item.id)
            }
        })
        mTaskGroupSpinner.setChangeSpinnerText(false)
        mTaskGroupSpinner.setSpinnerText(getString(R.string.routing_task_group))
        mTaskGroupSpinner.setIndicator(false)
        mTaskGroupSpinner.setPadding(50, 20, 50, 20)
        val tgLayoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT)
        // Added to contentContainer with right gravity, so the group picker sits at the end of the
        // bar.
        contentContainer.addView(mTaskGroupSpinner, tgLayoutParams)
    }

    override fun showTasks(taskList: List<RoutingTask>) {
        // The default LONG_INVALID_NUMBER stands for no saved task, which becomes null so no task
        // is marked.
        val savedTaskId = SharedPrefs.getInstance().getUserLong("routing_task_id", BizConstant.LONG_INVALID_NUMBER)
        if (savedTaskId == BizConstant.LONG_INVALID_NUMBER) {
            mTaskAdapter.setSelectedTaskId(null)
        } else {
            mTaskAdapter.setSelectedTaskId(savedTaskId)
        }

        // Runs after setSelectedTaskId, so the marked id is already set when the new list is
        // applied.
        mTaskAdapter.setTasks(taskList)
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(activityContext)
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showTaskGroups(taskGroups: List<RoutingTaskGroup>) {
        // Empty or missing group list: a toast is shown and the spinner is left unchanged.
        if (ListUtils.isEmpty(taskGroups)) {
            ToastUtil.showToast(this, R.string.routing_no_task_group)
            return
        }
        mTaskGroupSpinner.setData(taskGroups)
        // One group is selected automatically; otherwise the saved group is matched by id, for
        // example ids [3, 7, 9] with saved 7 select index 1; with no saved group the popup opens.
        // A saved id that matches no group selects nothing and opens no popup.
        if (taskGroups.size == 1) {
            mTaskGroupSpinner.selectItemAt(0)
        } else if (selectedTaskGroup != null) {
            val indexList = mutableListOf<Int>()
            for (i in taskGroups.indices) {
                if (selectedTaskGroup!!.id == taskGroups[i].id) {
                    indexList.add(i)
                }
            }
            // Each matching index is passed to selectItemAt in order.
            for (indexValue in indexList) {
                mTaskGroupSpinner.selectItemAt(indexValue)
            }
        } else {
            mTaskGroupSpinner.showPopup()
        }
    }

    // Public so it can be called from outside this class; it returns the id to the caller and
    // closes the screen.
    fun finishWithTaskId(taskId: Long) {
        val data = android.content.Intent().apply {
            putExtra("TASK_ID", taskId)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object {
        /**
         * The result comes back to the caller's onActivityResult under request code 108.
         */
        fun start(activity: Activity) {
            val intent = android.content.Intent(activity, TaskSelectActivity::class.java)
            activity.startActivityForResult(intent, 108)
        }
    }
}
