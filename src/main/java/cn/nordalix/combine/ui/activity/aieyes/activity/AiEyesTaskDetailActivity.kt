/*
 * Shows one task passed in through the intent: a header with its description, source, date range,
 * progress and status, above a list of related tasks that TaskViewModel loads by the task's id and
 * type. onCreate inflates the header stub, then parses the intent and binds the header, then wires
 * the observers. Progress saved through UpdateProgressDialog comes back through the view model's
 * remarkedId into the header widgets and the held entry. A TaskProgressChangedEvent is then posted
 * on RxBus so other screens can reload, and a TaskDetailRefreshEvent on the same bus reloads this
 * screen's list.
 */
package cn.nordalix.combine.ui.activity.aieyes.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.BoardConfigHelper
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.biz.vm.TaskViewModel
import cn.nordalix.combine.entity.response.AiEyeTaskEntry
import cn.nordalix.combine.ui.activity.event.TaskDetailRefreshEvent
import cn.nordalix.combine.ui.activity.event.TaskProgressChangedEvent
import cn.nordalix.combine.widget.UpdateProgressDialog
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.combine_activity_ai_eyes_task_detail_layout.*

class AiEyesTaskDetailActivity : BaseTitleActivity() {

    @SuppressLint("CheckResult", "SetTextI18n")
    private fun observeViewModel() {
        // Drives the pull-to-refresh spinner from the view model's loading flag, for both the
        // first load and swipe refreshes.
        aiEyesViewModel.loading.observe(this, Observer {
            swipe_refresh_layout.isRefreshing = it
        })
        // Emits the newly saved progress percentage; the header and the held entry are patched in
        // place instead of reloading the task, and the dialog that started the update is dismissed
        // here.
        aiEyesViewModel.remarkedId.observe(this, Observer {
            // Safe calls are needed because these views are assigned only in bindHeader, which
            // runs only when the intent carried an entry.
            progressBar?.progress = it
            progressValueView?.text = "$it%"
            updateProgressDialog?.dismiss()
            // The click listener set in bindHeader holds this same entry object, so the next
            // UpdateProgressDialog opens with the new progress and timestamp.
            taskEntry?.progress = it.toFloat()
            taskEntry?.progressAt = System.currentTimeMillis()
            // Lets the list screen reload so its row shows the new progress.
            RxBus.getInstance().post(TaskProgressChangedEvent())
        })
        aiEyesViewModel.zjyTasks.observe(this, Observer {
            zjyTaskList.setData(it)
        })
        refreshDisposable = RxBus.getInstance().toObservable(TaskDetailRefreshEvent::class.java)
                .subscribe {
                    loadTask()
                }
    }

    // Does nothing when no entry came in the intent.
    private fun loadTask() {
        taskEntry?.let {
            aiEyesViewModel.loadZjyTasks(this, it.id, it.type)
        }
    }

    private fun initData() {
        parseIntent()
        loadTask()
        swipe_refresh_layout.setOnRefreshListener {
            loadTask()
        }
        // Falls back to team id -1 and project id 0 when no organization or project is selected.
        zjyTaskList.onItemClick = { task, _ ->
            CombineModuleUtil.openModule(this,
                    OrganizationHelper.getSelectedOrganization()?.teamId ?: -1L,
                    BoardConfigHelper.getCurrentLevelArg().projectId ?: 0L,
                    task.appId, "组织架构-工作台首页")
        }
    }

    private fun initHeader() {
        setToolbarTitleText(getString(R.string.ledger_tasks))
        // Must run before initData, because parseIntent passes the lateinit headerView to
        // bindHeader, and reading it earlier would throw.
        headerView = findViewById<ViewStub>(R.id.viewStub).inflate()
    }

    private fun parseIntent() {
        // Null when the extras are missing or hold no parcelable under "data", which leaves the
        // header unbound and the task list unloaded.
        taskEntry = intent.extras?.getParcelable("data")
        taskEntry?.let {
            taskId = it.id
            bindHeader(headerView, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_ai_eyes_task_detail_layout)
        // Defaults to false when the list screen sent no flag; it is handed to
        // UpdateProgressDialog each time that dialog opens.
        needFile = intent.extras?.getBoolean("needFile") ?: false
        initHeader()
        initData()
        observeViewModel()
    }

    override fun onDestroy() {
        // Disposed before super so the bus can no longer call loadTask on a destroyed activity.
        refreshDisposable?.dispose()
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    private fun bindHeader(view: View, entry: AiEyeTaskEntry) {
        view.findViewById<TextView>(R.id.tvTitle).text = entry.taskDesc
        view.findViewById<TextView>(R.id.tvSource).text = "来源： ${entry.creatorName}"
        view.findViewById<TextView>(R.id.tvDate).text = "期限：" + DateUtil.formatDate(entry.startingAt) + "至" + DateUtil.formatDate(entry.endingAt)
        // Kept in fields so the remarkedId observer can update these views after later saves.
        progressValueView = view.findViewById(R.id.tvProgressValue)
        view.findViewById<TextView>(R.id.tvProgressValue).text = "${entry.progress.toInt()}%"
        progressBar = view.findViewById(R.id.progressBar)
        view.findViewById<ProgressBar>(R.id.progressBar).progress = entry.progress.toInt()
        val statusView: TextView = view.findViewById(R.id.tvStatus)
        bindStatus(entry, statusView)
        view.findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
            // The dialog gets the view model so that its save reaches the remarkedId observer, and
            // the reference is kept so that observer can dismiss it.
            updateProgressDialog = UpdateProgressDialog(this, entry.progress, taskId, entry.type, entry.progressAt, needFile, aiEyesViewModel).apply {
                show()
            }
        }
        view.findViewById<TextView>(R.id.tvCreateSub).setOnClickListener {
            if (BoardConfigHelper.getCurrentLevelArg().projectId ?: 0L < 1L) {
                ToastUtil.showFormattedToast(this, "请在工作台加入项目后，才能创建子任务")
                return@setOnClickListener
            }
            // The sub-task screen receives this entry's id and type as extras.
            startActivity(
                Intent(
                    this,
                    CreateSubTaskCategoryActivity::class.java
                ).also { it.putExtra("id", entry.id); it.putExtra("type", entry.type) })

        }
    }

    // Styles by status first, then, for status 1 only, by delayStatus. Values 0, 1 and 2 each get
    // their own text, color and background. Statuses 2 and 3 reuse the red color and background of
    // delayStatus 2. Any other value leaves the view as the layout set it.
    private fun bindStatus(entry: AiEyeTaskEntry, statusView: TextView) {
        val delayStatus = entry.delayStatus
        val status = entry.status
        when (status) {
            1 ->
                when (delayStatus) {
                    0 -> {
                        statusView.text = "正常"
                        statusView.setTextColor(Color.parseColor("#006FFF"))
                        statusView.setBackgroundResource(R.drawable.combine_shape_normal)
                    }
                    1 -> {
                        statusView.text = "有风险"
                        statusView.setTextColor(Color.parseColor("#F1B717"))
                        statusView.setBackgroundResource(R.drawable.combine_shape_risk)
                    }
                    2 -> {
                        statusView.text = "已延误"
                        statusView.setTextColor(Color.parseColor("#F11717"))
                        statusView.setBackgroundResource(R.drawable.combine_shape_delay)
                    }
                }
            2 -> {
                statusView.text = "已完成"
                statusView.setTextColor(Color.parseColor("#F11717"))
                statusView.setBackgroundResource(R.drawable.combine_shape_delay)
            }
            3 -> {
                statusView.text = "已终结"
                statusView.setTextColor(Color.parseColor("#F11717"))
                statusView.setBackgroundResource(R.drawable.combine_shape_delay)
            }
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    // Scoped to this activity by ViewModelProviders, so it is created on first use and outlives
    // configuration changes.
    private val aiEyesViewModel: TaskViewModel by lazy {
        ViewModelProviders.of(this).get(TaskViewModel::class.java)
    }

    // Copied from the entry's id in parseIntent and passed to the progress dialog; stays 0 if no
    // entry arrived.
    private var taskId: Long = 0L

    private var taskEntry: AiEyeTaskEntry? = null

    private var needFile = false

    private var progressBar: ProgressBar? = null

    private var progressValueView: TextView? = null

    private var updateProgressDialog: UpdateProgressDialog? = null

    private var refreshDisposable: Disposable? = null

    private lateinit var headerView: View
}
