/*
 * Bundles a user with full role objects; roles is a var, so it can be replaced.
 */
package cn.nordalix.combine.entity

import java.io.Serializable

data class OrgUserWithRole(
    val user: OrgUser,
    var roles:List<OrgRole>
): Serializable
