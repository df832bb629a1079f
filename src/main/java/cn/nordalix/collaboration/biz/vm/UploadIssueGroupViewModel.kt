/*
 * Checks and uploads a new issue group built from an AddGroupState form. uploadIssueGroup does not
 * run validateAddGroupState itself, so callers decide whether to upload based on the returned
 * message. The upload turns the form into a CollaborationIssueGroup whose GroupConfigInfo holds,
 * for each permission, a type and its id set. It posts the group on io, observes on the main
 * thread and binds to the lifecycle owner. It saves the group the server returns and publishes
 * that group's id in `issueGroupId`. On failure a dialog offers a retry with the same form state.
 */
package cn.nordalix.collaboration.biz.vm

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.collaboration.GroupConfigInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.ui.epoxy.vm.AddGroupState
import cn.nordalix.collaboration.ui.epoxy.vm.PermissionItem
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import common.ui.dialog.listener.ConfirmDialogListener

class UploadIssueGroupViewModel : ViewModel() {

    /**
     * Lazy, so the service is resolved on first use, which is the first successful upload.
     */
    private val issueGroupService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueGroupService::class.java)
    }

    /**
     * Updated with `value` here, which is allowed because doFinally comes after
     * observeOn(mainThread).
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Receives the id of the group returned by the server; a new value signals that an upload
     * completed and was stored.
     */
    val issueGroupId = MutableLiveData<Long>()

    /**
     * 检查AddGroupState，有未填值的地方返回warningMsg（不为空）
     */
    fun validateAddGroupState(context: Context, addGroupState: AddGroupState): String {
        // Returns only the first problem, checking the name, then the root category, then the
        // permissions in list order. For example, a blank name together with a null root category
        // yields just the name message.
        addGroupState.run {
            // Whitespace-only names such as "  " count as missing.
            if (groupName.isNullOrBlank()) {
                return String.format(context.getString(R.string.collaboration_issue_add_empty_tip), context.getString(R.string.collaboration_add_group_edit_group_name))
            }
            if (rootCategoryId == null) {
                return String.format(context.getString(R.string.collaboration_issue_add_empty_tip), context.getString(R.string.collaboration_add_group_select_root_category))
            }
            // Each of the twelve permissions is checked: type 2 needs a non-empty userIds and type
            // 3 a non-empty roleIds, while any other type passes. For example, createIssue with
            // type 3 and roleIds "" returns the role message.
            listOf(viewIssueGrp, createIssue, editBaseInfo, editStakeholder, editInitialValue, createDoingLog, createDoneLog, createExamineLog, closeIssue, deleteIssue, reopenIssue, addSubtask).forEach {
                // type 2 指定用户，type 3 指定角色
                if (it.type == 2) {
                    if (it.userIds.isNullOrEmpty()) {
                        return String.format(context.getString(R.string.collaboration_issue_add_empty_tip), context.getString(R.string.collaboration_issue_permission_designated_user))
                    }
                }
                if (it.type == 3) {
                    if (it.roleIds.isNullOrEmpty()) {
                        return String.format(context.getString(R.string.collaboration_issue_add_empty_tip), context.getString(R.string.collaboration_issue_permission_designated_role))
                    }
                }
            }
            // An empty result means every check passed.
            return ""
        }
    }

    /**
     * 上传问题组配置
     */
    fun uploadIssueGroup(activity: Activity, lifecycleOwner: LifecycleOwner, jobClsId: Long, projectId: Long, addGroupState: AddGroupState) {
        // The network is checked before `loading` is set, so when offline only the no-network
        // dialog appears and `loading` is left untouched.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loading.value = true
            // Built on the calling thread from the current form state before the request starts.
            val issueGroup = buildIssueGroup(jobClsId, projectId, addGroupState)
            CollaborationSyncApi.getInstance().createIssueGroup(issueGroup, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(lifecycleOwner)
                    .doFinally { loading.value = false }
                    .subscribe(Consumer {
                        // The group is saved before the id is published, so an observer reacting
                        // to `issueGroupId` finds it already stored.
                        issueGroupService.saveIssueGroup(it.issue_grp)
                        issueGroupId.value = it.issue_grp.id
                    }, UploadErrorHandler("Collaboration13", activity, lifecycleOwner, jobClsId, projectId, addGroupState))
        } else {
            AlertDialogs.showNoNetworkDialog(activity)
        }
    }

    /**
     * Sends only the ids that match the chosen type. For example, type 2 with userIds "9" and
     * roleIds "5" gives "9", and any type other than 2 or 3 gives "".
     */
    private fun getPermissionSet(p: PermissionItem): String {
        return when {
            p.type == 2 -> p.userIds ?: ""
            p.type == 3 -> p.roleIds ?: ""
            else -> ""
        }
    }

    /**
     * Copies each permission as a type field plus a `_set` string, and copies the three
     * with-sender flags unchanged. Name and root category are copied without checks here.
     */
    private fun buildIssueGroup(jobClsId: Long, projectId: Long, addGroupState: AddGroupState): CollaborationIssueGroup {
        val groupConfigInfo = GroupConfigInfo().apply {
            view_issue_grp = addGroupState.viewIssueGrp.type
            view_issue_grp_set = getPermissionSet(addGroupState.viewIssueGrp)
            create_issue = addGroupState.createIssue.type
            create_issue_set = getPermissionSet(addGroupState.createIssue)
            edit_base_info = addGroupState.editBaseInfo.type
            edit_base_info_set = getPermissionSet(addGroupState.editBaseInfo)
            isEdit_base_info_with_sender = addGroupState.editBaseInfoWithSender
            edit_stakeholder = addGroupState.editStakeholder.type
            edit_stakeholder_set = getPermissionSet(addGroupState.editStakeholder)
            isEdit_stakeholder_with_sender = addGroupState.editStakeholderWithSender
            edit_initial_value = addGroupState.editInitialValue.type
            edit_initial_value_set = getPermissionSet(addGroupState.editInitialValue)
            isEdit_initial_value_with_sender = addGroupState.editInitialValueWithSender
            create_doing_log = addGroupState.createDoingLog.type
            create_doing_log_set = getPermissionSet(addGroupState.createDoingLog)
            create_done_log = addGroupState.createDoneLog.type
            create_done_log_set = getPermissionSet(addGroupState.createDoneLog)
            create_examine_log = addGroupState.createExamineLog.type
            create_examine_log_set = getPermissionSet(addGroupState.createExamineLog)
            close_issue = addGroupState.closeIssue.type
            close_issue_set = getPermissionSet(addGroupState.closeIssue)
            delete_issue = addGroupState.deleteIssue.type
            delete_issue_set = getPermissionSet(addGroupState.deleteIssue)
            reopen_issue = addGroupState.reopenIssue.type
            reopen_issue_set = getPermissionSet(addGroupState.reopenIssue)
            add_subtask = addGroupState.addSubtask.type
            add_subtask_set = getPermissionSet(addGroupState.addSubtask)
        }
        return CollaborationIssueGroup().apply {
            job_cls_id = jobClsId
            project_id = projectId
            root_category_id = addGroupState.rootCategoryId
            name = addGroupState.groupName
            config_info = groupConfigInfo
        }
    }

    /**
     * Keeps the whole form state, so a retry rebuilds the issue group from that state object
     * through uploadIssueGroup.
     */
    private inner class UploadErrorHandler(private val tag: String, private val activity: Activity, private val lifecycleOwner: LifecycleOwner, private val jobClsId: Long, private val projectId: Long, private val addGroupState: AddGroupState)
        : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            val bizException = BizExceptionHelper.toBizException(throwable, tag)
            BizExceptionHelper.showExceptionDialog(activity, bizException, true, false,
                    RetryDialogCallback())
        }

        private inner class RetryDialogCallback : ConfirmDialogListener {

            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            /**
             * Re-runs the full upload, including the network check and the loading flag.
             */
            override fun onConfirm(dialog: DialogInterface) {
                uploadIssueGroup(activity, lifecycleOwner, jobClsId, projectId, addGroupState)
            }
        }
    }
}
