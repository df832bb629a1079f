/*
 * Orders issue categories by issue count, largest first; equal counts compare as 0, so a stable
 * sort keeps their incoming order.
 */
package cn.nordalix.building.ui.fragment

import cn.nordalix.building.domain.statistics.StatisticsTaskIssueByCategory
import java.util.Comparator

object IssueCountComparator : Comparator<StatisticsTaskIssueByCategory> {
    override fun compare(lhs: StatisticsTaskIssueByCategory, rhs: StatisticsTaskIssueByCategory): Int {
        return if (lhs.issue_count > rhs.issue_count) {
            -1
        } else if (lhs.issue_count == rhs.issue_count) {
            0
        } else {
            1
        }
    }
}
