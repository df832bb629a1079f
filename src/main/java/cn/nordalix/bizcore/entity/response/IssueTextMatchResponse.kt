/*
 * Carries the categories matched to an issue text; items starts empty.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.entity.biz.IssueMatchCategory
import cn.nordalix.network.response.BaseBizResponse

class IssueTextMatchResponse : BaseBizResponse() {
    var items: List<IssueMatchCategory> = emptyList()
}
