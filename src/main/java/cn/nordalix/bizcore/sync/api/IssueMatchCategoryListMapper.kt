/*
 * Extracts the list of IssueMatchCategory items from an issue text match response, as an RxJava
 * map Function.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.entity.biz.IssueMatchCategory
import cn.nordalix.bizcore.entity.response.IssueTextMatchResponse

import io.reactivex.functions.Function

internal object IssueMatchCategoryListMapper : Function<IssueTextMatchResponse, List<IssueMatchCategory>> {
    override fun apply(response: IssueTextMatchResponse): List<IssueMatchCategory> {
        return response.items
    }
}
