/*
 * Shows the detail screen of one pile-column issue: the ids read from intent extras feed both the
 * IssueGroupViewModel load and the lazily built detail fragment. The fragment is placed only once
 * the view model emits a non-null issue group; a null group asks the user whether to retry or
 * close. Intent extras must be parsed before the observers run, because setupObservers starts the
 * load with those ids. Loading state drives a shared LoadingDialog, while back presses and
 * keyboard hiding push pending edits through the fragment's uploadIssue.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.util.TeldaRoHelper
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.IssueGroupViewModel
import cn.nordalix.collaboration.building.cache.CollaborationSyncInitializer
import cn.nordalix.collaboration.ui.fragment.IssueDetailFragment
import cn.nordalix.collaboration.ui.fragment.PileColumnIssueDetailFragment
import cn.nordalix.publicui.util.SoftKeyboardObserver
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import common.base.constant.BizConstant

class PileColumnIssueDetailActivity : BaseTitleActivity() {
    /**
     * Falls back to false when the extra is absent or the intent is null.
     */
    private val isFromCreate: Boolean by lazy { intent?.getBooleanExtra("is_from_create", false) ?: false }

    /**
     * Every id starts at an invalid constant and stays there if its extra is missing, since
     * parseIntentExtras passes the same constant as the default.
     */
    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueGroupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueUuid = ""
    private var issueType: Int = BizConstant.INTEGER_INVALID_NUMBER

    /**
     * The ids are captured at first access, so this must not be touched before parseIntentExtras
     * has run; later field changes never reach the fragment.
     */
    private val issueDetailFragment: PileColumnIssueDetailFragment by lazy {
        PileColumnIssueDetailFragment.newInstance(
                jobClsId, groupId, projectId, issueGroupId, issueUuid, issueType
        )
    }
    /**
     * Scoped to this activity, so the same instance is returned across configuration changes.
     */
    private val groupDetailViewModel: IssueGroupViewModel by lazy {
        ViewModelProviders.of(this).get(IssueGroupViewModel::class.java)
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_issue_detail)
        CollaborationSyncInitializer.initCollaborationSync(this)
        // Must precede setupObservers, which issues the first loadIssueGroup with these fields.
        parseIntentExtras()
        setupObservers()

        // Tracked only when the caller flagged that the screen was opened right after creating the
        // issue.
        if (isFromCreate) {
            TeldaRoHelper.trackEvent(this, "collaboration-createIssue-2022")
        }
    }

    private fun parseIntentExtras() {
        jobClsId = intent?.getLongExtra("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        groupId = intent?.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        projectId = intent?.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueGroupId = intent?.getLongExtra("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueType = intent?.getIntExtra("ISSUE_TYPE", BizConstant.INTEGER_INVALID_NUMBER) ?: BizConstant.INTEGER_INVALID_NUMBER
        issueUuid = intent?.getStringExtra("ISSUE_UUID") ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every attached fragment receives every result, whatever the request code, so each must
        // filter by requestCode itself.
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Sends the changed custom inputs before asking whether the issue changed.
        // setResult has to come before super.onBackPressed, which finishes the activity, for the
        // caller to receive RESULT_OK.
        issueDetailFragment.uploadIssue()
        if (issueDetailFragment.isIssueChanged()) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    private fun setupObservers() {
        setToolbarTitleText(resources.getString(R.string.collaboration_issue_detail))
        // True shows and false dismisses the same singleton dialog, so the visibility follows the
        // latest loading value.
        groupDetailViewModel.getLoading().observe(this, Observer {
            if (it) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
        // Each non-null emission commits another replace with the same fragment instance.
        groupDetailViewModel.getIssueGroup().observe(this, Observer { issueGroup ->
            if (issueGroup == null) {
                showReloadGroupDialog()
            } else {
                replaceIssueDetailFragment()
            }
        })
        // Initial load; retries reuse these same ids from the reload dialog.
        groupDetailViewModel.loadIssueGroup(this, projectId, jobClsId, issueGroupId)

        SoftKeyboardObserver.setListener(this, object : SoftKeyboardObserver.OnSoftKeyBoardChangeListener {
            override fun onKeyboardShown(keyBoardHeight: Int) {
            }

            // Hiding the keyboard sends the custom inputs typed meanwhile.
            override fun onKeyboardHidden(keyBoardHeight: Int) {
                issueDetailFragment.uploadIssue()
            }
        })

    }

    /**
     * The container is R.id.frame_add_issue, and the tag comes from IssueDetailFragment rather
     * than the pile-column subclass.
     */
    private fun replaceIssueDetailFragment() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.frame_add_issue, issueDetailFragment, IssueDetailFragment.TAG)
                .commit()
    }

    /**
     * "Yes" repeats the identical load; "no" finishes without calling setResult, so the caller
     * gets the default result.
     */
    private fun showReloadGroupDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.collaboration_reload_issue_group_hint)
        builder.setPositiveButton(R.string.yes) { _, _ ->
            groupDetailViewModel.loadIssueGroup(this, projectId, jobClsId, issueGroupId)
        }
        builder.setNegativeButton(R.string.no) { _, _ ->
            finish()
        }
        builder.show()
    }
}
