package cn.nordalix.collaboration.ui.epoxy.vm

/**
 * 分组的一项权限配置：type 1 组内成员、2 指定用户、3 指定角色（0 不可）；指定的用户、角色以逗号分隔的 id 及其名称保存
 */
data class PermissionItem(
        val type: Int,
        val roleIds: String? = null,
        val roleNames: String? = null,
        val userIds: String? = null,
        val userNames: String? = null
)
