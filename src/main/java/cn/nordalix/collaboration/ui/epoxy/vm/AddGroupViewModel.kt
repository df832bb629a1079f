/*
 * Holds the editable state of an add-group form: a name, a root category, three with-sender flags,
 * a permission-panel visibility flag and twelve per-action permission entries, each with a type
 * plus role and user id and name strings. Every public method is a one-line reducer handed to
 * setState, where the current AddGroupState is copied with one or two fields replaced and the rest
 * kept. For permission entries the nested entry is copied as well. Setting its type therefore
 * leaves its roles and users alone, and setting roles leaves users alone. The companion lets MvRx
 * build the view model from an initial state.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext

/**
 * The constructor argument becomes the initial state given to BaseEpoxyViewModel. Later changes go
 * only through setState, so the class keeps no fields of its own.
 */
class AddGroupViewModel(addGroupState: AddGroupState) : BaseEpoxyViewModel<AddGroupState>(addGroupState) {

    /**
     * A null or blank name is stored as given; nothing here trims or validates it.
     */
    fun setGroupName(groupName: String?) = setState {
        copy(groupName = groupName)
    }

    /**
     * The ids string and the names string are stored side by side without checking that they
     * describe the same users. The addSubtask type and roles stay as they were.
     */
    fun setAddSubtaskUsers(usersId: String?, usersName: String?) = setState {
        copy(addSubtask = addSubtask.copy(userIds = usersId, userNames = usersName))
    }

    /**
     * Stored as a top-level flag, apart from the editStakeholder entry, so changing the entry's
     * type or lists does not reset it.
     */
    fun setEditStakeholderWithSender(enable: Boolean) = setState {
        copy(editStakeholderWithSender = enable)
    }

    /**
     * Only toggles visibility; permission entries keep their values while the panel is hidden and
     * reappear unchanged when it is shown again.
     */
    fun setShowPermissionConfig(isShow: Boolean) = setState {
        copy(isShowPermissionConfig = isShow)
    }

    fun setCreateDoingLogRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(createDoingLog = createDoingLog.copy(roleIds = rolesIdString, roleNames = rolesName))
    }

    /**
     * Any Int is accepted with no range check. Because roles and users are copied over, switching
     * the type away and back keeps the earlier role and user selections.
     */
    fun setCreateIssue(permissionType: Int) = setState {
        copy(createIssue = createIssue.copy(type = permissionType))
    }

    fun setCreateDoneLogRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(createDoneLog = createDoneLog.copy(roleIds = rolesIdString, roleNames = rolesName))
    }

    fun setEditBaseInfo(permissionType: Int) = setState {
        copy(editBaseInfo = editBaseInfo.copy(type = permissionType))
    }

    fun setEditInitialValue(permissionType: Int) = setState {
        copy(editInitialValue = editInitialValue.copy(type = permissionType))
    }

    fun setEditStakeholder(permissionType: Int) = setState {
        copy(editStakeholder = editStakeholder.copy(type = permissionType))
    }

    fun setCreateIssueRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(createIssue = createIssue.copy(roleIds = rolesIdString, roleNames = rolesName))
    }

    fun setViewIssueGrp(permissionType: Int) = setState {
        copy(viewIssueGrp = viewIssueGrp.copy(type = permissionType))
    }

    /**
     * Like every roles setter, this replaces both strings at once. Passing null for both clears
     * the roles but keeps the users.
     */
    fun setDeleteIssueRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(deleteIssue = deleteIssue.copy(roleIds = rolesIdString, roleNames = rolesName))
    }

    fun setDeleteIssueUsers(usersId: String?, usersName: String?) = setState {
        copy(deleteIssue = deleteIssue.copy(userIds = usersId, userNames = usersName))
    }

    fun setEditBaseInfoRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(editBaseInfo = editBaseInfo.copy(roleIds = rolesIdString, roleNames = rolesName))
    }

    fun setEditBaseInfoUsers(usersId: String?, usersName: String?) = setState {
        copy(editBaseInfo = editBaseInfo.copy(userIds = usersId, userNames = usersName))
    }

    fun setEditInitialValueRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(editInitialValue = editInitialValue.copy(roleIds = rolesIdString, roleNames = rolesName))
    }

    fun setEditInitialValueUsers(usersId: String?, usersName: String?) = setState {
        copy(editInitialValue = editInitialValue.copy(userIds = usersId, userNames = usersName))
    }

    fun setEditStakeholderRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(editStakeholder = editStakeholder.copy(roleIds = rolesIdString, roleNames = rolesName))
    }

    fun setEditStakeholderUsers(usersId: String?, usersName: String?) = setState {
        copy(editStakeholder = editStakeholder.copy(userIds = usersId, userNames = usersName))
    }

    fun setReopenIssueRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(reopenIssue = reopenIssue.copy(roleIds = rolesIdString, roleNames = rolesName))
    }

    fun setReopenIssueUsers(usersId: String?, usersName: String?) = setState {
        copy(reopenIssue = reopenIssue.copy(userIds = usersId, userNames = usersName))
    }

    /**
     * The parameter is named rolesId, but it lands in roleIds like the other roles setters.
     */
    fun setViewIssueGrpRoles(rolesId: String?, rolesName: String?) = setState {
        copy(viewIssueGrp = viewIssueGrp.copy(roleIds = rolesId, roleNames = rolesName))
    }

    fun setViewIssueGrpUsers(usersId: String?, usersName: String?) = setState {
        copy(viewIssueGrp = viewIssueGrp.copy(userIds = usersId, userNames = usersName))
    }

    /**
     * Unlike the other setters, id and name are non-null and written in a single copy. One call
     * therefore always updates the pair together.
     */
    fun setRootCategory(id: Long, name: String) = setState {
        copy(rootCategoryId = id, rootCategoryName = name)
    }

    /**
     * Kept separate from the editInitialValue entry, just as the other with-sender flags are kept
     * separate from their entries.
     */
    fun setEditInitialValueWithSender(enable: Boolean) = setState {
        copy(editInitialValueWithSender = enable)
    }

    fun setCreateDoingLog(permissionType: Int) = setState {
        copy(createDoingLog = createDoingLog.copy(type = permissionType))
    }

    fun setCreateDoneLog(permissionType: Int) = setState {
        copy(createDoneLog = createDoneLog.copy(type = permissionType))
    }

    fun setCreateExamineLog(permissionType: Int) = setState {
        copy(createExamineLog = createExamineLog.copy(type = permissionType))
    }

    fun setCreateDoingLogUsers(usersId: String?, usersName: String?) = setState {
        copy(createDoingLog = createDoingLog.copy(userIds = usersId, userNames = usersName))
    }

    /**
     * Like the other type setters, this rewrites only the type. Clearing roles or users needs the
     * matching roles or users setter.
     */
    fun setDeleteIssue(permissionType: Int) = setState {
        copy(deleteIssue = deleteIssue.copy(type = permissionType))
    }

    fun setCreateDoneLogUsers(usersId: String?, usersName: String?) = setState {
        copy(createDoneLog = createDoneLog.copy(userIds = usersId, userNames = usersName))
    }

    fun setCreateExamineLogRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(createExamineLog = createExamineLog.copy(roleIds = rolesIdString, roleNames = rolesName))
    }

    fun setCreateExamineLogUsers(usersId: String?, usersName: String?) = setState {
        copy(createExamineLog = createExamineLog.copy(userIds = usersId, userNames = usersName))
    }

    /**
     * Only the reopenIssue type changes; its role and user strings keep whatever was last set.
     */
    fun setReopenIssue(permissionType: Int) = setState {
        copy(reopenIssue = reopenIssue.copy(type = permissionType))
    }

    fun setCreateIssueUsers(usersId: String?, usersName: String?) = setState {
        copy(createIssue = createIssue.copy(userIds = usersId, userNames = usersName))
    }

    fun setAddSubtask(permissionType: Int) = setState {
        copy(addSubtask = addSubtask.copy(type = permissionType))
    }

    fun setCloseIssue(permissionType: Int) = setState {
        copy(closeIssue = closeIssue.copy(type = permissionType))
    }

    fun setCloseIssueRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(closeIssue = closeIssue.copy(roleIds = rolesIdString, roleNames = rolesName))
    }

    fun setCloseIssueUsers(usersId: String?, usersName: String?) = setState {
        copy(closeIssue = closeIssue.copy(userIds = usersId, userNames = usersName))
    }

    fun setAddSubtaskRoles(rolesIdString: String?, rolesName: String?) = setState {
        copy(addSubtask = addSubtask.copy(roleIds = rolesIdString, roleNames = rolesName))
    }

    /**
     * Third of the with-sender flags. Setting it does not touch editBaseInfo's type, roles or
     * users.
     */
    fun setEditBaseInfoWithSender(enable: Boolean) = setState {
        copy(editBaseInfoWithSender = enable)
    }

    companion object : MvRxViewModelFactory<AddGroupViewModel, AddGroupState> {
        /**
         * viewModelContext is not used. The view model starts from exactly the state MvRx passes
         * in, with no extra dependencies looked up.
         */
        override fun create(viewModelContext: ViewModelContext, state: AddGroupState): AddGroupViewModel {
            return AddGroupViewModel(state)
        }
    }
}
