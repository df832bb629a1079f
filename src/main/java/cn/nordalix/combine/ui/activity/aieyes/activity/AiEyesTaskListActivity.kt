/*
 * Lists tasks from TaskViewModel in a pull-to-refresh list and opens AiEyesTaskDetailActivity for
 * the tapped row, passing the entry and the current needFile flag. Loads happen on start, on
 * swipe, and whenever a TaskProgressChangedEvent arrives on RxBus, so a progress save on the
 * detail screen refreshes this list.
 */
package cn.nordalix.combine.ui.activity.aieyes.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.TaskViewModel
import cn.nordalix.combine.entity.response.AiEyeTaskEntry
import cn.nordalix.combine.ui.activity.adapter.AiEyeTaskAdapter
import cn.nordalix.combine.ui.activity.event.TaskProgressChangedEvent
import cn.nordalix.widget.activity.BaseTitleActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.combine_activity_ai_eyes_task_layout.*

class AiEyesTaskListActivity : BaseTitleActivity() {

    private fun setupAdapter() {
        // The inflated empty-data layout is handed to the adapter to show when it has no rows.
        adapter.setEmptyView(layoutInflater.inflate(R.layout.base_layout_empty_data, null))
        rv_ai_eyes_list.adapter = adapter
    }

    private fun observeViewModel() {
        aiEyesViewModel.taskEntries.observe(this, Observer<List<AiEyeTaskEntry>> {
            adapter.setList(it)
        })
        // Tracks the view model's file switch; until it emits, detail screens are opened with
        // false.
        aiEyesViewModel.specificFileSwitch.observe(this, Observer<Boolean> {
            needFile = it
        })
        aiEyesViewModel.loading.observe(this, Observer {
            swipe_refresh_layout.isRefreshing = it
        })
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this@AiEyesTaskListActivity, AiEyesTaskDetailActivity::class.java)
            intent.putExtras(Bundle().also {
                // Indexes taskEntries, the list the adapter was built with, rather than asking the
                // adapter for the item.
                it.putParcelable("data", taskEntries[position])
                it.putBoolean("needFile", needFile)
            })
            startActivity(intent)
        }
        // Kept so onDestroy can stop the reloads once the screen is gone.
        progressDisposable = RxBus.getInstance().toObservable(TaskProgressChangedEvent::class.java)
                .subscribe {
                    loadTasks()
                }

    }

    override fun onDestroy() {
        progressDisposable?.dispose()
        super.onDestroy()
    }

    private fun loadTasks() {
        aiEyesViewModel.loadAiEyeTaskEntries(this)
    }

    private fun initViews() {
        setupAdapter()
        loadTasks()
        swipe_refresh_layout.setOnRefreshListener {
            loadTasks()
        }
    }

    private fun initTitle() {
        setToolbarTitleText(getString(R.string.ledger_tasks))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_ai_eyes_task_layout)
        initTitle()
        initViews()
        observeViewModel()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    // Shared with the adapter through its constructor, which is what lets the click handler look
    // rows up here by position.
    private val taskEntries = mutableListOf<AiEyeTaskEntry>()

    private val adapter: AiEyeTaskAdapter by lazy {
        AiEyeTaskAdapter(taskEntries)
    }

    private val aiEyesViewModel: TaskViewModel by lazy {
        ViewModelProviders.of(this).get(TaskViewModel::class.java)
    }

    private var needFile = false

    private var progressDisposable: Disposable? = null
}
