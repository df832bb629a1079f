/*
 * Builds the form for adding an issue group: a group name, a root category, and an optional
 * permission section where each permission in AddGroupState (viewIssueGrp through reopenIssue)
 * gets a type. The Epoxy controller builds rows from AddGroupState, and every row listener calls
 * an addGroupViewModel setter. Picking designated users or roles leaves this screen through a
 * person selector or a role dialog; the clicked row's title is stored in personSelectKey or
 * roleSelectKey, and when the result comes back that key chooses which setter receives it. The
 * save button validates the state with UploadIssueGroupViewModel, uploads it, and hands the
 * returned group id to AddGroupActivity.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.UploadIssueGroupViewModel
import cn.nordalix.collaboration.biz.vm.UserRoleViewModel
import cn.nordalix.collaboration.biz.vm.UserSyncViewModel
import cn.nordalix.collaboration.building.cache.IssuePermissionOptions
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.attachment.UserManager
import cn.nordalix.collaboration.ui.activity.AddGroupActivity
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.activity.SelectRootCategoryActivity
import cn.nordalix.collaboration.ui.epoxy.view.AddGroupPermissionSwitch
import cn.nordalix.collaboration.ui.epoxy.view.AddGroupPermissionSwitchModel
import cn.nordalix.collaboration.ui.epoxy.vm.AddGroupState
import cn.nordalix.collaboration.ui.epoxy.vm.AddGroupViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.PermissionItem
import cn.nordalix.publicui.ui.activity.SelectPersonActivity
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSpaceModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSwitchRowModel
import cn.nordalix.publicui.ui.epoxy.view.BasicTextViewModel
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.growingio.android.sdk.autoburry.VdsAgent

/**
 * Must be hosted by AddGroupActivity, because the save observer casts activity to that type and
 * would throw ClassCastException elsewhere. Many listeners use activity!! or context!!, so they
 * must only fire while the fragment is attached.
 */
class AddGroupFragment : BaseEpoxyFragment() {

    companion object {

        val TAG: String = AddGroupFragment::class.java.simpleName

        /**
         * The ids are stored under "job_cls_id" and "PROJECT_ID", and onViewCreated reads the same
         * keys, so both places must change together.
         */
        fun newInstance(projectId: Long, jobClsId: Long): AddGroupFragment {
            val args = Bundle()
            args.putLong("job_cls_id", jobClsId)
            args.putLong("PROJECT_ID", projectId)
            val fragment = AddGroupFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Role ids of the last clicked designated-role row, passed to the role dialog as its current
     * selection; null until a role row is clicked.
     */
    private var selectedIds: String? = null
    /**
     * Both ids stay LONG_INVALID_NUMBER until onViewCreated reads the arguments, and keep that
     * value when the arguments are missing.
     */
    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * Title of the last clicked designated-user row, matched by the 104 branch of onActivityResult
     * against the person_key_select_* literals. It is empty until a click, so a result before then
     * matches no case and is dropped.
     */
    private var personSelectKey = ""
    /**
     * Title of the last clicked designated-role row, matched the same way in the
     * showUserRoleDialog callback.
     */
    private var roleSelectKey = ""

    /**
     * MvRx view model holding AddGroupState; the controller builds rows from it and the save
     * button reads a snapshot of it through withState.
     */
    private val addGroupViewModel: AddGroupViewModel by fragmentViewModel()
    /**
     * This and the two view models below are plain lifecycle view models scoped to this fragment,
     * created lazily on first access in onViewCreated.
     */
    private val userViewModel: UserSyncViewModel by lazy {
        ViewModelProviders.of(this).get(UserSyncViewModel::class.java)
    }
    private val userRoleViewModel: UserRoleViewModel by lazy {
        ViewModelProviders.of(this).get(UserRoleViewModel::class.java)
    }
    private val uploadIssueGroupViewModel: UploadIssueGroupViewModel by lazy {
        ViewModelProviders.of(this).get(UploadIssueGroupViewModel::class.java)
    }
    /**
     * Shared by userRoleViewModel and uploadIssueGroupViewModel, so a false from either one calls
     * dismiss even while the other still reports loading.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        if (isLoading) {
            LoadingDialog.getInstance().show(context)
        } else {
            LoadingDialog.getInstance().dismiss()
        }
    }

    /**
     * Adds rows in a fixed order: base-info header, group name, root category, the permission
     * toggle, and then, only while the toggle is expanded, one section per permission. Each
     * section has a select row, a designated user row (type 2) or role row (type 3) when chosen,
     * and for most sections a sender switch or a hint text.
     */
    override fun epoxyController(): MvRxEpoxyController = simpleController(this.addGroupViewModel) { state ->
        val basicTextView = BasicTextViewModel()
        basicTextView.id("text_basic_info")
        basicTextView.textRes(R.string.collaboration_add_group_text_base_info)
        add(basicTextView)

        val editText = BasicIssueEditTextRowModel()
        val editGroupNameTitle = this@AddGroupFragment.resources.getString(R.string.collaboration_add_group_edit_group_name)
        editText.title("edit_group_name")
        editText.titleStr(editGroupNameTitle)
        editText.keyRequired(true)
        editText.resultText(state.groupName)
        editText.clickable(true)
        // Opens the field editor with key "group_name", the same key the request code 4 branch of
        // onActivityResult matches. The row's current result text, or null when it has none, is
        // passed along.
        editText.listener(OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> { model, _, _, _ ->
            EditIssueFieldActivity.launch(
                    this@AddGroupFragment.activity!!,
                    "group_name",
                    editGroupNameTitle,
                    true,
                    100,
                    model.getResultText()?.toString()
            )
        })
        add(editText)


        val selectRootCategory = BasicIssueItemViewModel()
        selectRootCategory.title("select_root_category")
        selectRootCategory.visible(true)
        selectRootCategory.iconRes(R.string.collaboration_add_group_select_root_category)
        selectRootCategory.selected(true)
        // Shows the not-selected text while rootCategoryName is still null.
        selectRootCategory.subtitle(state.rootCategoryName ?: this@AddGroupFragment.resources.getString(R.string.collaboration_issue_field_not_select))
        selectRootCategory.enabled(true)
        selectRootCategory.clickListener(View.OnClickListener {
            // A RootCategoryInfo that comes back under "root_category_info" is read in the request
            // code 9 branch of onActivityResult.
            SelectRootCategoryActivity.launch(this@AddGroupFragment.activity!!, this@AddGroupFragment.jobClsId)
        })
        add(selectRootCategory)

        val permissionBean = AddGroupPermissionSwitchModel()
        permissionBean.id("view_add_group_permission")
        permissionBean.showPermissionConfig(state.isShowPermissionConfig)
        // Each expand or collapse updates state and also stores the choice as a per-user boolean,
        // which onViewCreated reads back on the next visit.
        permissionBean.setSwitchChangeListener(object : AddGroupPermissionSwitch.OnExpandChangeListener {
            override fun onExpandChanged(expand: Boolean) {
                this@AddGroupFragment.addGroupViewModel.setShowPermissionConfig(expand)
                SharedPrefs.getInstance().putUserBoolean("collaboration_add_issue_group_is_show_permission_config", expand)
            }
        })
        add(permissionBean)

        // When collapsed, the form ends here. Nothing in this fragment clears the permission
        // values in state, so submitGroup still sends them.
        if (!state.isShowPermissionConfig) {
            return@simpleController
        }

        // The first three sections (viewIssueGrp, createIssue, addSubtask) pass changeRole false;
        // all later sections pass true. isSelectable is always false for viewIssueGrp, createIssue
        // and the three edit sections, and follows isAllowedRoleType for the others.
        addSelectRow(this, R.string.collaboration_add_group_select_view_issue_group, false,
                state.viewIssueGrp, false) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setViewIssueGrp(id)
        }
        // 2: designated users, 3: designated roles
        when (state.viewIssueGrp.type) {
            // Only these first two sections put a spacer after the designated row. Later sections
            // add their spacer before the select row instead.
            2 -> {
                addDesignatedUserRow(this, "person_key_select_view_issue_group", state.viewIssueGrp, true)
                add(BasicSpaceModel().id("space_person_key_select_view_issue_group"))
            }
            3 -> {
                addDesignatedRoleRow(this, "role_key_select_view_issue_group", state.viewIssueGrp, true)
                add(BasicSpaceModel().id("space_role_key_select_view_issue_group"))
            }
        }

        addSelectRow(this, R.string.collaboration_add_group_select_create_issue, false,
                state.createIssue, false) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setCreateIssue(id)
        }
        when (state.createIssue.type) {
            2 -> {
                addDesignatedUserRow(this, "person_key_select_create_issue", state.createIssue, true)
                add(BasicSpaceModel().id("space_person_key_select_create_issue"))
            }
            3 -> {
                addDesignatedRoleRow(this, "role_key_select_create_issue", state.createIssue, true)
                add(BasicSpaceModel().id("space_role_key_select_create_issue"))
            }
        }
        // Selectability follows the current type: a type of 1 gives true, while type 2 or 3 gives
        // false.
        addSelectRow(this, R.string.collaboration_add_group_select_set_subtask, false,
                state.addSubtask, isAllowedRoleType(state.addSubtask.type)) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setAddSubtask(id)
        }
        when (state.addSubtask.type) {
            // No spacer follows these rows; the next spacer is added unconditionally before the
            // edit-base-info section.
            2 -> addDesignatedUserRow(this, "person_key_select_add_subtask", state.addSubtask, true)
            3 -> addDesignatedRoleRow(this, "role_key_select_add_subtask", state.addSubtask, true)
        }

        add(BasicSpaceModel().id("space_edit_base_info"))
        // In the three edit sections the designated user and role rows are built with visible
        // false, unlike every other section.
        addSelectRow(this, R.string.collaboration_add_group_select_edit_base_info, true,
                state.editBaseInfo, false) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setEditBaseInfo(id)
        }
        when (state.editBaseInfo.type) {
            2 -> addDesignatedUserRow(this, "person_key_select_edit_base_info", state.editBaseInfo, false)
            3 -> addDesignatedRoleRow(this, "role_key_select_edit_base_info", state.editBaseInfo, false)
        }
        // All three sender switches use the same label resource. They differ only by id and by the
        // state flag they read and set.
        val baseInfoSwitch = BasicSwitchRowModel()
        baseInfoSwitch.id("switch_edit_base_info")
        baseInfoSwitch.nameTitleRes(R.string.collaboration_add_group_is_issue_sender_can_edit)
        baseInfoSwitch.checked(state.editBaseInfoWithSender)
        baseInfoSwitch.checkedChangeListener { _: CompoundButton, isChecked: Boolean ->
            this@AddGroupFragment.addGroupViewModel.setEditBaseInfoWithSender(isChecked)
        }
        add(baseInfoSwitch)

        add(BasicSpaceModel().id("space_edit_stake_holder"))
        addSelectRow(this, R.string.collaboration_add_group_select_edit_stake_holder, true,
                state.editStakeholder, false) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setEditStakeholder(id)
        }
        when (state.editStakeholder.type) {
            2 -> addDesignatedUserRow(this, "person_key_select_edit_stake_holder", state.editStakeholder, false)
            3 -> addDesignatedRoleRow(this, "role_key_select_edit_stake_holder", state.editStakeholder, false)
        }
        val stakeHolderSwitch = BasicSwitchRowModel()
        stakeHolderSwitch.id("switch_edit_stake_holder")
        stakeHolderSwitch.nameTitleRes(R.string.collaboration_add_group_is_issue_sender_can_edit)
        stakeHolderSwitch.checked(state.editStakeholderWithSender)
        stakeHolderSwitch.checkedChangeListener { _: CompoundButton, isChecked: Boolean ->
            this@AddGroupFragment.addGroupViewModel.setEditStakeholderWithSender(isChecked)
        }
        add(stakeHolderSwitch)

        add(BasicSpaceModel().id("space_edit_initial_value"))
        addSelectRow(this, R.string.collaboration_add_group_select_edit_initial_value, true,
                state.editInitialValue, false) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setEditInitialValue(id)
        }
        when (state.editInitialValue.type) {
            2 -> addDesignatedUserRow(this, "person_key_select_edit_initial_value", state.editInitialValue, false)
            3 -> addDesignatedRoleRow(this, "role_key_select_edit_initial_value", state.editInitialValue, false)
        }
        val initialValueSwitch = BasicSwitchRowModel()
        initialValueSwitch.id("switch_edit_initial_value")
        initialValueSwitch.nameTitleRes(R.string.collaboration_add_group_is_issue_sender_can_edit)
        initialValueSwitch.checked(state.editInitialValueWithSender)
        initialValueSwitch.checkedChangeListener { _: CompoundButton, isChecked: Boolean ->
            this@AddGroupFragment.addGroupViewModel.setEditInitialValueWithSender(isChecked)
        }
        add(initialValueSwitch)

        add(BasicSpaceModel().id("space_create_doing_log"))

        // From here on, each of the six sections pairs a type-dependent select row with a hint
        // text row below it.
        addSelectRow(this, R.string.collaboration_add_group_select_create_doing_log, true,
                state.createDoingLog, isAllowedRoleType(state.createDoingLog.type)) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setCreateDoingLog(id)
        }
        when (state.createDoingLog.type) {
            2 -> addDesignatedUserRow(this, "person_key_select_create_doing_log", state.createDoingLog, true)
            3 -> addDesignatedRoleRow(this, "role_key_select_create_doing_log", state.createDoingLog, true)
        }
        val createIssueDoingHint = BasicTextViewModel()
        val createDoingLogHint = this@AddGroupFragment.resources.getString(R.string.collaboration_add_group_text_create_doing_log_hint)
        // The resolved hint text is used as the model id, so the six hint ids stay distinct only
        // while their texts differ.
        createIssueDoingHint.id(createDoingLogHint)
        createIssueDoingHint.text(createDoingLogHint)
        add(createIssueDoingHint)

        add(BasicSpaceModel().id("space_create_done_log"))
        addSelectRow(this, R.string.collaboration_add_group_select_create_done_log, true,
                state.createDoneLog, isAllowedRoleType(state.createDoneLog.type)) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setCreateDoneLog(id)
        }
        when (state.createDoneLog.type) {
            2 -> addDesignatedUserRow(this, "person_key_select_create_done_log", state.createDoneLog, true)
            3 -> addDesignatedRoleRow(this, "role_key_select_create_done_log", state.createDoneLog, true)
        }
        val createIssueDoneHint = BasicTextViewModel()
        val createDoneLogHint = this@AddGroupFragment.resources.getString(R.string.collaboration_add_group_text_create_done_log_hint)
        createIssueDoneHint.id(createDoneLogHint)
        createIssueDoneHint.text(createDoneLogHint)
        add(createIssueDoneHint)

        add(BasicSpaceModel().id("space_create_examine_log"))
        addSelectRow(this, R.string.collaboration_add_group_select_create_examine_log, true,
                state.createExamineLog, isAllowedRoleType(state.createExamineLog.type)) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setCreateExamineLog(id)
        }
        when (state.createExamineLog.type) {
            2 -> addDesignatedUserRow(this, "person_key_select_create_examine_log", state.createExamineLog, true)
            3 -> addDesignatedRoleRow(this, "role_key_select_create_examine_log", state.createExamineLog, true)
        }
        val createIssueExamineHint = BasicTextViewModel()
        val createExamineLogHint = this@AddGroupFragment.resources.getString(R.string.collaboration_add_group_text_create_examine_log_hint)
        createIssueExamineHint.id(createExamineLogHint)
        createIssueExamineHint.text(createExamineLogHint)
        add(createIssueExamineHint)

        add(BasicSpaceModel().id("space_close_issue"))
        addSelectRow(this, R.string.collaboration_add_group_select_close_issue, true,
                state.closeIssue, isAllowedRoleType(state.closeIssue.type)) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setCloseIssue(id)
        }
        when (state.closeIssue.type) {
            2 -> addDesignatedUserRow(this, "person_key_select_close_issue", state.closeIssue, true)
            3 -> addDesignatedRoleRow(this, "role_key_select_close_issue", state.closeIssue, true)
        }
        val closeIssueHint = BasicTextViewModel()
        val closeIssueLogHint = this@AddGroupFragment.resources.getString(R.string.collaboration_add_group_text_close_issue_hint)
        closeIssueHint.id(closeIssueLogHint)
        closeIssueHint.text(closeIssueLogHint)
        add(closeIssueHint)

        add(BasicSpaceModel().id("space_delete_issue"))
        addSelectRow(this, R.string.collaboration_add_group_select_delete_issue, true,
                state.deleteIssue, isAllowedRoleType(state.deleteIssue.type)) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setDeleteIssue(id)
        }
        when (state.deleteIssue.type) {
            2 -> addDesignatedUserRow(this, "person_key_select_delete_issue", state.deleteIssue, true)
            3 -> addDesignatedRoleRow(this, "role_key_select_delete_issue", state.deleteIssue, true)
        }
        val deleteIssueHint = BasicTextViewModel()
        val deleteIssueLogHint = this@AddGroupFragment.resources.getString(R.string.collaboration_add_group_text_delete_issue_hint)
        deleteIssueHint.id(deleteIssueLogHint)
        deleteIssueHint.text(deleteIssueLogHint)
        add(deleteIssueHint)

        add(BasicSpaceModel().id("space_reopen_issue"))
        addSelectRow(this, R.string.collaboration_add_group_select_reopen_issue, true,
                state.reopenIssue, isAllowedRoleType(state.reopenIssue.type)) { id: Int ->
            this@AddGroupFragment.addGroupViewModel.setReopenIssue(id)
        }
        when (state.reopenIssue.type) {
            2 -> addDesignatedUserRow(this, "person_key_select_reopen_issue", state.reopenIssue, true)
            3 -> addDesignatedRoleRow(this, "role_key_select_reopen_issue", state.reopenIssue, true)
        }
        val reopenIssueHint = BasicTextViewModel()
        val reopenIssueLogHint = this@AddGroupFragment.resources.getString(R.string.collaboration_add_group_text_reopen_issue_hint)
        reopenIssueHint.id(reopenIssueLogHint)
        reopenIssueHint.text(reopenIssueLogHint)
        add(reopenIssueHint)
    }

    /**
     * The ids are read first because syncUsers, the role and person rows, and submitGroup all use
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageTitle("工程协同-App-添加任务")
        // getLong already supplies the default when the key is absent; the elvis covers a null
        // arguments bundle.
        jobClsId = arguments?.getLong("job_cls_id", BizConstant.LONG_INVALID_NUMBER)
                ?: BizConstant.LONG_INVALID_NUMBER
        projectId = arguments?.getLong("PROJECT_ID",
                BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        initBottomLayout()
        userViewModel.syncUsers(activity!!, projectId)
        // Restores the saved expand state, false when nothing was saved, before the permission
        // section is built.
        this.addGroupViewModel.setShowPermissionConfig(SharedPrefs.getInstance().getUserBoolean("collaboration_add_issue_group_is_show_permission_config", false))
        userRoleViewModel.loading.observe(this, loadingObserver)
        // The role dialog opens only when roleLoaded emits true; a false emission does nothing.
        userRoleViewModel.roleLoaded.observe(this, Observer { isRoleLoaded ->
            if (isRoleLoaded) {
                showUserRoleDialog()
            }
        })
        uploadIssueGroupViewModel.loading.observe(this, loadingObserver)
        // Each emitted id means an upload finished: a toast is shown, and then the id is handed to
        // the host activity.
        uploadIssueGroupViewModel.issueGroupId.observe(this, Observer { issueGrpId ->
            ToastUtil.showToast(context, R.string.save_success)
            (activity as AddGroupActivity).returnGroupId(issueGrpId)
        })
    }

    /**
     * Builds one permission select row. The title is also used as its hint, the options come from
     * IssuePermissionOptions with changeRole, and a chosen option id is passed to onSelect, which
     * calls the matching setter.
     */
    private fun addSelectRow(controller: EpoxyController, titleResId: Int, changeRole: Boolean,
                             permissionItem: PermissionItem, isSelectable: Boolean, onSelect: (Int) -> Unit) {
        val selectItemRow = BasicSelectItemRowModel()
        val title = this@AddGroupFragment.resources.getString(titleResId)
        selectItemRow.title(title)
        selectItemRow.hint(title)
        selectItemRow.isSelectable(isSelectable)
        selectItemRow.items(IssuePermissionOptions.buildPermissionItems(context!!, changeRole))
        selectItemRow.textColor(permissionItem.type)
        selectItemRow.clickable(true)
        selectItemRow.listener(object : BasicSelectItemRow.IdSelectListener {
            override fun onIdSelected(id: Int) {
                onSelect(id)
            }
        })
        controller.add(selectItemRow)
    }

    /**
     * A click starts a role load for projectId and records the row's title in roleSelectKey and
     * its current role ids in selectedIds. The dialog itself opens later from the roleLoaded
     * observer. The title is both the model title and the routing key, so it must match a case in
     * showUserRoleDialog.
     */
    private fun addDesignatedRoleRow(controller: EpoxyController, title: String, permissionItem: PermissionItem,
                                     visible: Boolean) {
        val designateRoleRow = BasicIssueItemViewModel()
        designateRoleRow.title(title)
        designateRoleRow.visible(visible)
        designateRoleRow.iconRes(R.string.collaboration_issue_permission_designated_role)
        designateRoleRow.subtitle(permissionItem.roleNames ?: this@AddGroupFragment.resources.getString(R.string.collaboration_issue_field_not_select))
        designateRoleRow.enabled(true)
        designateRoleRow.clickListener(View.OnClickListener {
            this@AddGroupFragment.userRoleViewModel.loadUserRoles(this@AddGroupFragment.activity!!, this@AddGroupFragment, this@AddGroupFragment.projectId)
            this@AddGroupFragment.roleSelectKey = title
            this@AddGroupFragment.selectedIds = permissionItem.roleIds
        })
        controller.add(designateRoleRow)
    }

    /**
     * A click opens person selection seeded with the row's current userIds (an empty string when
     * null), jobClsId and projectId, and records the title in personSelectKey for the 104 result
     * branch. The selector's title is the designated-user hint inserted into a format string.
     */
    private fun addDesignatedUserRow(controller: EpoxyController, title: String, permissionItem: PermissionItem,
                                     visible: Boolean) {
        val designateUserRow = BasicIssueItemViewModel()
        val userListHint = this@AddGroupFragment.resources.getString(R.string.collaboration_issue_permission_designated_user)
        designateUserRow.title(title)
        designateUserRow.visible(visible)
        designateUserRow.hint(userListHint)
        designateUserRow.subtitle(permissionItem.userNames ?: this@AddGroupFragment.resources.getString(R.string.collaboration_issue_field_not_select))
        designateUserRow.enabled(true)
        designateUserRow.clickListener(View.OnClickListener {
            val selectPersonTitle = String.format(
                    this@AddGroupFragment.resources.getString(R.string.collaboration_issue_select_person_title),
                    userListHint)
            SelectRouter.startSelectPerson(this@AddGroupFragment.activity!!,
                    BizConstant.LONG_INVALID_NUMBER, true, selectPersonTitle,
                    permissionItem.userIds ?: "", this@AddGroupFragment.jobClsId, this@AddGroupFragment.projectId)
            this@AddGroupFragment.personSelectKey = title
        })
        controller.add(designateUserRow)
    }

    // Designated users (2) and designated roles (3) are not selectable here
    private fun isAllowedRoleType(roleType: Int): Boolean {
        // Any other value, such as 0 or 1, returns true.
        return !(roleType == 2 || roleType == 3)
    }

    /**
     * Inflated with a null parent, so the root's layout params from XML are not applied;
     * addBottomView attaches the view. Each tap reads the current state with withState and passes
     * it to submitGroup.
     */
    private fun initBottomLayout() {
        val bottomView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_btn, null)
        val bottomBtn = bottomView.findViewById<Button>(R.id.btn_bottom)
        bottomBtn.setText(R.string.save)
        bottomBtn.setOnClickListener {
            withState(this.addGroupViewModel) { state ->
                submitGroup(state)
            }
        }
        addBottomView(bottomView)
    }

    //用户点击提交按钮进行提交
    private fun submitGroup(state: AddGroupState) {
        // When ClickThrottle reports a fast click, returns before validation and upload.
        if (ClickThrottle.isFastClick()) {
            return
        }
        // An empty string means the state passed validation. Any other text is shown as a toast
        // and the upload is not started.
        val errorContent = uploadIssueGroupViewModel.validateAddGroupState(context!!, state)
        if (!errorContent.isEmpty()) {
            ToastUtil.showFormattedToast(context, errorContent)
            return
        }
        // Success is reported through the issueGroupId observer registered in onViewCreated, not
        // through this call.
        uploadIssueGroupViewModel.uploadIssueGroup(activity!!, this, jobClsId, projectId, state)
    }

    private fun showUserRoleDialog() {
        // Built with the roles held by userRoleViewModel and with selectedIds as the preselection.
        // The callback maps roleSelectKey to the matching role setter; an empty or unknown key
        // matches no case and the chosen roles are discarded.
        val dialog = SelectUserRoleDialogFragment(this.userRoleViewModel.userRoles, this.selectedIds, object : SelectUserRoleDialogFragment.OnRolesSelectedListener {
            override fun onRolesSelected(rolesIdStr: String, rolesName: String) {
                when (this@AddGroupFragment.roleSelectKey) {
                    "role_key_select_create_examine_log" -> this@AddGroupFragment.addGroupViewModel.setCreateExamineLogRoles(rolesIdStr, rolesName)
                    "role_key_select_create_issue" -> this@AddGroupFragment.addGroupViewModel.setCreateIssueRoles(rolesIdStr, rolesName)
                    "role_key_select_create_done_log" -> this@AddGroupFragment.addGroupViewModel.setCreateDoneLogRoles(rolesIdStr, rolesName)
                    "role_key_select_add_subtask" -> this@AddGroupFragment.addGroupViewModel.setAddSubtaskRoles(rolesIdStr, rolesName)
                    "role_key_select_delete_issue" -> this@AddGroupFragment.addGroupViewModel.setDeleteIssueRoles(rolesIdStr, rolesName)
                    "role_key_select_create_doing_log" -> this@AddGroupFragment.addGroupViewModel.setCreateDoingLogRoles(rolesIdStr, rolesName)
                    "role_key_select_edit_base_info" -> this@AddGroupFragment.addGroupViewModel.setEditBaseInfoRoles(rolesIdStr, rolesName)
                    "role_key_select_edit_stake_holder" -> this@AddGroupFragment.addGroupViewModel.setEditStakeholderRoles(rolesIdStr, rolesName)
                    "role_key_select_view_issue_group" -> this@AddGroupFragment.addGroupViewModel.setViewIssueGrpRoles(rolesIdStr, rolesName)
                    "role_key_select_close_issue" -> this@AddGroupFragment.addGroupViewModel.setCloseIssueRoles(rolesIdStr, rolesName)
                    "role_key_select_edit_initial_value" -> this@AddGroupFragment.addGroupViewModel.setEditInitialValueRoles(rolesIdStr, rolesName)
                    "role_key_select_reopen_issue" -> this@AddGroupFragment.addGroupViewModel.setReopenIssueRoles(rolesIdStr, rolesName)
                }
            }
        })
        val transaction = activity!!.supportFragmentManager.beginTransaction()
        val tag = SelectUserRoleDialogFragment.TAG
        // dialog.show(transaction, tag) is evaluated first as an argument and commits the
        // transaction; VdsAgent then receives its return value.
        VdsAgent.showDialogFragment(dialog, transaction, tag, dialog.show(transaction, tag))
    }

    /**
     * Dispatches on request code: 9 for root category, 4 for an edited text field, and 104 for a
     * user selection. Codes 9 and 4 act only on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            9 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // as? gives null for a missing extra or one of another type, and let then
                    // skips the update.
                    val category = data?.getSerializableExtra("root_category_info") as? RootCategoryInfo
                    category?.let {
                        this@AddGroupFragment.addGroupViewModel.setRootCategory(category.id, category.name)
                    }
                }
            }
            4 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the "group_name" key is handled. A null content is still passed to
                    // setGroupName.
                    val key = data?.getStringExtra("issue_field_key")
                    val content = data?.getStringExtra("issue_field_input_data")
                    when (key) {
                        "group_name" -> {
                            this@AddGroupFragment.addGroupViewModel.setGroupName(content)
                        }
                    }
                }
            }
            // This branch does not check resultCode. If USERS is missing or empty, it returns
            // early, so cancelling keeps the previous selection. The defaultText
            // fallback is used only when users arrive without USER_IDS.
            104 -> {
                val selectedUserIds: String = data?.getStringExtra("USER_IDS")
                        ?: SelectPersonActivity.defaultText
                val selectedUsers = data?.getParcelableArrayListExtra<User>("USERS")
                if (selectedUsers == null || selectedUsers.isEmpty()) {
                    return
                }

                // Display names are built from the returned User list, while ids come from the
                // separate USER_IDS extra.
                val userName = UserManager.getInstance().getUserNames(selectedUsers)
                // Routes by the title recorded in addDesignatedUserRow, so each
                // person_key_select_* literal here must match one passed there.
                when (this@AddGroupFragment.personSelectKey) {
                    "person_key_select_edit_stake_holder" -> this@AddGroupFragment.addGroupViewModel.setEditStakeholderUsers(selectedUserIds, userName)
                    "person_key_select_reopen_issue" -> this@AddGroupFragment.addGroupViewModel.setReopenIssueUsers(selectedUserIds, userName)
                    "person_key_select_create_done_log" -> this@AddGroupFragment.addGroupViewModel.setCreateDoneLogUsers(selectedUserIds, userName)
                    "person_key_select_create_issue" -> this@AddGroupFragment.addGroupViewModel.setCreateIssueUsers(selectedUserIds, userName)
                    "person_key_select_close_issue" -> this@AddGroupFragment.addGroupViewModel.setCloseIssueUsers(selectedUserIds, userName)
                    "person_key_select_edit_initial_value" -> this@AddGroupFragment.addGroupViewModel.setEditInitialValueUsers(selectedUserIds, userName)
                    "person_key_select_delete_issue" -> this@AddGroupFragment.addGroupViewModel.setDeleteIssueUsers(selectedUserIds, userName)
                    "person_key_select_create_doing_log" -> this@AddGroupFragment.addGroupViewModel.setCreateDoingLogUsers(selectedUserIds, userName)
                    "person_key_select_view_issue_group" -> this@AddGroupFragment.addGroupViewModel.setViewIssueGrpUsers(selectedUserIds, userName)
                    "person_key_select_create_examine_log" -> this@AddGroupFragment.addGroupViewModel.setCreateExamineLogUsers(selectedUserIds, userName)
                    "person_key_select_edit_base_info" -> this@AddGroupFragment.addGroupViewModel.setEditBaseInfoUsers(selectedUserIds, userName)
                    "person_key_select_add_subtask" -> this@AddGroupFragment.addGroupViewModel.setAddSubtaskUsers(selectedUserIds, userName)
                }
            }
        }
    }

}
