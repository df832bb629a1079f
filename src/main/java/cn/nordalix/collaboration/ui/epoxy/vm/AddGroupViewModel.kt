package cn.nordalix.collaboration.ui.epoxy.vm

import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext

/**
 * Holds the form state for adding a group. Each setter hands setState a reducer that returns a
 * copy of the current state, so no state object is changed in place.
 */
class AddGroupViewModel(addGroupState: AddGroupState) : BaseEpoxyViewModel<AddGroupState>(addGroupState) {

    /**
     * A null name is stored as given, with no trimming or validation.
     */
    fun setGroupName(groupName: String?) = setState {
        copy(groupName = groupName)
    }

    /**
     * The id string and display name are always replaced together, so one can't go stale against
     * the other. Passing nulls clears both. The permission type in the same nested object is kept.
     */
    fun setAddSubtaskUsers(usersId: String?, usersName: String?) = setState {
        copy(addSubtask = addSubtask.copy(usersId = usersId, usersName = usersName))
    }

    /**
     * The "with sender" flags are top-level booleans, separate from the nested permission objects
     * they sit beside.
     */
    fun setEditStakeholderWithSender(enable: Boolean) = setState {
        copy(editStakeholderWithSender = enable)
    }

    fun setShowPermissionConfig(isShow: Boolean) = setState {
        copy(isShowPermissionConfig = isShow)
    }

    fun setCreateDoingLogRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(createDoingLog = createDoingLog.copy(rolesIdString = rolesIdString, rolesName = rolesName))
    }

    /**
     * Only the permission type of createIssue changes; its roles and users survive. A permission
     * setter and a roles or users setter can therefore run in either order without losing each
     * other's fields, since each reducer copies from the current state.
     */
    fun setCreateIssue(permissionType: Int) = setState {
        copy(createIssue = createIssue.copy(permissionType = permissionType))
    }

    fun setCreateDoneLogRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(createDoneLog = createDoneLog.copy(rolesIdString = rolesIdString, rolesName = rolesName))
    }

    fun setEditBaseInfo(permissionType: Int) = setState {
        copy(editBaseInfo = editBaseInfo.copy(permissionType = permissionType))
    }

    fun setEditInitialValue(permissionType: Int) = setState {
        copy(editInitialValue = editInitialValue.copy(permissionType = permissionType))
    }

    fun setEditStakeholder(permissionType: Int) = setState {
        copy(editStakeholder = editStakeholder.copy(permissionType = permissionType))
    }

    fun setCreateIssueRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(createIssue = createIssue.copy(rolesIdString = rolesIdString, rolesName = rolesName))
    }

    fun setViewIssueGrp(permissionType: Int) = setState {
        copy(viewIssueGrp = viewIssueGrp.copy(permissionType = permissionType))
    }

    fun setDeleteIssueRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(deleteIssue = deleteIssue.copy(rolesIdString = rolesIdString, rolesName = rolesName))
    }

    fun setDeleteIssueUsers(usersId: String?, usersName: String?) = setState {
        copy(deleteIssue = deleteIssue.copy(usersId = usersId, usersName = usersName))
    }

    fun setEditBaseInfoRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(editBaseInfo = editBaseInfo.copy(rolesIdString = rolesIdString, rolesName = rolesName))
    }

    fun setEditBaseInfoUsers(usersId: String?, usersName: String?) = setState {
        copy(editBaseInfo = editBaseInfo.copy(usersId = usersId, usersName = usersName))
    }

    fun setEditInitialValueRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(editInitialValue = editInitialValue.copy(rolesIdString = rolesIdString, rolesName = rolesName))
    }

    fun setEditInitialValueUsers(usersId: String?, usersName: String?) = setState {
        copy(editInitialValue = editInitialValue.copy(usersId = usersId, usersName = usersName))
    }

    fun setEditStakeholderRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(editStakeholder = editStakeholder.copy(rolesIdString = rolesIdString, rolesName = rolesName))
    }

    fun setEditStakeholderUsers(usersId: String?, usersName: String?) = setState {
        copy(editStakeholder = editStakeholder.copy(usersId = usersId, usersName = usersName))
    }

    fun setReopenIssueRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(reopenIssue = reopenIssue.copy(rolesIdString = rolesIdString, rolesName = rolesName))
    }

    fun setReopenIssueUsers(usersId: String?, usersName: String?) = setState {
        copy(reopenIssue = reopenIssue.copy(usersId = usersId, usersName = usersName))
    }

    /**
     * The parameter is named rolesId, but it lands in rolesIdString like the other roles setters.
     */
    fun setViewIssueGrpRoles(rolesId: String?, rolesName: String?) = setState {
        copy(viewIssueGrp = viewIssueGrp.copy(rolesIdString = rolesId, rolesName = rolesName))
    }

    fun setViewIssueGrpUsers(usersId: String?, usersName: String?) = setState {
        copy(viewIssueGrp = viewIssueGrp.copy(usersId = usersId, usersName = usersName))
    }

    /**
     * The id and name are set in one copy, so the state never pairs a new id with an old name. The
     * name is non-null here, unlike the other name setters.
     */
    fun setRootCategory(id: Long, name: String) = setState {
        copy(rootCategoryId = id, rootCategoryName = name)
    }

    fun setEditInitialValueWithSender(enable: Boolean) = setState {
        copy(editInitialValueWithSender = enable)
    }

    fun setCreateDoingLog(permissionType: Int) = setState {
        copy(createDoingLog = createDoingLog.copy(permissionType = permissionType))
    }

    fun setCreateDoneLog(permissionType: Int) = setState {
        copy(createDoneLog = createDoneLog.copy(permissionType = permissionType))
    }

    fun setCreateExamineLog(permissionType: Int) = setState {
        copy(createExamineLog = createExamineLog.copy(permissionType = permissionType))
    }

    fun setCreateDoingLogUsers(usersId: String?, usersName: String?) = setState {
        copy(createDoingLog = createDoingLog.copy(usersId = usersId, usersName = usersName))
    }

    fun setDeleteIssue(permissionType: Int) = setState {
        copy(deleteIssue = deleteIssue.copy(permissionType = permissionType))
    }

    fun setCreateDoneLogUsers(usersId: String?, usersName: String?) = setState {
        copy(createDoneLog = createDoneLog.copy(usersId = usersId, usersName = usersName))
    }

    fun setCreateExamineLogRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(createExamineLog = createExamineLog.copy(rolesIdString = rolesIdString, rolesName = rolesName))
    }

    fun setCreateExamineLogUsers(usersId: String?, usersName: String?) = setState {
        copy(createExamineLog = createExamineLog.copy(usersId = usersId, usersName = usersName))
    }

    fun setReopenIssue(permissionType: Int) = setState {
        copy(reopenIssue = reopenIssue.copy(permissionType = permissionType))
    }

    fun setCreateIssueUsers(usersId: String?, usersName: String?) = setState {
        copy(createIssue = createIssue.copy(usersId = usersId, usersName = usersName))
    }

    fun setAddSubtask(permissionType: Int) = setState {
        copy(addSubtask = addSubtask.copy(permissionType = permissionType))
    }

    fun setCloseIssue(permissionType: Int) = setState {
        copy(closeIssue = closeIssue.copy(permissionType = permissionType))
    }

    fun setCloseIssueRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(closeIssue = closeIssue.copy(rolesIdString = rolesIdString, rolesName = rolesName))
    }

    fun setCloseIssueUsers(usersId: String?, usersName: String?) = setState {
        copy(closeIssue = closeIssue.copy(usersId = usersId, usersName = usersName))
    }

    fun setAddSubtaskRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(addSubtask = addSubtask.copy(rolesIdString = rolesIdString, rolesName = rolesName))
    }

    fun setEditBaseInfoWithSender(enable: Boolean) = setState {
        copy(editBaseInfoWithSender = enable)
    }

    /**
     * This factory is how MvRx builds the view model from an initial state it supplies.
     */
    companion object : MvRxViewModelFactory<AddGroupViewModel, AddGroupState> {
        /**
         * The given state is used unchanged as the starting state, with no defaults or adjustments
         * added here.
         */
        override fun create(viewModelContext: ViewModelContext, state: AddGroupState): AddGroupViewModel {
            return AddGroupViewModel(state)
        }
    }
}
