/*
 * Shows the subtask issue list for one issue by hosting a SubtaskIssueListFragment built from four
 * values. launch puts the job class id, issue group id, project id and issue uuid into extras and
 * starts the screen for request code 12. readArgs reads them back, using LONG_INVALID_NUMBER or an
 * empty string when a value is missing. The lazy fragment is declared above those fields, but it
 * is only created on first access in setupIssueListFragment, after readArgs, so it receives the
 * values read from the intent. Results are forwarded to every attached fragment.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.fragment.SubtaskIssueListFragment
import cn.nordalix.widget.activity.BaseTitleActivity
import common.base.constant.BizConstant

class SubtaskIssueListActivity : BaseTitleActivity() {

    /**
     * The lazy block may name fields declared below it because it runs on first access, not during
     * construction. If it were accessed before readArgs, the fragment would get the defaults.
     */
    private val subTaskIssueListFragment: SubtaskIssueListFragment by lazy {
        SubtaskIssueListFragment.newInstance(jobClsId, issueGrpId, projectId, issueUuid)
    }

    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueGrpId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueUuid: String = ""

    companion object Launcher {
        fun launch(
                activity: Activity,
                jobClsId: Long,
                issueGrpId: Long,
                projectId: Long,
                issueUuid: String
        ) {
            val intent = Intent(activity, SubtaskIssueListActivity::class.java)
            intent.putExtra("job_cls_id", jobClsId)
            intent.putExtra("issue_grp_id", issueGrpId)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("ISSUE_UUID", issueUuid)
            // The caller must match request code 12 to recognise this screen's result.
            activity.startActivityForResult(intent, 12)
        }
    }

    override fun isStatisticsDisabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_subtask_issue)
        readArgs()
        setupIssueListFragment()
    }

    private fun readArgs() {
        // getLongExtra already returns the default for a missing extra; the elvis covers a null
        // intent.
        jobClsId = intent?.getLongExtra("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueGrpId = intent?.getLongExtra("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        projectId = intent?.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueUuid = intent?.getStringExtra("ISSUE_UUID") ?: ""
    }

    private fun setupIssueListFragment() {
        setToolbarTitleText(resources.getString(R.string.collaboration_statistics_issue_list_title))
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fl_issue_list, subTaskIssueListFragment, SubtaskIssueListFragment.TAG)
            commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
