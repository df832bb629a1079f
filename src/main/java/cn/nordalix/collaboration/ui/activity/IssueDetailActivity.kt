/*
 * Shows one issue's detail screen. onCreate reads the ids from the launch intent and asks
 * IssueGroupViewModel to load the issue group. The activity then reacts to the view model's
 * LiveData: the loading flag shows or hides a LoadingDialog, a null group opens a retry-or-close
 * dialog, and a loaded group puts IssueDetailFragment into the frame. The fragment is built lazily
 * from the id fields, so readIntentExtras must run before its first use. Callers start the screen
 * with request code 5, and on back it reports RESULT_OK when the fragment has a pending refresh.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.bizbase.util.TeldaRoHelper
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.IssueGroupViewModel
import cn.nordalix.collaboration.building.cache.CollaborationSyncInitializer
import cn.nordalix.collaboration.ui.fragment.IssueDetailFragment
import cn.nordalix.publicui.util.SoftKeyboardObserver
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog

class IssueDetailActivity : BaseTitleActivity() {
    /**
     * These fields start at the invalid sentinels and stay there if the intent lacks the matching
     * extra, since readIntentExtras falls back to the same defaults.
     */
    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER

    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER

    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER

    private var issueGroupId: Long = BizConstant.LONG_INVALID_NUMBER

    private var issueType: Int = BizConstant.INTEGER_INVALID_NUMBER

    private var issueUuid: String = ""

    /**
     * This is read only once, on first access in onCreate, and stays fixed for this instance.
     */
    private val isFromCreate by lazy {
        intent?.getBooleanExtra("is_from_create", false) ?: false
    }

    /**
     * The field values are captured at first access. That access has to come after
     * readIntentExtras, or the fragment is built with the sentinel ids.
     */
    private val issueDetailFragment by lazy {
        IssueDetailFragment.newInstance(jobClsId, groupId, projectId, issueGroupId, issueUuid, issueType)
    }

    private val groupDetailViewModel by lazy {
        ViewModelProviders.of(this).get(IssueGroupViewModel::class.java)
    }

    companion object Launcher {
        /**
         * The extra keys must match those read in readIntentExtras. Request code 5 lets the caller
         * recognise the RESULT_OK set in onBackPressed.
         */
        fun start(activity: Activity, jobClsId: Long, groupId: Long, projectId: Long, issueGroupId: Long, uuid: String, issueType: Int, isFromCreate: Boolean = false) {
            val toIssueDetailActivityIntent = Intent(activity, IssueDetailActivity::class.java).apply {
                putExtra("job_cls_id", jobClsId)
                putExtra("GROUP_ID", groupId)
                putExtra("PROJECT_ID", projectId)
                putExtra("issue_grp_id", issueGroupId)
                putExtra("ISSUE_UUID", uuid)
                putExtra("ISSUE_TYPE", issueType)
                putExtra("is_from_create", isFromCreate)
            }
            activity.startActivityForResult(toIssueDetailActivityIntent, 5)
        }
    }

    /**
     * This uses replace, so each non-null group emission swaps the same lazy fragment instance
     * into frame_add_issue instead of stacking copies.
     */
    private fun showIssueDetailFragment() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.frame_add_issue, issueDetailFragment, IssueDetailFragment.TAG)
                .commit()
    }

    /**
     * Yes reruns the same load with the same ids, and the result again reaches the getIssueGroup
     * observer. No finishes without calling setResult.
     */
    private fun showReloadIssueGroupDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
                .setMessage(R.string.collaboration_reload_issue_group_hint)
                .setPositiveButton(R.string.yes) { _, _ ->
                    groupDetailViewModel.loadIssueGroup(this@IssueDetailActivity, projectId, jobClsId, issueGroupId)
                }
                .setNegativeButton(R.string.no) { _, _ ->
                    finish()
                }
        dialogBuilder.show()
    }

    private fun readIntentExtras() {
        jobClsId = intent?.getLongExtra("job_cls_id", BizConstant.LONG_INVALID_NUMBER)
                ?: BizConstant.LONG_INVALID_NUMBER
        groupId = intent?.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER)
                ?: BizConstant.LONG_INVALID_NUMBER
        projectId = intent?.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
                ?: BizConstant.LONG_INVALID_NUMBER
        issueGroupId = intent?.getLongExtra("issue_grp_id", BizConstant.LONG_INVALID_NUMBER)
                ?: BizConstant.LONG_INVALID_NUMBER
        issueType = intent?.getIntExtra("ISSUE_TYPE", BizConstant.INTEGER_INVALID_NUMBER)
                ?: BizConstant.INTEGER_INVALID_NUMBER
        // A missing uuid becomes an empty string rather than null.
        issueUuid = intent?.getStringExtra("ISSUE_UUID") ?: ""
    }

    /**
     * The observers are attached before initToolbar starts the load, so its first emissions are
     * handled.
     */
    private fun setupObservers() {

        setToolbarTitleText(resources.getString(R.string.collaboration_issue_detail))

        // The dialog is a shared instance: true shows it over this activity and false dismisses
        // it.
        groupDetailViewModel.getLoading().observe(this@IssueDetailActivity, Observer { isLoading ->
            if (isLoading) LoadingDialog.getInstance().show(this@IssueDetailActivity)
            else LoadingDialog.getInstance().dismiss()
        })

        // Every null value opens the reload dialog again, and every non-null value repeats the
        // fragment transaction.
        groupDetailViewModel.getIssueGroup().observe(this@IssueDetailActivity, Observer { issueGroup: CollaborationIssueGroup? ->
            if (issueGroup == null) {
                showReloadIssueGroupDialog()
            } else {
                showIssueDetailFragment()
            }
        })

        initToolbar()

        SoftKeyboardObserver.setListener(this, object : SoftKeyboardObserver.OnSoftKeyBoardChangeListener {
            override fun onKeyboardShown(keyboardHeight: Int) {}

            // Sends the custom inputs typed meanwhile whenever the keyboard closes, which assumes
            // the fragment has already been created and attached.
            override fun onKeyboardHidden(keyboardHeight: Int) {
                issueDetailFragment.loadIssue()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go to every fragment currently in the manager, whatever their request code,
        // before the activity's own handling.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Sends the changed custom inputs before checking hasPendingRefresh. setResult has to come before
        // super.onBackPressed, because the result is delivered when the activity finishes.
        issueDetailFragment.loadIssue()
        if (issueDetailFragment.hasPendingRefresh()) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    /**
     * Always opts this screen out, whatever the intent holds.
     */
    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_issue_detail)
        // Collaboration sync is initialised before the extras are read and before any load starts.
        CollaborationSyncInitializer.initCollaborationSync(this)
        readIntentExtras()
        setupObservers()
        // The event is tracked only when the launcher passed isFromCreate as true.
        if (isFromCreate) {
            TeldaRoHelper.trackEvent(this, "collaboration-createIssue-2022")
        }
    }

    // Loads the issue group; the observer shows the detail fragment or the reload dialog
    fun initToolbar() {
        groupDetailViewModel.loadIssueGroup(this, projectId, jobClsId, issueGroupId)
    }
}
