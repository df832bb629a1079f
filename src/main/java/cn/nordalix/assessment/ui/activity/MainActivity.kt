/*
 * Shows assessment tasks in sections for the task class chosen in a toolbar spinner, with
 * pull-to-refresh and a search box. Group, team and project ids come from the current team and
 * from intent extras. They are passed to SessionConfig and build the MainViewModel through its
 * factory. The screen reacts to the view model's LiveData: a selected class loads its tasks and
 * the class list. Picking in the spinner saves a new class id and asks for the selection again.
 * Search filters through the view model and puts the result straight into the adapter.
 */
package cn.nordalix.assessment.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import common.base.constant.BizConstant
import cn.nordalix.assessment.R
import cn.nordalix.assessment.helper.SessionConfig
import cn.nordalix.assessment.binding.ActivityMainBinding
import cn.nordalix.assessment.biz.vm.MainViewModel
import cn.nordalix.assessment.biz.vm.MainViewModelFactory
import cn.nordalix.assessment.adapter.TaskSectionAdapter
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTaskCls
import cn.nordalix.bizcore.db.dataobject.common.Team
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.spinner.SingleNameSpinner

class MainActivity : TitleActivity() {

    /**
     * Taken from the team currently set in TeamService, reached through ARouter;
     * LONG_INVALID_NUMBER when no team is set.
     */
    private val groupId by lazy {
        val team: Team? = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java).currentTeam
        team?.id ?: BizConstant.LONG_INVALID_NUMBER
    }

    /**
     * Becomes null rather than LONG_INVALID_NUMBER when the extra is absent; projectId below
     * follows the same rule.
     */
    private val teamId: Long? by lazy {
        val id = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        if (id == BizConstant.LONG_INVALID_NUMBER) {
            null
        } else {
            id
        }
    }

    private val projectId: Long? by lazy {
        val id = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        if (id == BizConstant.LONG_INVALID_NUMBER) {
            null
        } else {
            id
        }
    }

    /**
     * Built on first use, after the ids above can be read. ViewModelProvider hands back the same
     * instance for this activity on later calls.
     */
    private val mainViewModel: MainViewModel by lazy {
        val factory = MainViewModelFactory(groupId, teamId, projectId)
        ViewModelProvider(this, factory)[MainViewModel::class.java]
    }

    private lateinit var taskAdapter: TaskSectionAdapter
    private lateinit var taskClsSpinner: SingleNameSpinner<AssessmentTaskCls>

    private lateinit var viewBinding: ActivityMainBinding

    /**
     * Runs after viewBinding is set in onCreate, since it uses the views and the toolbar.
     * Observers are registered before refreshSelectedTaskCls is called at the end.
     */
    private fun initTaskList() {
        initTaskClsSpinner()

        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list_hint, null)
        taskAdapter = TaskSectionAdapter(arrayListOf())
        taskAdapter.setEmptyView(emptyView)
        taskAdapter.setOnItemClickListener { _, _, position ->
            val item = taskAdapter.getItem(position)
            // Header rows only label a section, so only task rows open the detail screen.
            if (!item.isHeader) {
                TaskDetailActivity.launch(this@MainActivity, item.getTask().id)
            }
        }

        viewBinding.rvTaskList.apply {
            adapter = taskAdapter
            layoutManager = LinearLayoutManager(this@MainActivity)
        }

        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            // The indicator is cleared at once; the taskLoading observer below sets it again
            // whenever loading is reported.
            mainViewModel.refreshSelectedTaskCls()
            viewBinding.swipeRefreshLayout.isRefreshing = false
        }

        mainViewModel.taskClsListData.observe(this) { taskClsList ->
            taskClsSpinner.setData(taskClsList)
        }
        mainViewModel.taskClsLoading.observe(this) { isShow ->
            if (isShow) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        }
        mainViewModel.taskListData.observe(this) { tasks ->
            taskAdapter.setTasks(tasks)
        }
        mainViewModel.taskLoading.observe(this) { isShow ->
            viewBinding.swipeRefreshLayout.isRefreshing = isShow
        }
        // With a class selected, its tasks load and the class list loads with false; with none,
        // only the class list loads, with true.
        mainViewModel.selectedTaskClsData.observe(this) { taskCls ->
            taskCls?.let {
                taskClsSpinner.setSpinnerText(it.name)
                mainViewModel.loadTasks(this, this, it.task_cls_id)
                mainViewModel.loadTaskClsList(this, this, false)
            } ?: kotlin.run {
                mainViewModel.loadTaskClsList(this, this, true)
            }
        }
        // Starts the first selection check, which the selectedTaskClsData observer handles.
        mainViewModel.refreshSelectedTaskCls()
    }

    private fun filterTasks(queryText: String?) {
        // Refresh is allowed only while the query is empty, because loaded tasks reach the adapter
        // unfiltered through the taskListData observer.
        viewBinding.swipeRefreshLayout.isEnabled = TextUtils.isEmpty(queryText)
        // A null query is treated as an empty string.
        taskAdapter.setTasks(mainViewModel.filterTasks(queryText ?: ""))
    }

    private fun initTaskClsSpinner() {
        // Blanks the title so the spinner added to the toolbar takes its place.
        setToolbarTitleText("")

        taskClsSpinner = object : SingleNameSpinner<AssessmentTaskCls>(this) {
            override fun getExpandUpDrawableId(): Int {
                return R.drawable.ic_toolbar_arrow_down
            }

            override fun getExpandDownDrawableId(): Int {
                return R.drawable.ic_toolbar_arrow_down
            }

            override fun getItemName(data: AssessmentTaskCls): String {
                return data.name
            }

            override fun getSpinnerTextColorId(): Int {
                return R.color.primary_text_color
            }
        }

        taskClsSpinner.setOnOperationSpinnerListener(object :
            SingleNameSpinner.SingleNameOperationListener<AssessmentTaskCls> {
            override fun onSpinnerClick() {
                taskClsSpinner.showPopup()
            }

            override fun onItemSelected(data: AssessmentTaskCls, position: Int) {
                // The id is saved before refreshSelectedTaskCls so that this call can see the new
                // choice.
                mainViewModel.saveCurrentTaskClsId(data.task_cls_id)
                mainViewModel.refreshSelectedTaskCls()
            }
        })

        taskClsSpinner.setSpinnerTextSize(18)
        taskClsSpinner.setIndicator(true)

        // Placeholder text until the selectedTaskClsData observer sets the chosen class's name.
        taskClsSpinner.setSpinnerText(getString(R.string.assessment_task_cls))
        toolbar.addView(taskClsSpinner)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Set up before initTaskList, where the view model is first created and starts loading.
        SessionConfig.syncAssessment(this)
        SessionConfig.setIds(groupId, teamId, projectId)

        initTaskList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search_action_2, menu)
        // The search menu item must use a SearchView action view, or this cast throws.
        val searchView = MenuItemCompat.getActionView(menu.findItem(R.id.action_search)) as SearchView
        searchView.queryHint = resources.getString(R.string.search)
        // Typing and submitting both filter the list; returning true marks each event as handled.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                filterTasks(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                filterTasks(query)
                return true
            }
        })

        // Reaches the SearchView's inner text field by its AppCompat id to recolor its text and
        // hint.
        val autoCompleteTextView =
            searchView.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
        autoCompleteTextView.setTextColor(resources.getColor(R.color.primary_text_color))
        autoCompleteTextView.setHintTextColor(resources.getColor(R.color.second_text_color))

        return super.onCreateOptionsMenu(menu)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
