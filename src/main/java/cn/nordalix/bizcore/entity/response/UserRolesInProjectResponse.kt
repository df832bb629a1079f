/*
 * Response carrying a nullable list of UserRoleInProject entries under user_roles.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.entity.biz.UserRoleInProject
import cn.nordalix.network.response.BaseBizResponse

class UserRolesInProjectResponse : BaseBizResponse() {

    var user_roles: List<UserRoleInProject>? = null

}
