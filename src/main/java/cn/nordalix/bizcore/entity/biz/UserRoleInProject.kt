/*
 * Role id and name pair that Java serialization can write and read.
 */
package cn.nordalix.bizcore.entity.biz

import java.io.Serializable

data class UserRoleInProject(var role_id: Long, var role_name: String) : Serializable
