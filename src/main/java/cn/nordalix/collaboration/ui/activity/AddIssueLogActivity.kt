/*
 * Hosts an AddIssueLogFragment screen for writing a log entry against an issue. Callers launch it
 * through one of the two start overloads, which pack ids, type codes and a title into Intent
 * extras and use request code 3. onCreate copies those extras into fields, with invalid-number or
 * empty defaults when absent, before the lazy fragment is first touched, so the fragment is built
 * from the read values. Back presses ask the fragment about modified data and confirm with a
 * dialog before finishing.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.fragment.AddIssueLogFragment
import cn.nordalix.widget.activity.BaseTitleActivity
import common.base.constant.BizConstant

class AddIssueLogActivity : BaseTitleActivity() {
    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueGrpId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueLogType: Int = BizConstant.INTEGER_INVALID_NUMBER
    private var issueFieldType: Int = BizConstant.INTEGER_INVALID_NUMBER
    private var issueStatus: Int = BizConstant.INTEGER_INVALID_NUMBER
    private var pageTitle = ""
    private var issueUuid = ""

    /**
     * Built on first access with the field values at that moment, so nothing may touch it before
     * readIntentExtras runs; the first use is in initView, with onBackPressed as the only other
     * user.
     */
    private val addIssueLogFragment: AddIssueLogFragment by lazy {
        AddIssueLogFragment.newInstance(jobClsId, groupId, projectId, issueGrpId, issueUuid,
                issueLogType, issueFieldType, pageTitle, issueStatus)
    }

    companion object {

        /**
         * Puts no ISSUE_STATUS extra, so readIntentExtras leaves issueStatus at
         * INTEGER_INVALID_NUMBER.
         */
        fun start(activity: Activity, jobClsId: Long, groupId: Long, projectId: Long, issueGrpId: Long, issueUuid: String,
                  issueLogType: Int, issueFieldType: Int, pageTitle: String) {
            val intent = Intent(activity, AddIssueLogActivity::class.java)
            intent.putExtra("job_cls_id", jobClsId)
            intent.putExtra("GROUP_ID", groupId)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("issue_grp_id", issueGrpId)
            intent.putExtra("ISSUE_UUID", issueUuid)
            intent.putExtra("issue_log_type", issueLogType)
            intent.putExtra("issue_field_type", issueFieldType)
            intent.putExtra("page_title", pageTitle)
            // The caller's onActivityResult receives this screen's result under request code 3.
            activity.startActivityForResult(intent, 3)
        }

        fun start(activity: Activity, jobClsId: Long, groupId: Long, projectId: Long, issueGrpId: Long, issueUuid: String,
                  issueLogType: Int, issueFieldType: Int, pageTitle: String, issueStatus: Int) {
            val intent = Intent(activity, AddIssueLogActivity::class.java)
            intent.putExtra("job_cls_id", jobClsId)
            intent.putExtra("GROUP_ID", groupId)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("issue_grp_id", issueGrpId)
            intent.putExtra("ISSUE_UUID", issueUuid)
            intent.putExtra("issue_log_type", issueLogType)
            intent.putExtra("issue_field_type", issueFieldType)
            intent.putExtra("page_title", pageTitle)
            intent.putExtra("ISSUE_STATUS", issueStatus)
            activity.startActivityForResult(intent, 3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_add_issue)

        // Must come before initView, because the toolbar title and the lazy fragment both read the
        // fields set here.
        readIntentExtras()

        initView()
    }

    private fun readIntentExtras() {
        // Keys must match the ones written in start exactly, case included, since they mix lower
        // and upper case; each default repeats the field's initial value.
        jobClsId = intent?.getLongExtra("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        groupId = intent?.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        projectId = intent?.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueGrpId = intent?.getLongExtra("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueLogType = intent?.getIntExtra("issue_log_type", BizConstant.INTEGER_INVALID_NUMBER) ?: BizConstant.INTEGER_INVALID_NUMBER
        issueFieldType = intent?.getIntExtra("issue_field_type", BizConstant.INTEGER_INVALID_NUMBER) ?: BizConstant.INTEGER_INVALID_NUMBER
        issueStatus = intent?.getIntExtra("ISSUE_STATUS", BizConstant.INTEGER_INVALID_NUMBER) ?: BizConstant.INTEGER_INVALID_NUMBER
        pageTitle = intent?.getStringExtra("page_title") ?: ""
        issueUuid = intent?.getStringExtra("ISSUE_UUID") ?: ""
    }

    override fun isStatisticsDisabled() = true

    private fun initView() {
        // Title depends on the issue log type
        setToolbarTitleText(when (issueLogType) {
            // For example, issueLogType 5001 selects the process log title, and any code outside
            // these five leaves the title empty.
            2002 -> resources.getString(R.string.collaboration_issue_close_log)
            2004 -> resources.getString(R.string.collaboration_issue_reopen_log)
            5001 -> resources.getString(R.string.collaboration_issue_process_log)
            4001 -> resources.getString(R.string.collaboration_issue_audit_log)
            3001 -> resources.getString(R.string.collaboration_issue_finish_log)
            else -> ""
        })

        // The tag lets the fragment be found again by AddIssueLogFragment.TAG, and
        // commitAllowingStateLoss lets the commit go ahead even if state was already saved.
        supportFragmentManager.beginTransaction().replace(R.id.frame_add_issue, addIssueLogFragment, AddIssueLogFragment.TAG).commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the result to every fragment currently in the manager, so the hosted fragment
        // sees results for requests started from it.
        val fragmentList = supportFragmentManager.fragments
        for (fragment in fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // When checkModifyData returns false the screen closes with no prompt.
        if (!addIssueLogFragment.checkModifyData()) {
            finish()
            return
        }

        val builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.run {
            setTitle(R.string.hint)
            setMessage(getString(R.string.collaboration_add_issue_clear_tip))
            // Confirming closes the screen without keeping the entered data; cancelling only
            // dismisses the dialog and stays.
            setPositiveButton(R.string.ok, { dialog, _ ->
                dialog.dismiss()
                finish()
            })
            setNegativeButton(R.string.cancel, DismissClickListener)
        }.show()

    }

    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

}
