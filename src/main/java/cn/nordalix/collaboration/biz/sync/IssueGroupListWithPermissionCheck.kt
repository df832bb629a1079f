/*
 * Identity step for the group list response that carries permissions. apply hands back the same
 * object and inspects none of its fields.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.collaboration.entity.response.IssueGroupListWithPermissionResponse

import io.reactivex.functions.Function

object IssueGroupListWithPermissionCheck : Function<IssueGroupListWithPermissionResponse, IssueGroupListWithPermissionResponse> {
    override fun apply(item: IssueGroupListWithPermissionResponse): IssueGroupListWithPermissionResponse {
        return item
    }
}
