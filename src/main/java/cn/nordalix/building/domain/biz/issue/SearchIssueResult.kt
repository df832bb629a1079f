/*
 * Issue search result: the matched issues plus mutable timing, text and count metadata.
 */
package cn.nordalix.building.domain.biz.issue

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue

class SearchIssueResult(val issues: List<BuildingIssue>) {

    var costMillisecond: Float = 0.toFloat()

    var texts = emptyList<String>()

    var total = 0
}
