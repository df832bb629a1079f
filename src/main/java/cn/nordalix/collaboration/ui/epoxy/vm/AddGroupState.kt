/*
 * Holds the state of the add-group screen: the group name, the chosen root category's id and name,
 * whether the permission setup is shown, and one PermissionItem for each group action. As an
 * MvRxState data class, it has only val fields, each with a default, so a blank state needs no
 * arguments and every change is made with copy.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import com.airbnb.mvrx.MvRxState

/**
 * Each of the three edit permissions pairs with a WithSender flag that starts as true.
 */
data class AddGroupState(
        val groupName: String? = null,
        val rootCategoryId: Long? = null,
        val rootCategoryName:String? = null,
        val isShowPermissionConfig: Boolean = false,

        // 权限配置组对象, 默认成员可见
        val viewIssueGrp: PermissionItem = PermissionItem(1),
        // 创建问题默认组内成员可以
        val createIssue: PermissionItem = PermissionItem(1),
        // 成员可以开子任务
        val addSubtask: PermissionItem = PermissionItem(1),

        // 以下均默认不可编辑，需要独自配置开启
        // 修改协作基本信息
        val editBaseInfo: PermissionItem = PermissionItem(0),
        val editBaseInfoWithSender: Boolean = true,
        // 修改协作利益相关方
        val editStakeholder: PermissionItem = PermissionItem(0),
        val editStakeholderWithSender: Boolean = true,
        // 修改协作起始值
        val editInitialValue: PermissionItem = PermissionItem(0),
        val editInitialValueWithSender: Boolean = true,

        // 创建待整改动态
        val createDoingLog: PermissionItem = PermissionItem(0),
        // 创建待复查动态
        val createDoneLog: PermissionItem = PermissionItem(0),
        // 创建复查通过动态
        val createExamineLog: PermissionItem = PermissionItem(0),

        // 关闭问题
        val closeIssue: PermissionItem = PermissionItem(0),
        // 删除问题
        val deleteIssue: PermissionItem = PermissionItem(0),
        // 重开问题
        val reopenIssue: PermissionItem = PermissionItem(0)) : MvRxState
