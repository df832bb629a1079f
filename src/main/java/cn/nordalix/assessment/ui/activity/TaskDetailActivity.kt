/*
 * Shows one task's detail screen, keyed by a task id that launch() puts in the intent and taskId
 * reads back. onCreate inflates the binding, then setupViews wires the click targets and the
 * LiveData observers from TaskDetailViewModel. The title, the photo library card's visibility and
 * four count labels change only through those observers, and each count shows "*" until its first
 * non-null value. syncTask runs on every onResume and on pull-to-refresh, and syncFinishedLiveData
 * stops the refresh spinner.
 */
package cn.nordalix.assessment.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.assessment.R
import cn.nordalix.assessment.binding.ActivityTaskDetailBinding
import cn.nordalix.assessment.biz.vm.TaskDetailViewModel
import cn.nordalix.assessment.helper.TaskPermissionChecker
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.widget.activity.TitleActivity
import common.base.constant.BizConstant

class TaskDetailActivity : TitleActivity() {

    companion object Launcher {
        /**
         * The "TASK_ID" key here must match the one taskId reads, or the screen gets the fallback
         * id.
         */
        fun launch(context: Context, taskId: Long) {
            Intent(context, TaskDetailActivity::class.java).let {
                it.putExtra("TASK_ID", taskId)
                context.startActivity(it)
            }
        }
    }

    private lateinit var viewBinding: ActivityTaskDetailBinding
    /**
     * Read once, on first use; a missing extra yields BizConstant.LONG_INVALID_NUMBER, which is
     * then passed unchanged to syncTask and to the issue and photo screens.
     */
    private val taskId: Long by lazy {
        intent.getLongExtra(
            "TASK_ID",
            BizConstant.LONG_INVALID_NUMBER
        )
    }

    private val taskDetailViewModel: TaskDetailViewModel by lazy {
        // ViewModelProviders.of(this) scopes the model to this activity, so the same instance and
        // its LiveData survive configuration changes.
        ViewModelProviders.of(this).get(TaskDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before setupViews, since the lateinit binding is used there.
        viewBinding = ActivityTaskDetailBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupViews()
    }

    private fun setupViews() {
        // A tap on the title view triggers its long-click action
        titleTextView?.setOnClickListener { titleTextView?.performLongClick() }

        viewBinding.cvSeeIssueList.setOnClickListener {
            IssueListActivity.start(this, taskId)
        }
        viewBinding.cvSeePhotoLibrary.setOnClickListener {
            PhotoClassifyActivity.start(this, taskId)
        }
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            taskDetailViewModel.syncTask(this, taskId)
        }

        taskDetailViewModel.taskLiveData.observe(this, Observer { AssessmentTask ->
            setToolbarTitleText(AssessmentTask.name)
            // The photo library card is shown only when the current user passes isChecker for this
            // task, and this is re-checked on every task emission.
            if (TaskPermissionChecker.isChecker(
                    UserPreferences.getInstance().userId,
                    AssessmentTask
                )
            ) {
                viewBinding.cvSeePhotoLibrary.visibility = View.VISIBLE
            } else {
                viewBinding.cvSeePhotoLibrary.visibility = View.GONE
            }
        })

        // The "*" placeholder stays until a non-null count arrives, because null emissions are
        // skipped by it?.let and leave the previous text.
        viewBinding.tvTotalPhotoCount.text =
            resources.getString(R.string.assessment_total_photo_count, "*")
        viewBinding.tvSyncedPhotoCount.text =
            resources.getString(R.string.assessment_synced_photo_count, "*")
        taskDetailViewModel.issueCountLiveData.observe(this, Observer {
            it?.let {
                viewBinding.tvTotalPhotoCount.text =
                    resources.getString(R.string.assessment_total_photo_count, it.toString())
            }
        })
        taskDetailViewModel.repairedIssueCountLiveData.observe(this, Observer {
            it?.let {
                viewBinding.tvSyncedPhotoCount.text =
                    resources.getString(R.string.assessment_synced_photo_count, it.toString())
            }
        })

        viewBinding.tvAlreadyRepairIssueCount.text =
            resources.getString(R.string.assessment_already_repair_issue_count, "*")
        viewBinding.tvNeedRepairIssueCount.text =
            resources.getString(R.string.assessment_need_repair_issue_count, "*")
        taskDetailViewModel.repairedCntLiveData.observe(this, Observer {
            it?.let {
                viewBinding.tvAlreadyRepairIssueCount.text =
                    resources.getString(R.string.assessment_already_repair_issue_count, it.toString())
            }
        })
        taskDetailViewModel.waitRepairCntLiveData.observe(this, Observer {
            it?.let {
                viewBinding.tvNeedRepairIssueCount.text =
                    resources.getString(R.string.assessment_need_repair_issue_count, it.toString())
            }
        })
        // The emitted value is ignored; any finish event clears the spinner.
        taskDetailViewModel.syncFinishedLiveData.observe(this, Observer {
            viewBinding.swipeRefreshLayout.isRefreshing = false
        })
    }

    override fun onResume() {
        super.onResume()
        // This runs on the first resume and on each return from the issue or photo screens, so the
        // counts reload each time.
        taskDetailViewModel.syncTask(this, taskId)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
