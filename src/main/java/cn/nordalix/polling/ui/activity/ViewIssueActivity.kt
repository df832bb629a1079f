/*
 * Loads one patrol issue by its uuid, shows it, and lets the user act on it through one action
 * chosen when the issue is shown. onCreate reads the task info and uuid extras, sets the inherited
 * roleList and task, and wires the clicks. It then calls showIssue, which copies the issue's
 * repair fields into the inherited picker state (userId, userIds, planDate, pointX, pointY,
 * selectedArea) and fills the views. The picker callbacks write back into that same state and
 * redraw their rows. submit either saves at once or opens a dialog whose confirm calls saveIssue,
 * which builds the save object from that state.
 */
package cn.nordalix.polling.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.polling.R
import cn.nordalix.polling.adapter.IssueConditionAdapter
import cn.nordalix.polling.adapter.IssueDescAdapter
import cn.nordalix.polling.biz.helper.PollingTaskHelper
import cn.nordalix.polling.databinding.IssueStateBinding
import cn.nordalix.polling.entity.bo.issue.SaveDescBO
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.polling.ui.fragment.AuditIssueDialogFragment
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment2

import com.alibaba.android.arouter.launcher.ARouter

/**
 * One patrol issue: its condition, category, description logs, area and position, repairers and repair
 * time. The submit button does what the issue's status allows the user: assign repairers (status 20, patrol
 * roles), finish the repair (status 30, the repairer), audit it (status 50, patrol roles). An issue not yet
 * synced can be deleted. A change finishes with result 11, a deletion with 12.
 */
class ViewIssueActivity : IssueBaseActivity() {

    /**
     * Set in onCreate; the repair, area, condition and description cards are looked up inside it
     * by id.
     */
    private lateinit var mBinding: IssueStateBinding
    /**
     * Empty when the extra is missing; every presenter call about this issue uses this key.
     */
    private lateinit var issueUuid: String
    /**
     * Set by showIssue; it stays unset when no issue matched the uuid, which onCreateOptionsMenu
     * checks.
     */
    private lateinit var issue: PollingIssue
    /**
     * Chosen in showIssue. Until then, and whenever no rule matches, the repair rows ignore taps
     * and the submit button stays hidden.
     */
    private var action = NO_ACTION

    override fun isStatisticsDisabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.polling_activity_view_issue, null, false)
        setContentView(mBinding.root)
        setToolbarTitleRes(R.string.polling_item_issue)
        // The extra is required: a missing value, or one of another type, makes this cast throw.
        val taskInfo = intent.getSerializableExtra("TASK_INFO") as TaskInfoBO
        roleList = taskInfo.roleList
        // roleList and task must be set before showIssue, which reads roleList to choose the
        // action; submit later reads task for the dialogs.
        task = presenter.getTask(taskInfo.taskId)
        issueUuid = intent.getStringExtra("ISSUE_UUID") ?: ""
        mBinding.setPresenter(presenter)
        mBinding.btnSubmit.setOnClickListener { submit() }
        // The three repair rows open their pickers only while assigning; under any other action
        // they only show values.
        mBinding.cardRepair.findViewById<View>(R.id.ll_leader_repairer).setOnClickListener { if (action == ASSIGN) selectRepairer() }
        mBinding.cardRepair.findViewById<View>(R.id.ll_repairer).setOnClickListener { if (action == ASSIGN) selectRepairers() }
        mBinding.cardRepair.findViewById<View>(R.id.ll_repair_time).setOnClickListener { if (action == ASSIGN) pickDate() }
        // The plan row opens whatever the action is.
        mBinding.cardArea.findViewById<View>(R.id.ll_plan).setOnClickListener { openPlanLayer(false) }
        showIssue()
    }

    private fun showIssue() {
        // When no issue matches this uuid, the screen finishes and all the view setup below is
        // skipped.
        issue = presenter.getIssueByUuid(issueUuid) ?: return finish()
        category = presenter.getCategoryByKey(issue.category_key)
        // Null repair fields become 0 or an empty string; isValidId and hasPlanNodes later decide
        // whether these count as a choice.
        userId = issue.repairer_id ?: 0L
        userIds = issue.repairer_follower_ids ?: ""
        planDate = issue.plan_end_on ?: 0L
        pointX = issue.pos_x ?: 0
        pointY = issue.pos_y ?: 0
        // With no area id, selectedArea stays null and is passed to resolvePlanArea as it is.
        selectedArea = issue.area_id?.let { presenter.getAreaById(it) }
        planArea = resolvePlanArea(selectedArea)
        // The first match wins, so the order matters: status 20 with a patrol role gives ASSIGN
        // even when the later checks would also pass, and the repairer check comes before the
        // audit check.
        action = when {
            issue.status == 20 && PollingTaskHelper.hasRole(issue.status, roleList) -> ASSIGN
            presenter.checkIssueExists(issue.status, issue.repairer_id, issue.repairer_follower_ids) -> REPAIR
            presenter.checkPermission(issue.status, roleList) -> AUDIT
            else -> NO_ACTION
        }

        mBinding.issueStateView.setIssueState(issue.status)
        mBinding.tvTitle.text = presenter.getIssueTitle(issue)
        mBinding.setStatus(issue.status)
        mBinding.setUpdateTime(issue.repairer_id)
        mBinding.setRemark(issue.repairer_follower_ids)
        mBinding.setDescription(issue.category_key)
        mBinding.setTimestamp(issue.area_id)
        mBinding.setHitCount(issue.pos_x)
        mBinding.setScore(issue.pos_y)
        // Empty fields read "no selection", not "please select": the issue is only viewed here.
        mBinding.setVisible(true)
        // Rows look selectable only when the user can act on the issue.
        mBinding.setSelected(action != NO_ACTION)
        mBinding.btnSubmit.visibility = if (action == NO_ACTION) View.GONE else View.VISIBLE
        mBinding.btnSubmit.setText(when (action) {
            REPAIR -> R.string.finish_repair
            AUDIT -> R.string.audit_opinion
            else -> R.string.submit
        })

        // A null list of photo paths shows an empty list; the issue's condition, when set, marks
        // the selected row.
        val conditionAdapter = IssueConditionAdapter(presenter.listPhotoPaths(category.key) ?: emptyList())
        issue.condition?.let { conditionAdapter.setSelectedPosition(it) }
        val rvCondition = mBinding.cardCondition.findViewById<RecyclerView>(R.id.rv_condition)
        rvCondition.layoutManager = LinearLayoutManager(this)
        rvCondition.adapter = conditionAdapter

        val rvDesc = mBinding.cardDesc.findViewById<RecyclerView>(R.id.rv_desc)
        rvDesc.layoutManager = LinearLayoutManager(this)
        rvDesc.adapter = IssueDescAdapter(presenter.getIssueLogs(issueUuid), presenter)

        // These run after action is set, since setRepairText picks the hint for an empty row from
        // it.
        onUserSelected()
        onRepairersSelected()
        onDateSelected()
        mBinding.executePendingBindings()
        // Rebuilds the menu now that issue is set, so the delete entry can appear.
        invalidateOptionsMenu()
    }

    private fun submit() {
        when (action) {
            ASSIGN -> {
                // Assigning needs at least one of two things: a repairer id that passes isValidId,
                // or follower ids that pass hasPlanNodes. With neither, a toast asks for input and
                // nothing is saved.
                if (!PollingTaskHelper.isValidId(userId) && !PollingTaskHelper.hasPlanNodes(userIds)) {
                    ToastUtil.showFormattedToast(this, getString(R.string.please_input_need_content))
                    return
                }
                // With a repairer the issue moves on to status 30.
                saveIssue(null, SaveDescBO())
            }
            REPAIR -> {
                val bundle = Bundle().apply {
                    putString("TITLE", getString(R.string.finish_repair))
                    putString("DESC", getString(R.string.already_finish_repair))
                    // Photos go to the module's resource folder, and the dialog is told that
                    // photos are not required.
                    putString("PATH", FileDirs.getResourceDir(activityContext, "xunjian", 1, 1))
                    putString("NAME", UserPreferences.getInstance().displayName)
                    putBoolean("IS_PHOTO_REQUIRED", false)
                    putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture)
                    putString("PROJECT_NAME", projectName())
                    putLong("PROJECT_ID", task.project_id)
                    putString("MODULE_APP_NAME", "xunjian")
                }
                val fragment = AddDescAndPhotoDialogFragment2(bundle)
                fragment.descAndPhotoListener = object : AddDescAndPhotoDialogFragment2.DescAndPhotoListener {
                    override fun onConfirm(desc: String, photos: List<PhotoInfo>) {
                        // Finishing the repair saves status 50 together with the typed text and
                        // the photos.
                        saveIssue(50, descBO(desc, photos))
                    }

                    override fun onResume() {
                    }
                }
                fragment.show(supportFragmentManager, AddDescAndPhotoDialogFragment2.TAG)
            }
            AUDIT -> {
                // The audit dialog gets the issue, the category name, the project name and the
                // task id; its callback picks the next status.
                val fragment = AuditIssueDialogFragment(issueUuid, category.name, projectName(), task.id, object : AuditIssueDialogFragment.OnAuditListener {
                    override fun onAudited(issueUuid: String, isPass: Boolean, opinion: String, auditPhotoList: List<PhotoInfo>) {
                        // Not passed goes back to the repairer.
                        saveIssue(if (isPass) 60 else 30, descBO(opinion, auditPhotoList))
                    }
                })
                fragment.show(supportFragmentManager, AuditIssueDialogFragment.fragmentTag)
            }
        }
    }

    /**
     * Looks up the project name through the router's ProjectService, using the task's project id.
     */
    private fun projectName() = ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(task.project_id)

    private fun descBO(desc: String, photos: List<PhotoInfo>) = SaveDescBO().apply {
        this.desc = desc
        photoInfoList = photos
    }

    /**
     * Every save sends the current picker state (repairer, followers, plan date), so values chosen
     * while assigning go with it. A null status is passed through as it is.
     */
    private fun saveIssue(status: Int?, descBO: SaveDescBO) {
        val bo = buildSaveIssueBO().apply {
            this.status = status
            repairerId = userId
            repairerFollowerIds = userIds
            repairTime = planDate
        }
        presenter.saveIssueAndDesc(issueUuid, bo, descBO)
    }

    /**
     * Shows the success toast and returns result 11 to the screen that started this one.
     */
    override fun onRefresh() {
        ToastUtil.showFormattedToast(this, getString(R.string.save_successfully))
        finishWithResult(11)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only an issue that was never synced can be deleted.
        if (::issue.isInitialized && !issue.sync_flag) {
            // The isInitialized check covers a screen that is finishing because no issue matched;
            // its menu stays empty.
            menuInflater.inflate(R.menu.menu_delete_action_2, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Delete asks for confirmation first; only the positive button touches the issue, and then
        // the screen finishes with result 12.
        if (item.itemId == R.id.action_delete) {
            AlertDialog.Builder(this)
                    .setMessage(R.string.polling_confirm_delete_issue)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        presenter.updateIssueField(task.id, issue.category_key, issueUuid)
                        finishWithResult(12)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onUserSelected() {
        // The repairer id goes to getDisplayPath as a string; an id that fails isValidId shows the
        // hint instead.
        setRepairText(R.id.tv_repair_manager_result,
                if (PollingTaskHelper.isValidId(userId)) presenter.getDisplayPath(userId.toString()) else "")
    }

    override fun onRepairersSelected() {
        setRepairText(R.id.tv_repairer_result,
                if (PollingTaskHelper.hasPlanNodes(userIds)) presenter.getDisplayPath(userIds) else "")
    }

    override fun onDateSelected() {
        // The text comes from the plan date and the issue's status; an empty result shows the
        // hint.
        setRepairText(R.id.tv_repair_time_result, PollingTaskHelper.formatRepairTime(this, planDate, issue.status))
    }

    /**
     * Shared by the three repair rows: empty text shows please_select while assigning and
     * no_select otherwise.
     */
    private fun setRepairText(viewId: Int, text: String) {
        val hint = if (action == ASSIGN) R.string.please_select else R.string.no_select
        mBinding.cardRepair.findViewById<TextView>(viewId).text = if (text.isEmpty()) getString(hint) else text
    }

    /**
     * Redraws the position in the binding from the inherited pointX and pointY.
     */
    override fun refreshPointView() {
        mBinding.setHitCount(pointX)
        mBinding.setScore(pointY)
    }

    /**
     * Redraws the area from selectedArea, passing null when no area is set.
     */
    override fun refreshPlanView() {
        mBinding.setTimestamp(selectedArea?.id)
    }

    /**
     * Left empty: the toolbar title is set in onCreate, and the views are wired there and in
     * showIssue.
     */
    override fun initToolbar() {
    }

    override fun setupViews() {
    }

    /**
     * Always false; changes leave this screen only through saveIssue or the delete confirmation.
     */
    override fun hasUnsavedIssue() = false

    companion object {
        /**
         * The values of action; only showIssue assigns them.
         */
        private const val NO_ACTION = 0
        private const val ASSIGN = 1
        private const val REPAIR = 2
        private const val AUDIT = 3

        /**
         * Both start methods build their intent here, so the two extras that onCreate reads are
         * always set together.
         */
        private fun intent(context: Context, taskInfo: TaskInfoBO, issueUuid: String) =
                Intent(context, ViewIssueActivity::class.java).apply {
                    putExtra("TASK_INFO", taskInfo)
                    putExtra("ISSUE_UUID", issueUuid)
                }

        /**
         * The result, 11 or 12, comes back to the caller's onActivityResult with requestCode.
         */
        fun start(fragment: Fragment, taskInfo: TaskInfoBO, issueUuid: String, requestCode: Int) {
            fragment.startActivityForResult(intent(fragment.requireContext(), taskInfo, issueUuid), requestCode)
        }

        fun start(activity: Activity, taskInfo: TaskInfoBO, issueUuid: String, requestCode: Int) {
            activity.startActivityForResult(intent(activity, taskInfo, issueUuid), requestCode)
        }
    }
}
