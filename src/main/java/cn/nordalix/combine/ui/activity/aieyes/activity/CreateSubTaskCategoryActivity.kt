/*
 * Lists sub-task categories for a task, loaded through TaskViewModel.createSubTasks, and opens
 * CreateSubTaskActivity for the tapped category. The list is fetched at start, on pull-to-refresh,
 * and whenever a TaskDetailRefreshEvent arrives on RxBus. CreateSubTaskActivity posts that event
 * after it binds tasks or a group is added. Results reach the adapter only through the subTasks
 * LiveData. So reloadData can run in readIntent before the observers exist, because LiveData hands
 * its latest value to observers added later.
 */
package cn.nordalix.combine.ui.activity.aieyes.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.TaskViewModel
import cn.nordalix.combine.ui.activity.adapter.SubTaskCategoryAdapter
import cn.nordalix.combine.ui.activity.event.TaskDetailRefreshEvent
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import io.reactivex.disposables.Disposable

class CreateSubTaskCategoryActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_ai_eyes_create_sub_task_category_layout)
        initToolbar3()
        readIntent()
        bindListeners()
    }

    private var taskId: Long = 0

    /**
     * Holds the refresh-event subscription; onDestroy disposes it so the bus stops invoking this
     * destroyed activity.
     */
    private var refreshDisposable: Disposable? = null

    override fun onDestroy() {
        refreshDisposable?.dispose()
        super.onDestroy()
    }

    private var type: Int = 0

    private val adapter by lazy { SubTaskCategoryAdapter(mutableListOf()) }

    private val aiEyesViewModel by lazy {
        ViewModelProviders.of(this).get(TaskViewModel::class.java)
    }

    private fun setupAdapter() {
        val emptyView = layoutInflater.inflate(R.layout.base_layout_empty_data, null)
        adapter.setEmptyView(emptyView)
        findViewById<RecyclerView>(R.id.rvCategory).let {
            it.adapter = adapter
        }
    }

    @SuppressLint("CheckResult")
    private fun bindListeners() {
        // ViewModelProviders.of(this) gives each activity its own TaskViewModel, so here loading
        // only drives the spinner and does not close pages.
        aiEyesViewModel.loading.observe(this, Observer { isLoading ->
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = isLoading
        })
        aiEyesViewModel.subTasks.observe(this, Observer {
            adapter.setList(it)
        })
        // Each change reported by a sub-task page shows a toast and fetches the categories again.
        refreshDisposable = RxBus.getInstance().toObservable(TaskDetailRefreshEvent::class.java).subscribe {
            ToastUtil.showFormattedToast(this, "操作成功!")
            reloadData()
        }
        adapter.itemClickListener = {
            val subTasks = (adapter.data[it]).tasks ?: listOf()
            startActivity(Intent(this, CreateSubTaskActivity::class.java).apply {
                putExtra("id", taskId)
                // Qualified because inside apply, a bare type would resolve to the Intent's own
                // type.
                putExtra("type", this@CreateSubTaskCategoryActivity.type)
                putExtra("appName", (adapter.data[it]).appName)
                putExtra("mAppId", (adapter.data[it]).appId)
                // Copied into an ArrayList because the receiver reads it with
                // getParcelableArrayListExtra.
                putExtra("data", ArrayList(subTasks))
            })
        }
    }

    /**
     * Gives no return value; results arrive later through the subTasks and loading LiveData.
     */
    private fun reloadData() {
        aiEyesViewModel.createSubTasks(this, taskId, type)
    }

    private fun readIntent() {
        taskId = intent.getLongExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        // First load, started before the adapter and observers are set up.
        reloadData()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            reloadData()
        }
        setupAdapter()
    }

    private fun initToolbar3() {
        setToolbarTitleText("创建子任务")
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
