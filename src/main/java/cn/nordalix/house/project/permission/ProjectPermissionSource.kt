/*
 * Declares project, group and team lookups plus the permission check; as an EventListener it also
 * receives onEvent.
 */
package cn.nordalix.house.project.permission

import cn.nordalix.bizcore.db.dataobject.common.Project
import app.events.EventListener

interface ProjectPermissionSource : EventListener {

    fun getProject(projectId: Long): Project?

    fun getGroupId(): Long?

    fun getTeamId(projectId: Long): Long?

    /**
     * 检查是否有权限操作该工程
     */
    fun checkPermission(projectId: Long)
}
