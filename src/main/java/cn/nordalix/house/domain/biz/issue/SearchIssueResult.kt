/*
 * Returned by an issue search: the issue list is fixed at construction, while the total, elapsed
 * time and refined terms are set afterwards.
 */
package cn.nordalix.house.domain.biz.issue

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue

class SearchIssueResult {

    //搜索到的问题
    val issues: List<HouseIssue>

    //总数
    var total: Int = 0

    //本次搜索花费的时间
    var costMillisecond: Float = 0f

    //搜索后获得的精确搜索词
    var texts: List<String> = listOf()

    constructor(issues: List<HouseIssue>) {
        this.issues = issues
    }
}
