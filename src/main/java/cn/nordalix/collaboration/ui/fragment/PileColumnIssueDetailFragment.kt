/*
 * Shows and edits one collaboration issue as an Epoxy list driven by IssueDetailViewModel, with a
 * toolbar overflow menu and bottom action buttons that depend on the issue's type, its status and
 * the user's permissions. onViewCreated reads the ids that newInstance put in the arguments, loads
 * the issue and syncs the project's users; pull-to-refresh and some activity results load it
 * again. Pickers and input screens started from here report back through onActivityResult, which
 * writes each chosen value into the view model state and usually saves it at once with saveIssue.
 * fieldKey is shared state: selectPersonsForField sets it, and it is read when results for request
 * codes 104 and 11 come back. Deleting goes through IssueLogDeleteViewModel, whose LiveData drive
 * a loading dialog, a toast and leaving the screen.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizbase.util.TeldaRoHelper
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.common.UserInfo
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.biz.vm.IssueLogDeleteViewModel
import cn.nordalix.collaboration.biz.vm.UserSyncViewModel
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.attachment.CheckItemManager
import cn.nordalix.collaboration.entity.bo.AuditSettingItem
import cn.nordalix.collaboration.ui.activity.AddIssueLogActivity
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity
import cn.nordalix.collaboration.ui.activity.SelectMultiAuditorActivity
import cn.nordalix.collaboration.ui.activity.ShareIssueActivity
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailViewModel
import cn.nordalix.publicui.ui.activity.SelectPersonActivity
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import cn.nordalix.widget.spinner.ToolbarMenuSpinner
import cn.nordalix.widget.tooltip.TooltipHelper
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class PileColumnIssueDetailFragment : BaseEpoxyFragment() {

    /**
     * Created on the first overflow tap and then reused; its items are rebuilt by buildMenuItems
     * each time it is shown.
     */
    private var toolbarMenuSpinner: ToolbarMenuSpinner? = null
    /**
     * These ids start at the invalid sentinel and are filled from the arguments in onViewCreated,
     * so anything that reads them earlier sees the sentinel or an empty uuid.
     */
    var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    var issueGroupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueType: Int = BizConstant.INTEGER_INVALID_NUMBER
    var issueUuid = ""
    /**
     * Key of the custom field whose person picker was opened last; the results for requests 104
     * and 11 go to this key, and it stays empty until selectPersonsForField runs.
     */
    private var fieldKey = ""
    /**
     * Looked up through ARouter when the fragment is constructed; the lazy issueGroup lookup uses
     * it.
     */
    private val issueGroupService = ARouter.getInstance().navigation(IssueGroupService::class.java)
    /**
     * MvRx view model scoped to this fragment; it holds the displayed issue state and does the
     * loading and saving.
     */
    val issueDetailViewModel: IssueDetailViewModel by fragmentViewModel()
    private val userViewModel by lazy {
        ViewModelProviders.of(this).get(UserSyncViewModel::class.java)
    }
    /**
     * Lazy, so observeDeleteState and the delete confirmation share the one instance that
     * ViewModelProviders keeps for this fragment.
     */
    private val deleteIssueViewModel by lazy {
        ViewModelProviders.of(this).get(IssueLogDeleteViewModel::class.java)
    }

    private val dirPath by lazy {
        FileDirs.getResourceDir(context, "collaboration", 5, 1)
    }
    /**
     * Resolved lazily because it needs context; picked attachments are moved into this directory
     * before they are recorded.
     */
    private val uploadDirPath by lazy {
        FileDirs.getResourceDir(context, "collaboration", 5, 100)
    }

    /**
     * Captured once on first use, so the date pickers' initial date and their range stay fixed for
     * the life of the fragment.
     */
    private val today by lazy {
        Calendar.getInstance()
    }
    /**
     * Copies today's time before shifting it, because Calendar.add changes the instance it is
     * called on; shifting today directly would move the pickers' initial date too.
     */
    private val minDate by lazy {
        Calendar.getInstance().apply {
            time = today.time
            this.add(Calendar.YEAR, -1)
        }
    }
    /**
     * Upper bound of the pickers: one year after today, built from a copy in the same way as
     * minDate.
     */
    private val maxDate by lazy {
        Calendar.getInstance().apply {
            time = today.time
            add(Calendar.YEAR, 1)
        }
    }
    /**
     * Built once and reused; a picked start time is written to the state and saved right away.
     */
    private val selectPlanStartDateDialogFragment by lazy {
        SelectDateBottomDialogFragment(today.timeInMillis, object : SelectDateBottomDialogFragment.DateSelectCallback {
            override fun onSelected(millisecond: Long) {
                issueDetailViewModel.setPlanStartTime(millisecond)
                issueDetailViewModel.saveIssue(activity!!, this@PileColumnIssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                        planStartTime = millisecond)
            }

            override fun onDismiss() {}
        }, minDate.timeInMillis, maxDate.timeInMillis)
    }

    private val selectPlanEndDateDialogFragment by lazy {
        SelectDateBottomDialogFragment(today.timeInMillis, object : SelectDateBottomDialogFragment.DateSelectCallback {
            override fun onSelected(millisecond: Long) {
                // 结束时间取当天最后一毫秒
                val realTime: Long? = if (millisecond > 0) {
                    // Example: if the picker returns the first millisecond of a day, adding
                    // 86400000 ms (24 hours) and subtracting 1 gives the last millisecond of that
                    // same day. A value of 0 or less becomes null.
                    millisecond + 86400000 - 1
                } else {
                    null
                }
                // A null end time is still written to the state, but only a non-null one is saved.
                issueDetailViewModel.setPlanEndTime(realTime)
                if (realTime != null) {
                    issueDetailViewModel.saveIssue(activity!!, this@PileColumnIssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                            planEndTime = realTime)
                }
            }

            override fun onDismiss() {}
        }, minDate.timeInMillis, maxDate.timeInMillis)
    }

    /**
     * Looked up on first read by issueGroupId, so it must not be read before onViewCreated has set
     * that id.
     */
    private val issueGroup: CollaborationIssueGroup? by lazy {
        issueGroupService.getIssueGroup(issueGroupId)
    }

    /**
     * Rebuilt on every overflow tap from the issue that IssueService holds now, so the close and
     * reopen entries follow its latest status. Share is always the first entry. Close and reopen
     * need a stored issue; delete depends only on the issue group and is shown in its own text
     * colour.
     */
    private fun buildMenuItems(): List<ToolbarMenuSpinner.MenuItem> {
        val menuList = ArrayList<ToolbarMenuSpinner.MenuItem>()
        menuList.add(ToolbarMenuSpinner.MenuItem(R.string.collaboration_menu_share_issue, R.drawable.ic_menu_share))
        val issue = ARouter.getInstance().navigation(IssueService::class.java).getIssueByUuid(issueUuid)
        if (issue != null) {
            if (issueDetailViewModel.canCloseIssue(issueGroupId, issue)) {
                menuList.add(ToolbarMenuSpinner.MenuItem(R.string.collaboration_menu_close_issue, R.drawable.ic_menu_close))
            }
            if (issueDetailViewModel.canReopenIssue(issueGroupId, issue)) {
                menuList.add(ToolbarMenuSpinner.MenuItem(R.string.collaboration_menu_re_open_issue, R.drawable.ic_menu_re_open))
            }
        }
        if (issueDetailViewModel.canDeleteIssue(issueGroupId)) {
            menuList.add(ToolbarMenuSpinner.MenuItem(R.string.collaboration_menu_delete_issue,
                    R.drawable.ic_menu_delete).apply {
                setTextColorResId(R.color.collaboration_menu_delete_issue)
            })
        }
        return menuList
    }

    /**
     * Reads the loading LiveData of the detail view model and returns false while it is unset.
     * This fragment sets it to true after a log is added, after a request 12 result, after a
     * delete, and when it confirms the issue is gone.
     */
    fun isIssueChanged(): Boolean {
        return issueDetailViewModel.getLoading().value ?: false
    }

    /**
     * Passes the current ids to the view model's updateCustomInputInfo; activity!! throws if the
     * fragment is not attached.
     */
    fun uploadIssue() {
        issueDetailViewModel.updateCustomInputInfo(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.collaboration_menu_issue_detail, menu)
        // The tooltip is shown only when this user flag is set. Posting to recyclerView runs the
        // lookup of action_more after the current layout pass, when the menu's view can be found;
        // a missing activity or view just skips the tooltip.
        if (SharedPrefs.getInstance().getUserBoolean("collaboration_user_create_issue_done", false)) {
            // 显示气泡
            recyclerView.post {
                activity?.findViewById<View>(R.id.action_more)?.let {
                    TooltipHelper.showTooltip(1007, it, R.string.collaboration_share_issue_to_other)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The listener finds the chosen item by its title string resource, so the ids used here
        // must match those in buildMenuItems. Close and reopen open AddIssueLogActivity with fixed
        // event and type codes; delete asks for confirmation first.
        if (item.itemId == R.id.action_more) {
            if (toolbarMenuSpinner == null) {
                toolbarMenuSpinner = ToolbarMenuSpinner(context!!).apply {
                    setmListener(object : ToolbarMenuSpinner.MenuSelectListener {
                        override fun onMenuItemSelected(item: ToolbarMenuSpinner.MenuItem) {
                            when (item.titleResId) {
                                R.string.collaboration_menu_share_issue -> {
                                    ShareIssueActivity.start(activity!!, issueUuid)
                                }
                                R.string.collaboration_menu_close_issue -> {
                                    AddIssueLogActivity.start(activity!!, jobClsId, groupId, projectId, issueGroupId, issueUuid, 2002, 9, "")
                                }
                                R.string.collaboration_menu_re_open_issue -> {
                                    AddIssueLogActivity.start(activity!!, jobClsId, groupId, projectId, issueGroupId, issueUuid, 2004, 11, "")
                                }
                                R.string.collaboration_menu_delete_issue -> {
                                    showDeleteConfirmDialog()
                                }
                            }
                        }

                        override fun onDismiss() {}
                    })
                }
            }
            // A fresh item list is passed on each show, anchored to the toolbar's action_more
            // view.
            toolbarMenuSpinner?.show(activity?.findViewById(R.id.action_more), buildMenuItems())

            return true
        }

        // Every other item falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the no-network dialog can appear again each time the user
        // comes back to this screen.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            AlertDialogs.showNoNetworkDialog(context)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setPageTitle("工程协同-App-事项详情页")
        // The keys must match those in newInstance; a missing argument leaves the invalid
        // sentinel, and a missing ISSUE_UUID becomes "".
        jobClsId = arguments?.getLong("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        groupId = arguments?.getLong("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        projectId = arguments?.getLong("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueGroupId = arguments?.getLong("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueType = arguments?.getInt("ISSUE_TYPE", BizConstant.INTEGER_INVALID_NUMBER) ?: BizConstant.INTEGER_INVALID_NUMBER
        issueUuid = arguments?.getString("ISSUE_UUID") ?: ""

        // Pull-to-refresh reloads the issue; refreshIssue's first callback stops the spinner.
        swipeRefreshLayout.isEnabled = true
        swipeRefreshLayout.setOnRefreshListener {
            refreshIssue()
        }

        // The first load starts once the ids are set above; the user sync for projectId runs
        // alongside it.
        refreshIssue()
        userViewModel.syncUsers(activity!!, projectId)

        // Registered once for each view creation, with the fragment as lifecycle owner.
        observeDeleteState()
    }

    override fun epoxyController(): MvRxEpoxyController {
        // The list models are built from the view model state by EpoxyControllerBuildModels.
        return simpleController(issueDetailViewModel, EpoxyControllerBuildModels(this))
    }

    /**
     * Clears the bottom area and rebuilds it from the stored issue. With no stored issue, or an
     * issue_type other than 20 or 30, it returns before adding the layout, so no buttons show.
     * Both buttons start hidden and are revealed only by the checks below.
     */
    fun setupBottomButtons() {
        clearBottomViews()
        val issue = ARouter.getInstance().navigation(IssueService::class.java).getIssueByUuid(issueUuid) ?: return
        var pageName = ""
        val bottomLayout = LayoutInflater.from(context).inflate(R.layout.layout_bottom_two_btn, null)
        val leftButton: Button = bottomLayout.findViewById(R.id.btn_blue)
        val rightButton: Button = bottomLayout.findViewById(R.id.btn_white)
        leftButton.visibility = View.GONE
        rightButton.visibility = View.GONE
        var logEvent = BizConstant.INTEGER_INVALID_NUMBER
        var logType = BizConstant.INTEGER_INVALID_NUMBER
        // Both permission checks run once here, and their results are used for both buttons.
        val canProcess = issueDetailViewModel.canCreateDoingLog(issueGroupId, issue)
        val canFinish = issueDetailViewModel.canCreateDoneLog(issueGroupId, issue)
        when (issue.issue_type) {
            // Type 20 has only a finish action, offered when the user may finish and the status is
            // 10 or 20; its log type is 3.
            20 -> {
                if (canFinish && (issue.status == 10 || issue.status == 20)) {
                    leftButton.visibility = View.VISIBLE
                    leftButton.text = resources.getString(R.string.collaboration_issue_finish_log)
                    pageName = "工程协同-App-完成事项页"
                    logEvent = 3001
                    logType = 3
                } else {
                    leftButton.visibility = View.GONE
                }
            }
            // Type 30 tries finish first and audit second. Example: with status 30 the finish
            // check fails on the status, so canAudit decides whether the audit button appears,
            // with event 4001 and log type 7.
            30 -> {
                if (canFinish && (issue.status == 10 || issue.status == 20)) {
                    leftButton.visibility = View.VISIBLE
                    leftButton.text = resources.getString(R.string.collaboration_issue_finish_log)
                    pageName = "工程协同-App-完成事项页"
                    logEvent = 3001
                    logType = 6
                } else if (canAudit(issue) && (issue.status == 30 || issue.status == 40)) {
                    leftButton.visibility = View.VISIBLE
                    leftButton.text = resources.getString(R.string.collaboration_issue_audit_log)
                    pageName = "工程协同-App-验收事项页"
                    logEvent = 4001
                    logType = 7
                } else {
                    leftButton.visibility = View.GONE
                }
            }
            else -> return
        }
        // The listener is set even when the left button stays hidden; it captures the values
        // chosen above, which are still the invalid sentinels in that case.
        leftButton.setOnClickListener {
            AddIssueLogActivity.start(activity!!, jobClsId, groupId, projectId, issueGroupId, issueUuid, logEvent, logType, pageName)
        }
        // The process button appears for any status except -1 when the user may create a doing
        // log; its log type is 4 for type 20 and 8 for type 30, the only other type that gets
        // here.
        if (canProcess && issue.status != -1) {
            rightButton.visibility = View.VISIBLE
            rightButton.text = resources.getString(R.string.collaboration_issue_process_log)
            rightButton.setOnClickListener {
                AddIssueLogActivity.start(activity!!, jobClsId, groupId, projectId, issueGroupId, issue.uuid, 5001, if (issue.issue_type == 20) 4 else 8, "")
            }
        }
        addBottomView(bottomLayout)
    }

    private fun refreshIssue() {
        // The first callback stops the refresh spinner; the second shows the issue-deleted dialog.
        issueDetailViewModel.loadIssueDetail(context!!, this, groupId, jobClsId, issueType,
                projectId, issueGroupId, issueUuid,
                { swipeRefreshLayout.isRefreshing = false },
                {
                    showIssueDeletedDialog()
                }
        )
    }

    private fun observeDeleteState() {
        // The loading flag shows and hides the shared LoadingDialog while the delete runs.
        deleteIssueViewModel.getLoading().observe(this, Observer<Boolean> { isLoading ->
            if (isLoading) {
                LoadingDialog.getInstance().show(context)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
        deleteIssueViewModel.getDeleteResult().observe(this, Observer<Boolean> { isSucceed ->
            if (isSucceed) {
                // Sets the same flag that isIssueChanged reads before leaving; leaving happens
                // only when the host is IssueDetailActivity.
                issueDetailViewModel.getLoading().value = true
                ToastUtil.showToast(context, R.string.collaboration_delete_issue_succeed)
                (activity as? IssueDetailActivity)?.onBackPressed()
            } else {
                ToastUtil.showToast(context, R.string.collaboration_delete_issue_failed)
            }
        })
    }

    private fun showDeleteConfirmDialog() {
        // Only the OK button starts the delete; cancel just closes the dialog.
        AlertDialog.Builder(context!!)
                .setMessage(R.string.collaboration_confirm_delete_issue)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) { _, _ ->
                    deleteIssueViewModel.deleteIssueLog(context!!, this@PileColumnIssueDetailFragment, issueUuid)
                }
                .show()
    }

    private fun showIssueDeletedDialog() {
        // Not cancelable, so the user must press OK, which sets the changed flag and leaves the
        // screen when the host is IssueDetailActivity.
        AlertDialog.Builder(context!!)
                .setTitle(R.string.hint)
                .setMessage(R.string.collaboration_issue_had_deleted_message)
                .setPositiveButton(R.string.ok) { _, _ ->
                    issueDetailViewModel.getLoading().value = true
                    (activity as? IssueDetailActivity)?.onBackPressed()
                }
                .setCancelable(false)
                .show()
    }

    private fun chooseIssueFieldValue(field: CollaborationIssueField, model: IssuePersonItemViewModel) {
        // For a field whose extra is marked multi-audit, the matching audit settings are fetched;
        // a non-empty list opens the multi-auditor screen with them, and an empty one falls back
        // to the single person picker. A field with no extra always uses the person picker.
        if (field.extra != null && field.extra.isMulti_audit) {
            issueDetailViewModel.getMatchAuditSettingItemList { list ->
                if (!ListUtils.isEmpty(list)) {
                    SelectMultiAuditorActivity.start(activity!!,
                            issueGroupId, jobClsId, projectId, list)
                } else {
                    selectPersonsForField(field, model)
                }
            }
        } else {
            selectPersonsForField(field, model)
        }
    }

    private fun selectPersonsForField(field: CollaborationIssueField, model: IssuePersonItemViewModel) {
        // The people already in the field are passed as a comma-joined id string so the picker can
        // preselect them; for example, ids 5 and 9 give "5,9", and a null personList gives "".
        // fieldKey is stored so the request 104 result can be routed back to this field.
        val title = String.format(resources.getString(R.string.collaboration_issue_select_person_title), field.custom_name)
        val people = model.personList?.map { it.id }?.let { TextUtils.join(",", it) } ?: ""
        SelectRouter.startSelectPersonByRole(activity!!, issueGroupId, true,
                title, people, jobClsId, projectId, field.extra?.role_ids)
        fieldKey = field.key
    }

    /**
     * A user listed in the group's create_examine_log_users may always audit. Otherwise the issue
     * must be auditable and have status 30 or 40, and audit_info is walked in order. When the job
     * class has audit_typ 2, the first entry with result 0 decides, and it must be the current
     * user. Otherwise the current user's first entry decides, and its result must not be 1.
     * Example: with audit_typ 2, entries A (result 1), B (result 0) and C (result 0), and current
     * user C, the walk stops at B and returns false.
     */
    private fun canAudit(issue: CollaborationIssue): Boolean {
        val canCreateExamine = issueDetailViewModel.canCreateExamineLog(issueGroupId, issue)
        val groupConfigInfo = issueDetailViewModel.getGroupConfigInfo(issueGroupId)
        val examineLogUsers = groupConfigInfo?.create_examine_log_users ?: emptyList<Long>()
        if (examineLogUsers.contains(UserPreferences.getInstance().userId)) {
            return true
        }
        if (canCreateExamine && (issue.status == 30 || issue.status == 40)) {
            for (i in 0 until issue.audit_info.size) {
                val userInfo: UserInfo = issue.audit_info[i]
                val classInfo = CollaborationJobInfoProvider.getJobClsInfo(jobClsId)
                if (classInfo != null && classInfo.audit_typ == 2) {
                    if (userInfo.result == 0) {
                        return userInfo.id == UserPreferences.getInstance().userId
                    }
                } else if (userInfo.id == UserPreferences.getInstance().userId) {
                    return userInfo.result != 1
                }
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request codes here must match those used by the screens and pickers that were
        // started for a result.
        when (requestCode) {
            // 添加日志返回
            3 -> {
                // Only result code 11 marks the issue changed, reloads it and records the tracking
                // event.
                if (resultCode == 11) {
                    issueDetailViewModel.getLoading().postValue(true)
                    refreshIssue()
                    activity?.let { TeldaRoHelper.trackEvent(it, "collaboration-createIssueLog-2022") }
                }
            }
            // 选择附件
            11 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing uri or a path that cannot be resolved ends the handling without a
                    // message.
                    val uri = data?.data ?: return
                    val filePath = AppendedFileHelper.getFilePathFromUri(activity, uri) ?: return
                    val documentType = AppendedFileHelper.getFileType(filePath)
                    // Document type 7 is rejected with a mimetype toast before any file work is
                    // done.
                    if (documentType == 7) {
                        ToastUtil.showToast(context, R.string.collaboration_select_file_mimetype_error)
                        return
                    }
                    val fileSize = FileUtils.getFileSize(filePath)
                    // A size of -1 is rejected along with anything of 524288000 bytes (500 MiB) or
                    // more; both cases get the too-large toast.
                    if (fileSize != -1L && fileSize < 524288000L) {
                        LoadingDialog.getInstance().show(context)
                        // Runs on an IO thread. A generated uuid, stored in the md5 field, names
                        // the target file, so two picks of the same file do not collide. The file
                        // is moved into uploadDirPath, temp files are cleared, and the resource is
                        // registered before the info is emitted. doFinally closes the loading
                        // dialog on both success and error.
                        Single.create<DocumentFileInfo> { emitter ->
                            val md5 = StringUtil.generateUuid()
                            // Keeps the text after the last '/'; a path without '/' stays whole,
                            // because lastIndexOf then returns -1.
                            val fileName = filePath.substring(filePath.lastIndexOf("/") + 1)
                            val targetFileName = AppendedFileHelper.buildFilePath(uploadDirPath, md5, fileName)
                            FileUtils.moveFileByPath(filePath, targetFileName)
                            AppendedFileHelper.clearTempFiles(context)
                            // 生成DocumentFileInfo
                            val documentFileInfo = DocumentFileInfo()
                            documentFileInfo.file_name = fileName
                            documentFileInfo.type = documentType
                            documentFileInfo.md5 = md5
                            documentFileInfo.path = targetFileName
                            issueDetailViewModel.saveFileResource(md5, targetFileName)
                            emitter.onSuccess(documentFileInfo)
                        }.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally { LoadingDialog.getInstance().dismiss() }
                                .subscribe({ info ->
                                    // The file joins the files of the field that opened the picker.
                                    withState(issueDetailViewModel) { state -> state.customFileInfo[fieldKey] = (state.customFileInfo[fieldKey] ?: emptyList()) + info }
                                    // Rebuilds the list so the newly added file shows under its
                                    // field.
                                    recyclerView.requestModelBuild()
                                }, {
                                    // An error in the move or the registration ends up here and is
                                    // shown with its message, or with the exception text if it has
                                    // none.
                                    it.printStackTrace()
                                    ToastUtil.showToast(context, it.message ?: it.toString())
                                })
                    } else {
                        // Reached for both an oversized file and a size that could not be read.
                        ToastUtil.showFormattedToast(context, resources.getString(R.string.collaboration_select_file_too_large_tip))
                    }
                }
            }
            12 -> {
                // Request 12 reloads the issue whatever the result code is.
                issueDetailViewModel.getLoading().postValue(true)
                refreshIssue()
            }
            // 选择验收人
            13 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only settings that have an auditor are used; the auditors go to the state in
                    // sectioned form with status, and their ids are saved as one joined string.
                    val auditSettingList = data?.getParcelableArrayListExtra<AuditSettingItem>("audit_setting_list")
                    if (!ListUtils.isEmpty(auditSettingList)) {
                        val auditors = arrayListOf<UserInfo>()
                        val auditorIds = arrayListOf<Long>()
                        auditSettingList?.forEach { item ->
                            item.auditor?.let {
                                auditors.add(it)
                                auditorIds.add(it.id)
                            }
                        }
                        val auditUserIds = SqlUtils.joinLongIds(auditorIds)
                        issueDetailViewModel.setAuditInfo(SelectRouter.toPersonSectionsWithStatus(context!!, auditors))
                        issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId,
                                auditorIds = auditUserIds)
                    }
                }
            }
            // 选择类别
            129 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The category key may be null. Changing the category replaces the check items
                    // with fresh ones from CheckItemManager whose result is reset to the invalid
                    // sentinel, so results for the earlier category are not carried over.
                    val categoryKey = data?.getStringExtra("CATEGORY_KEY")
                    issueDetailViewModel.setCategoryKey(categoryKey)
                    issueDetailViewModel.setCategoryDesc(issueDetailViewModel.getCategoryDesc(categoryKey))
                    // 发生选择类别的变化，就表示相应的checkItems也需要产生变化
                    val checkItems = CheckItemManager.getInstance().findByCategoryKey(categoryKey).map {
                        CheckItemInfo().apply {
                            key = it.key
                            name = it.name
                            result = BizConstant.INTEGER_INVALID_NUMBER
                            desc = it.desc
                        }
                    }.toMutableList()
                    issueDetailViewModel.setCheckItemInfoList(checkItems)
                }
            }
            103 -> {
                // Request 103 does not check the result code; it acts only when a USER extra came
                // back, then sets the manager and saves the id.
                data?.getParcelableExtra<User>("USER")?.let {
                    issueDetailViewModel.setManagerInfo(context!!, it.id, it.real_name, it.mobile, 0)
                    issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId,
                            managerId = it.id)
                }
            }
            104 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // When no USER_IDS came back, the picker's default text is used; nothing
                    // happens unless at least one user was returned.
                    val userIds = data?.getStringExtra("USER_IDS")
                            ?: SelectPersonActivity.defaultText
                    val users = data?.getParcelableArrayListExtra<User>("USERS")
                    if (users != null && !users.isEmpty()) {
                        withState(issueDetailViewModel) { state ->
                            // The picked people go to the field that opened the picker, as the
                            // detail form's UserSelectionResultAction puts them.
                            val userInfo = users.map { u -> UserInfo().apply { id = u.id; name = u.real_name } }
                            // auditor_ids and recipient_ids go to their own state setters. Any
                            // other key is handled only if customPersonInfo already has it: the
                            // entry becomes the id string paired with the comma-joined names, so
                            // users A and B returned with USER_IDS "3,7" give ("3,7", "A,B").
                            // Unknown keys are ignored.
                            when (fieldKey) {
                                "auditor_ids" -> {
                                    issueDetailViewModel.setAuditInfo(SelectRouter.toPersonSectionsWithStatus(context!!, userInfo))
                                    issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, auditorIds = userIds)
                                }
                                "recipient_ids" -> {
                                    issueDetailViewModel.setRecipientInfo(SelectRouter.toPersonSections(userInfo))
                                    issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, recipientIds = userIds)
                                }
                                else -> if (state.customPersonInfo.containsKey(fieldKey)) {
                                    state.customPersonInfo[fieldKey] = Pair(userIds, userInfo.joinToString(",") { it.name })
                                    issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId,
                                            customFieldInfo = arrayListOf(MapInfo(fieldKey, userIds)))
                                }
                            }
                        }
                    }
                }
            }
            // 自定义字段输入
            4 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // For the standard keys the value is saved first and then written to the
                    // state; a null key or value is passed on unchanged.
                    val key = data?.getStringExtra("issue_field_key")
                    val value = data?.getStringExtra("issue_field_input_data")
                    when (key) {
                        "desc" -> {
                            issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, desc = value)
                            issueDetailViewModel.setDesc(value)
                        }
                        "fines" -> {
                            issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, fines = value)
                            issueDetailViewModel.setFines(value)
                        }
                        "amounts" -> {
                            issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, amounts = value)
                            issueDetailViewModel.setAmounts(value)
                        }
                        "num_of_people" -> {
                            issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, numOfPeople = value)
                            issueDetailViewModel.setNumOfPeople(value)
                        }
                        "manage_party" -> {
                            issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, manageParty = value)
                            issueDetailViewModel.setManageParty(value)
                        }
                        "extra_num_1" -> {
                            issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, extraNum1 = value)
                            issueDetailViewModel.setExtraNum1(value)
                        }
                        "extra_num_2" -> {
                            issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, extraNum2 = value)
                            issueDetailViewModel.setExtraNum2(value)
                        }
                        "extra_num_3" -> {
                            issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, extraNum3 = value)
                            issueDetailViewModel.setExtraNum3(value)
                        }
                        "extra_str_1" -> {
                            issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, extraStr1 = value)
                            issueDetailViewModel.setExtraStr1(value)
                        }
                        "extra_str_2" -> {
                            issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, extraStr2 = value)
                            issueDetailViewModel.setExtraStr2(value)
                        }
                        "extra_str_3" -> {
                            issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId, extraStr3 = value)
                            issueDetailViewModel.setExtraStr3(value)
                        }
                        else -> {
                            // mapKeys is used here only to look for the key; its result is
                            // discarded. On a match the map is copied, updated and set, and a
                            // single MapInfo is saved. A key found in both maps is saved twice,
                            // and a key found in neither map is ignored.
                            withState(issueDetailViewModel) { state ->
                                state.customTextInfo.mapKeys {
                                    if (key == it.key) {
                                        val customTextInfo = HashMap(state.customTextInfo)
                                        customTextInfo[key] = value
                                        issueDetailViewModel.setCustomTextInfo(customTextInfo)
                                        val customTextList: ArrayList<MapInfo> = arrayListOf()
                                        customTextList.add(MapInfo(key, value))
                                        issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId,
                                                customFieldInfo = customTextList)
                                    }
                                }
                                state.customNumberInfo.mapKeys {
                                    if (key == it.key) {
                                        val customNumberInfo = HashMap(state.customNumberInfo)
                                        customNumberInfo[key] = value
                                        issueDetailViewModel.setCustomNumberInfo(customNumberInfo)
                                        val customNumberList: ArrayList<MapInfo> = arrayListOf()
                                        customNumberList.add(MapInfo(key, value))
                                        issueDetailViewModel.saveIssue(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId,
                                                customFieldInfo = customNumberList)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object Factory {
        /**
         * Builds the argument bundle under the exact keys that onViewCreated reads, so the two
         * must be changed together.
         */
        fun newInstance(jobClsId: Long, groupId: Long, projectId: Long, issueGroupId: Long, uuid: String, issueType: Int): PileColumnIssueDetailFragment {
            val fragment = PileColumnIssueDetailFragment()
            val bundle = Bundle()
            bundle.putLong("job_cls_id", jobClsId)
            bundle.putLong("GROUP_ID", groupId)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("issue_grp_id", issueGroupId)
            bundle.putString("ISSUE_UUID", uuid)
            bundle.putInt("ISSUE_TYPE", issueType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Class simple name, computed once for the companion.
         */
        private val TAG = PileColumnIssueDetailFragment::class.java.simpleName
    }

}
