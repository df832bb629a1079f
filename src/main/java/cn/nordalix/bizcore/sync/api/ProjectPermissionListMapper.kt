/*
 * Extracts the permission strings from a project permission response, turning a null items field
 * into an empty list.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.response.ProjectPermissionResponse

import io.reactivex.functions.Function

internal object ProjectPermissionListMapper : Function<ProjectPermissionResponse, List<String>> {
    override fun apply(it: ProjectPermissionResponse): List<String> {
        return it.items ?: emptyList()
    }

}
