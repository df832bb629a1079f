/*
 * Extracts the UserRoleInProject list from a response, turning a null user_roles field into an
 * empty list.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.biz.UserRoleInProject
import cn.nordalix.bizcore.entity.response.UserRolesInProjectResponse

import io.reactivex.functions.Function

internal object UserRolesInProjectMapper : Function<UserRolesInProjectResponse, List<UserRoleInProject>> {

    override fun apply(it: UserRolesInProjectResponse): List<UserRoleInProject> {
        return it.user_roles ?: emptyList()
    }
}
