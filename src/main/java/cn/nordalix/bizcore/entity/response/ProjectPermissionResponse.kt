/*
 * Response with a nullable list of permission strings under items.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.network.response.BaseBizResponse

class ProjectPermissionResponse : BaseBizResponse() {

    var items: List<String>? = null
}
