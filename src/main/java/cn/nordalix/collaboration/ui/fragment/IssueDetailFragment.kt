/*
 * Shows one collaboration issue as an Epoxy list and lets the user edit its fields, add logs,
 * attach files, and share, close, reopen or delete it. newInstance packs the ids into the fragment
 * arguments, onViewCreated copies them into the id fields, and refreshData then asks
 * IssueDetailViewModel to load the issue, which is rendered through IssueDetailEpoxyController.
 * Editors and pickers run as separate activities, and onActivityResult routes each result by
 * request code to a view-model setter plus a saveIssue call carrying only the changed value. The
 * view model's loading LiveData also serves as a "pending refresh" flag that hasPendingRefresh
 * reports to the host. Bottom buttons and overflow menu entries are rebuilt from the stored issue
 * each time, gated by the view model's permission checks.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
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
import cn.nordalix.bizbase.util.TeldaRoHelper
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.common.UserInfo
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.db.session.SqlUtils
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
import com.alibaba.android.arouter.launcher.ARouter
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class IssueDetailFragment : BaseEpoxyFragment() {

    /**
     * Resolved through ARouter when the fragment is constructed; it is only read later by the lazy
     * issueGroup lookup.
     */
    private val issueGroupService = ARouter.getInstance().navigation(IssueGroupService::class.java)

    /**
     * Fragment-scoped MvRx view model that holds the issue state. Its getLoading() LiveData is set
     * to true whenever the host should reload after this page closes.
     */
    val issueDetailViewModel: IssueDetailViewModel by fragmentViewModel()

    /**
     * Both directories are resolved lazily, so the first read needs an attached context.
     * uploadDirPath is where picked attachments are copied in the request-11 branch.
     */
    val dirPath: String by lazy { FileDirs.getResourceDir(context, "collaboration", 5, 1) }
    private val uploadDirPath: String by lazy { FileDirs.getResourceDir(context, "collaboration", 5, 100) }

    /**
     * Each id stays at the invalid constant until onViewCreated reads the arguments, so anything
     * that uses these ids must run after that point.
     */
    var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    var issueGroupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueType: Int = BizConstant.INTEGER_INVALID_NUMBER
    var issueUuid: String = ""
    /**
     * Set by selectPersons to the key of the field whose person picker was last opened.
     */
    var currentFieldKey: String = ""

    /**
     * Created on the first tap of the more action and reused afterwards. Only its items are
     * rebuilt on each show.
     */
    private var menuSpinner: ToolbarMenuSpinner? = null

    /**
     * Both view models come from ViewModelProviders scoped to this fragment and are created on
     * first use.
     */
    private val userViewModel: UserSyncViewModel by lazy {
        ViewModelProviders.of(this).get(UserSyncViewModel::class.java)
    }
    private val deleteIssueViewModel: IssueLogDeleteViewModel by lazy {
        ViewModelProviders.of(this).get(IssueLogDeleteViewModel::class.java)
    }

    /**
     * Captured once on first access. The picker's initial date and both bounds derive from it and
     * do not move while the fragment lives.
     */
    private val today: Calendar by lazy { Calendar.getInstance() }

    /**
     * Copies today and shifts it back one year. maxDate below does the same forward, so the
     * pickers allow a two-year window centred on today.
     */
    private val minDate: Calendar by lazy {
        Calendar.getInstance().apply {
            time = today.time
            add(Calendar.YEAR, -1)
        }
    }

    private val maxDate: Calendar by lazy {
        Calendar.getInstance().apply {
            time = today.time
            add(Calendar.YEAR, 1)
        }
    }

    /**
     * Built once on first use. A pick stores the date in the view model and then calls saveIssue
     * with only planStartTime set. activity!! requires the fragment to still be attached when the
     * callback fires.
     */
    val selectPlanStartDateDialogFragment: SelectDateBottomDialogFragment by lazy {
        SelectDateBottomDialogFragment(today.timeInMillis, object : SelectDateBottomDialogFragment.DateSelectCallback {
            override fun onSelected(date: Long) {
                issueDetailViewModel.setPlanStartTime(date)
                issueDetailViewModel.saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                        planStartTime = date)
            }

            override fun onDismiss() {}
        }, minDate.timeInMillis, maxDate.timeInMillis)
    }

    val selectPlanEndDateDialogFragment: SelectDateBottomDialogFragment by lazy {
        SelectDateBottomDialogFragment(today.timeInMillis, object : SelectDateBottomDialogFragment.DateSelectCallback {
            override fun onSelected(date: Long) {
                // 结束时间取所选日期当天的最后一毫秒
                val planEndOn = if (date > 0L) date + 86400000 - 1L else null
                // For a pick of 1,000,000 ms, planEndOn is 1,000,000 + 86,400,000 − 1 =
                // 87,399,999. A non-positive date gives null, which clears the end time in the
                // view model but skips saveIssue.
                issueDetailViewModel.setPlanEndTime(planEndOn)
                if (planEndOn != null) {
                    issueDetailViewModel.saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                            planEndTime = planEndOn)
                }
            }

            override fun onDismiss() {}
        }, minDate.timeInMillis, maxDate.timeInMillis)
    }

    /**
     * The lazy cache keeps the result of the first lookup, so it reflects issueGroupId as it was
     * at first access.
     */
    val issueGroup: CollaborationIssueGroup? by lazy { issueGroupService.getIssueGroup(issueGroupId) }

    /**
     * Share is always the first entry. Close and reopen need the stored issue to be found by uuid,
     * while delete depends only on the issue group.
     */
    private fun createMenuItems(): MutableList<ToolbarMenuSpinner.MenuItem> {
        val menuItems = mutableListOf<ToolbarMenuSpinner.MenuItem>()
        menuItems.add(ToolbarMenuSpinner.MenuItem(R.string.collaboration_menu_share_issue, R.drawable.ic_menu_share))
        // The issue is re-read on every call, so the entries follow the latest stored status. If
        // the uuid is not found, neither close nor reopen is offered.
        ARouter.getInstance().navigation(IssueService::class.java).getIssueByUuid(issueUuid)
                ?.let {
                    if (issueDetailViewModel.canCloseIssue(issueGroupId, it)) {
                        menuItems.add(ToolbarMenuSpinner.MenuItem(R.string.collaboration_menu_close_issue, R.drawable.ic_menu_close))
                    }
                    if (issueDetailViewModel.canReopenIssue(issueGroupId, it)) {
                        menuItems.add(ToolbarMenuSpinner.MenuItem(R.string.collaboration_menu_re_open_issue, R.drawable.ic_menu_re_open))
                    }
                }
        if (issueDetailViewModel.canDeleteIssue(issueGroupId)) {
            menuItems.add(ToolbarMenuSpinner.MenuItem(R.string.collaboration_menu_delete_issue, R.drawable.ic_menu_delete).apply {
                setTextColorResId(R.color.collaboration_menu_delete_issue)
            })
        }
        return menuItems
    }

    /**
     * Rebuilds the two-button bottom bar from the stored issue. Nothing is added if the uuid is
     * not found.
     */
    fun setupBottomButtons() {
        // Clearing first keeps repeated calls from stacking bottom bars.
        clearBottomViews()
        ARouter.getInstance().navigation(IssueService::class.java).getIssueByUuid(issueUuid)?.let { issue ->
            var logParam = ""
            var logCodeType = BizConstant.INTEGER_INVALID_NUMBER
            var issueLogType = BizConstant.INTEGER_INVALID_NUMBER
            val logView: View = LayoutInflater.from(context).inflate(R.layout.layout_bottom_two_btn, null)
            val btnForLog: Button = logView.findViewById(R.id.btn_blue)
            val btnForDeal: Button = logView.findViewById(R.id.btn_white)
            btnForLog.visibility = View.GONE
            btnForDeal.visibility = View.GONE

            // Stakeholder status gates the process button. Handler status gates the finish and
            // resubmit button.
            val isStakeholder = issueDetailViewModel.canCreateDoingLog(issueGroupId, issue)
            val isHandler = issueDetailViewModel.canCreateDoneLog(issueGroupId, issue)
            // Only issue types 20 and 30 get buttons. Any other type returns from the whole
            // method, leaving the bar cleared. For example, type 30 with status 20 and a handler
            // shows the resubmit text with code 3001 and log type 6.
            when (issue.issue_type) {
                20 -> {
                    if (isHandler && (issue.status == 10 || issue.status == 20)) {
                        btnForLog.visibility = View.VISIBLE
                        btnForLog.text = resources.getString(R.string.collaboration_issue_finish_log)
                        logParam = "\u5de5\u7a0b\u534f\u540c-App-\u5b8c\u6210\u4e8b\u9879\u9875"
                        logCodeType = 3001
                        issueLogType = 3
                    } else {
                        btnForLog.visibility = View.GONE
                    }
                }
                30 -> {
                    if (isHandler && (issue.status == 10 || issue.status == 20)) {
                        btnForLog.visibility = View.VISIBLE
                        // Status 20 changes only the label. The code 3001 and log type 6 are the
                        // same for both statuses.
                        if (issue.status == 20) {
                            btnForLog.text = resources.getString(R.string.collaboration_issue_again_report)
                        } else {
                            btnForLog.text = resources.getString(R.string.collaboration_issue_finish_log)
                        }
                        logParam = "\u5de5\u7a0b\u534f\u540c-App-\u5b8c\u6210\u4e8b\u9879\u9875"
                        logCodeType = 3001
                        issueLogType = 6
                    } else if (canAudit(issue) && (issue.status == 30 || issue.status == 40)) {
                        btnForLog.visibility = View.VISIBLE
                        btnForLog.text = resources.getString(R.string.collaboration_issue_audit_log)
                        logParam = "\u5de5\u7a0b\u534f\u540c-App-\u9a8c\u6536\u4e8b\u9879\u9875"
                        logCodeType = 4001
                        issueLogType = 7
                    } else {
                        btnForLog.visibility = View.GONE
                    }
                }
                else -> return
            }
            // The listener is attached even when the button stays hidden, and it uses whatever
            // code, type and param the branches above chose.
            btnForLog.setOnClickListener {
                AddIssueLogActivity.start(activity!!, jobClsId, groupId, projectId,
                        issueGroupId, issue.uuid, logCodeType, issueLogType, logParam)
            }
            // The process button shows for every status except -1. It opens a process log (5001),
            // of type 4 for issue type 20 and type 8 for type 30, with an empty log param.
            if (isStakeholder && issue.status != -1) {
                btnForDeal.visibility = View.VISIBLE
                btnForDeal.text = resources.getString(R.string.collaboration_issue_process_log)
                btnForDeal.setOnClickListener {
                    AddIssueLogActivity.start(activity!!, jobClsId, groupId, projectId, issueGroupId, issue.uuid,
                            5001, if (issue.issue_type == 20) 4 else 8, "")
                }
            }
            // The inflated layout is added even when both buttons ended up gone.
            addBottomView(logView)
        }
    }

    //刷新数据
    private fun refreshData() {
        // The loading dialog is shown here. The first callback stops the swipe spinner and hides
        // the dialog, and the second shows the deleted-issue dialog.
        LoadingDialog.getInstance().show(context)
        issueDetailViewModel.loadIssueDetail(context!!, this, groupId, jobClsId, issueType, projectId, issueGroupId, issueUuid, {
            swipeRefreshLayout.isRefreshing = false
            LoadingDialog.getInstance().dismiss()
        }) { //检查是否删除
            showIssueDeletedDialog()
        }
    }

    /**
     * Observers are tied to this fragment's lifecycle. One mirrors the delete request's loading
     * state into the shared LoadingDialog, and the other reacts to the delete result.
     */
    private fun observeDeleteResult() {
        deleteIssueViewModel.getLoading().observe(this, Observer { isLoading ->
            if (isLoading) {
                LoadingDialog.getInstance().show(context)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        deleteIssueViewModel.getDeleteResult().observe(this, Observer { isSucceed ->
            if (isSucceed) {
                // The pending-refresh flag is raised before leaving, so the host can see it
                // through hasPendingRefresh.
                issueDetailViewModel.getLoading().value = true
                ToastUtil.showToast(context, R.string.collaboration_delete_issue_succeed)
                (activity as? IssueDetailActivity)?.onBackPressed()
            } else {
                ToastUtil.showToast(context, R.string.collaboration_delete_issue_failed)
            }
        })
    }

    /**
     * Only the positive button starts the deletion. Its outcome arrives through the observers set
     * up in observeDeleteResult.
     */
    private fun showDeleteConfirmDialog() {
        AlertDialog.Builder(context!!).apply {
            setMessage(R.string.collaboration_confirm_delete_issue)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.ok) { _, _ ->
                deleteIssueViewModel.deleteIssueLog(this@IssueDetailFragment.context!!, this@IssueDetailFragment, issueUuid)
            }
            show()
        }
    }

    /**
     * Because the dialog is not cancelable, tapping OK is the only way out. OK raises the
     * pending-refresh flag and leaves the page.
     */
    private fun showIssueDeletedDialog() {
        AlertDialog.Builder(context!!).apply {
            setTitle(R.string.hint)
            setMessage(R.string.collaboration_issue_had_deleted_message)
            setPositiveButton(R.string.ok) { _, _ ->
                issueDetailViewModel.getLoading().value = true
                (activity as? IssueDetailActivity)?.onBackPressed()
            }
            setCancelable(false)
            show()
        }
    }

    /**
     * A null LiveData value counts as no pending refresh.
     */
    fun hasPendingRefresh() = issueDetailViewModel.getLoading().value ?: false

    fun loadIssue() {
        issueDetailViewModel.updateCustomInputInfo(activity!!, this, issueUuid, issueGroupId, jobClsId, projectId)
    }

    /**
     * The first when dispatches field edits and picker results by request code alone. Some of its
     * branches return early, which skips the log-created check at the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        issueDetailViewModel.run {
            when (requestCode) {

                // Request 4 returns an edited field. Each fixed key has its own named saveIssue
                // argument, and any other key is looked up among the custom fields.
                4 -> if (resultCode == Activity.RESULT_OK) {
                    val fieldKey = data?.getStringExtra("issue_field_key")
                    val inputData = data?.getStringExtra("issue_field_input_data")
                    when (fieldKey) {
                        "amounts" -> {
                            // Each fixed-key branch saves first, then updates the view-model
                            // state, then returns from onActivityResult entirely.
                            saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                    amounts = inputData)
                            setAmounts(inputData)
                            return
                        }
                        "desc" -> {
                            saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                    desc = inputData)
                            setDesc(inputData)
                            return
                        }
                        "fines" -> {
                            saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                    fines = inputData)
                            setFines(inputData)
                            return
                        }
                        "num_of_people" -> {
                            saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                    numOfPeople = inputData)
                            setNumOfPeople(inputData)
                            return
                        }
                        "manage_party" -> {
                            saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                    manageParty = inputData)
                            setManageParty(inputData)
                            return
                        }
                        "extra_num_1" -> {
                            saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                    extraNum1 = inputData)
                            setExtraNum1(inputData)
                            return
                        }
                        "extra_num_2" -> {
                            saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                    extraNum2 = inputData)
                            setExtraNum2(inputData)
                            return
                        }
                        "extra_num_3" -> {
                            saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                    extraNum3 = inputData)
                            setExtraNum3(inputData)
                            return
                        }
                        "extra_str_1" -> {
                            saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                    extraStr1 = inputData)
                            setExtraStr1(inputData)
                            return
                        }
                        "extra_str_2" -> {
                            saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                    extraStr2 = inputData)
                            setExtraStr2(inputData)
                            return
                        }
                        "extra_str_3" -> {
                            saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                    extraStr3 = inputData)
                            setExtraStr3(inputData)
                            return
                        }
                    }
                    // 其余字段按自定义字段处理
                    withState(issueDetailViewModel) { state ->
                        state.customTextInfo.forEach { entry ->
                            if (fieldKey == entry.key) {
                                // The state map is copied before the change, so the state object
                                // is never modified in place. A null input is stored locally as
                                // "", while the saved MapInfo carries the raw value.
                                val fieldMap = HashMap(state.customTextInfo)
                                fieldMap[entry.key] = inputData ?: ""
                                setCustomTextInfo(fieldMap)
                                saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                        customFieldInfo = arrayListOf(MapInfo(entry.key, inputData)))
                            }
                        }
                        // Number fields are handled the same way. A key present in both maps would
                        // be saved twice, and a key found in neither map changes nothing.
                        state.customNumberInfo.forEach { entry ->
                            if (fieldKey == entry.key) {
                                val fieldMap = HashMap(state.customNumberInfo)
                                fieldMap[entry.key] = inputData ?: ""
                                setCustomNumberInfo(fieldMap)
                                saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                        customFieldInfo = arrayListOf(MapInfo(entry.key, inputData)))
                            }
                        }
                    }
                }

                103 -> {
                    // The result code is not checked. A missing USER extra leaves the manager
                    // unchanged.
                    val user: User? = data?.getParcelableExtra("USER")
                    if (user != null) {
                        // The manager is set locally with 0 as the last argument before the id is
                        // saved.
                        setManagerInfo(context!!, user.id, user.real_name, user.mobile, 0)
                        saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                managerId = user.id)
                    }
                }

                104 -> if (resultCode == Activity.RESULT_OK) {
                    // If no id string comes back, the ids fall back to
                    // SelectPersonActivity.defaultText.
                    val ids: String = data?.getStringExtra("USER_IDS") ?: SelectPersonActivity.defaultText

                    val savedUsers: ArrayList<User>? = data?.getParcelableArrayListExtra("USERS")
                    // An empty or missing user list is ignored. Otherwise the ids, the users and
                    // the current state go to UserSelectionResultAction.
                    if (savedUsers?.isNotEmpty() == true) {
                        withState(issueDetailViewModel) { state ->
                            UserSelectionResultAction(this@IssueDetailFragment, ids, savedUsers).invoke(state)
                        }
                    }
                }

                129 -> if (resultCode == Activity.RESULT_OK) {
                    val savedCategoryKey = data?.getStringExtra("CATEGORY_KEY")
                    setCategoryKey(savedCategoryKey)
                    setCategoryDesc(getCategoryDesc(savedCategoryKey))
                    // Choosing a category replaces the whole check-item list with that category's
                    // items, each result reset to the invalid constant, so earlier results are
                    // dropped.
                    val checkItems = CheckItemManager.getInstance().findByCategoryKey(savedCategoryKey).map {
                        CheckItemInfo().apply {
                            key = it.key
                            name = it.name
                            result = BizConstant.INTEGER_INVALID_NUMBER
                            desc = it.desc
                        }
                    }.toMutableList()
                    setCheckItemInfoList(checkItems)
                }

                // Picked documents are resolved to a path, validated, copied into uploadDirPath,
                // and handed to FileInfoConsumer.
                11 -> if (resultCode == Activity.RESULT_OK && data != null) {
                    val docUri: Uri? = data.data
                    docUri?.run {
                        AppendedFileHelper.getFilePathFromUri(activity, this)
                                ?.let { docPath ->
                                    val type = AppendedFileHelper.getFileType(docPath)
                                    // Type 7 is rejected with a toast before any size check or
                                    // copy. This return leaves onActivityResult.
                                    if (type == 7) {
                                        ToastUtil.showToast(context, R.string.collaboration_select_file_mimetype_error)
                                        return
                                    }
                                    // 附件大小需小于 500MB
                                    val fileSize = FileUtils.getFileSize(docPath)
                                    // 524288000 is 500 × 1024 × 1024. A size of -1 means the size
                                    // could not be read and is rejected too.
                                    if (fileSize == -1L || fileSize >= 524288000L) {
                                        ToastUtil.showToast(context, resources.getString(R.string.collaboration_select_file_too_large_tip))
                                        return
                                    }
                                    LoadingDialog.getInstance().show(context)
                                    // Copying and saving run on the io scheduler. The loading
                                    // dialog is hidden in doFinally on success and on error alike,
                                    // and errors are printed and shown to the user.
                                    Single.create<DocumentFileInfo> { emitter ->
                                        val md5 = StringUtil.generateUuid()
                                        // The name is the text after the last slash:
                                        // "/x/y/report.pdf" gives "report.pdf", and a path with no
                                        // slash is kept whole.
                                        val fileName = docPath.substring(docPath.lastIndexOf("/") + 1)
                                        // The target is built from a freshly generated id, so
                                        // picking the same file twice yields two separate copies.
                                        val targetPath = AppendedFileHelper.buildFilePath(uploadDirPath, md5, fileName)
                                        FileUtils.copyFile(docPath, targetPath)
                                        AppendedFileHelper.clearTempFiles(context)
                                        val info = DocumentFileInfo().apply {
                                            file_name = fileName
                                            this.type = type
                                            this.md5 = md5
                                            this.path = targetPath
                                        }
                                        // The generated id is recorded against the copied path
                                        // before the info is emitted. An exception thrown in this
                                        // block reaches the error handler below.
                                        saveFileResource(md5, targetPath)
                                        emitter.onSuccess(info)
                                    }
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doFinally { LoadingDialog.getInstance().dismiss() }
                                            .subscribe({ fileInfo ->
                                                FileInfoConsumer(this@IssueDetailFragment).accept(fileInfo)
                                            }, {
                                                // Falls back to toString() when the error has no
                                                // localized message.
                                                it.printStackTrace()
                                                ToastUtil.showToast(context, it.localizedMessage ?: it.toString())
                                            })
                                }
                    }
                }
                // Runs regardless of the result code: it raises the pending-refresh flag and
                // reloads.
                12 -> {
                    getLoading().postValue(true)
                    refreshData()
                }
                // Request 13 returns audit settings. Auditors are collected in list order, and an
                // empty or missing list changes nothing.
                13 -> if (resultCode == Activity.RESULT_OK) {
                    val auditSettingItemList = data?.getParcelableArrayListExtra<AuditSettingItem>("audit_setting_list")
                    if (!ListUtils.isEmpty(auditSettingItemList)) {
                        val userInfoList = mutableListOf<UserInfo>()
                        val auditorIds = mutableListOf<Long>()
                        // Entries without an auditor are skipped for both the displayed sections
                        // and the saved ids.
                        auditSettingItemList?.forEach { auditSettingItem ->
                            if (auditSettingItem.auditor != null) {
                                userInfoList.add(auditSettingItem.auditor!!)
                                auditorIds.add(auditSettingItem.auditor!!.id)
                            }
                        }
                        // The collected ids are joined into a single string for saveIssue.
                        val ids = SqlUtils.joinLongIds(auditorIds)
                        setAuditInfo(SelectRouter.toPersonSectionsWithStatus(context!!, userInfoList))
                        saveIssue(activity!!, this@IssueDetailFragment, issueUuid, issueGroupId, jobClsId, projectId,
                                auditorIds = ids)
                    }
                }
            }
        }

        when {

            // 日志创建完成
            requestCode == 3 && resultCode == 11 -> {
                // This check needs result code 11 rather than RESULT_OK. It tracks the event,
                // restores check items from the stored issue, and then reloads.
                issueDetailViewModel.getLoading().postValue(true)
                activity?.run {
                    TeldaRoHelper.trackEvent(this, "collaboration-createIssueLog-2022")
                }

                // Check items are taken from the stored issue before reloading. This replaces any
                // category-reset items still held in the view model.
                ARouter.getInstance().navigation(IssueService::class.java).getIssueByUuid(issueUuid)?.run {
                    issueDetailViewModel.setCheckItemInfoList(this.check_item_info)
                }
                refreshData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.collaboration_menu_issue_detail, menu)

        // The share tooltip is shown only when this user preference flag is true.
        if (SharedPrefs.getInstance().getUserBoolean("collaboration_user_create_issue_done", false)) {
            // Posting defers the lookup until after layout, when the action_more view can be
            // found.
            recyclerView.post {
                activity?.findViewById<View>(R.id.action_more)?.let { moreIcon ->
                    TooltipHelper.showTooltip(1007, moreIcon, R.string.collaboration_share_issue_to_other)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_more -> {
                if (menuSpinner == null) {
                    menuSpinner = ToolbarMenuSpinner(context!!)
                    menuSpinner!!.setmListener(object : ToolbarMenuSpinner.MenuSelectListener {
                        override fun onMenuItemSelected(menuItem: ToolbarMenuSpinner.MenuItem) {
                            // The dispatch matches on the title resource id, so the ids here must
                            // stay in step with those used in createMenuItems.
                            when (menuItem.titleResId) {
                                R.string.collaboration_menu_share_issue -> {
                                    ShareIssueActivity.start(activity!!, issueUuid)
                                }
                                R.string.collaboration_menu_close_issue -> {
                                    // Close and reopen both open the log screen with an empty
                                    // param, using codes 2002 and 2004 and log types 9 and 11.
                                    AddIssueLogActivity.start(activity!!, jobClsId, groupId, projectId,
                                            issueGroupId, issueUuid, 2002, 9, "")
                                }
                                R.string.collaboration_menu_re_open_issue -> {
                                    AddIssueLogActivity.start(activity!!, jobClsId, groupId, projectId,
                                            issueGroupId, issueUuid, 2004, 11, "")
                                }
                                R.string.collaboration_menu_delete_issue -> {
                                    showDeleteConfirmDialog()
                                }
                            }
                        }

                        override fun onDismiss() {}
                    })
                }
                // The items are rebuilt on every show, so permission changes since the last tap
                // are reflected.
                menuSpinner?.show(activity?.findViewById(R.id.action_more), createMenuItems())
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The network check runs on every resume. When offline, it only shows a dialog and does
        // not block loading.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            AlertDialogs.showNoNetworkDialog(context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setPageTitle("\u5de5\u7a0b\u534f\u540c-App-\u4e8b\u9879\u8be6\u60c5\u9875")

        // The argument keys must match those written by newInstance. A missing key falls back to
        // the invalid constant, or to "" for the uuid.
        jobClsId = arguments?.getLong("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        groupId = arguments?.getLong("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        projectId = arguments?.getLong("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueGroupId = arguments?.getLong("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueType = arguments?.getInt("ISSUE_TYPE", BizConstant.INTEGER_INVALID_NUMBER) ?: BizConstant.INTEGER_INVALID_NUMBER
        issueUuid = arguments?.getString("ISSUE_UUID") ?: ""

        swipeRefreshLayout.isEnabled = true
        swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }

        // The ids above must be set before this first load, because refreshData passes them to the
        // view model.
        refreshData()

        userViewModel.run {
            // User sync is scoped to this issue's project.
            syncUsers(activity!!, projectId)
        }

        // The delete observers are registered on every view creation.
        observeDeleteResult()
    }

    /**
     * The Epoxy list is rebuilt from the view-model state through IssueDetailEpoxyController.
     */
    override fun epoxyController(): MvRxEpoxyController = simpleController(issueDetailViewModel, IssueDetailEpoxyController(this))

    private fun selectPersons(field: CollaborationIssueField, personViewModel: IssuePersonItemViewModel) {
        // The title inserts the field's custom_name into the format resource.
        val titleString = String.format(resources.getString(R.string.collaboration_issue_select_person_title), field.custom_name)
        // The ids are comma-joined, for example people 5 and 9 give "5,9". With no people, an
        // empty string is passed.
        val selectedUserIds = personViewModel.personList?.map { it.id }?.let { TextUtils.join(",", it) } ?: ""
        val extra = field.extra
        // The picker is limited by issue group, job class, project and the field's role ids. A
        // null extra passes null role ids.
        SelectRouter.startSelectPersonByRole(activity!!, issueGroupId,
                true, titleString, selectedUserIds, jobClsId, projectId, extra?.role_ids)
        currentFieldKey = field.key
    }

    fun selectAuditors(field: CollaborationIssueField, personViewModel: IssuePersonItemViewModel) {
        // The multi-auditor flow runs only when the field has an extra that enables multi audit.
        // Otherwise the single-person picker opens.
        if (field.extra == null || field.extra?.isMulti_audit != true) {
            selectPersons(field, personViewModel)
            return
        }
        // Runs asynchronously through a callback. With no matching settings, it falls back to the
        // normal person picker.
        issueDetailViewModel.getMatchAuditSettingItemList {
            if (!ListUtils.isEmpty(it)) {
                SelectMultiAuditorActivity.start(activity!!, issueGroupId, jobClsId, projectId, it)
            } else {
                selectPersons(field, personViewModel)
            }
        }
    }

    /**
     * Decides whether the current user may add an audit log to the issue. Group configuration
     * grants this outright; otherwise the view-model permission and status 30 or 40 are required,
     * and the audit list decides.
     */
    private fun canAudit(issue: CollaborationIssue): Boolean {
        val canCreateExaminedLog = issueDetailViewModel.canCreateExamineLog(issueGroupId, issue)
        val configInfo = issueDetailViewModel.getGroupConfigInfo(issueGroupId)
        val createExamineLogUsers = configInfo?.create_examine_log_users ?: emptyList()
        // Membership in create_examine_log_users grants audit rights whatever the issue status.
        val hasGroupConfig = createExamineLogUsers.contains(UserPreferences.getInstance().userId)
        return when {
            hasGroupConfig -> {
                true
            }
            canCreateExaminedLog && (issue.status == 30 || issue.status == 40) -> {
                // audit_info must be non-null when this branch is reached. The loop returns on the
                // first entry that decides the answer.
                for (auditInfo in issue.audit_info!!) {
                    val jobClsInfo = CollaborationJobInfoProvider.getJobClsInfo(jobClsId)
                    // With audit_typ 2, entries [(1, result 1), (2, 0), (3, 0)] give true for user
                    // 2 and false for user 3, because the first unaudited entry belongs to user 2.
                    if (jobClsInfo != null && jobClsInfo.audit_typ == 2) {
                        // 依次审核时只看第一个未审核的人
                        if (auditInfo.result == 0) {
                            return auditInfo.id == UserPreferences.getInstance().userId
                        }
                    } else {
                        // In any other audit mode, the user's own entry decides: result 0 gives
                        // true and result 1 gives false.
                        if (auditInfo.id == UserPreferences.getInstance().userId) {
                            return auditInfo.result != 1
                        }
                    }
                }
                // Reached when no entry decided the answer, such as when the user is not in the
                // list or no entry has result 0 in sequential mode.
                false
            }
            else -> {
                false
            }
        }
    }

    companion object {
        /**
         * The simple class name, available to hosts as a tag.
         */
        val TAG: String = IssueDetailFragment::class.java.simpleName

        /**
         * The keys written here are the ones onViewCreated reads, so any renamed key must be
         * changed in both places.
         */
        fun newInstance(jobClsId: Long, groupId: Long, projectId: Long,
                        issueGroupId: Long, uuid: String, issueType: Int): IssueDetailFragment {
            return IssueDetailFragment().apply {
                arguments = Bundle().apply {
                    putLong("job_cls_id", jobClsId)
                    putLong("GROUP_ID", groupId)
                    putLong("PROJECT_ID", projectId)
                    putLong("issue_grp_id", issueGroupId)
                    putString("ISSUE_UUID", uuid)
                    putInt("ISSUE_TYPE", issueType)
                }
            }
        }
    }

}
