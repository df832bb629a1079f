/*
 * Returns true once a response's page reaches or passes total_page, which marks the last page to
 * fetch.
 */
package cn.nordalix.collaboration.biz.service

import cn.nordalix.collaboration.entity.response.IssueGroupListResponse
import io.reactivex.functions.Predicate

internal object LastPagePredicate: Predicate<IssueGroupListResponse> {
    override fun test(response: IssueGroupListResponse): Boolean {
        return response.page >= response.total_page
    }
}
