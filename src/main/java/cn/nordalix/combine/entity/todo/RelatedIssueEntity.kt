/*
 * Mutable holder of issue counts for one class, each starting at zero or empty until assigned.
 */
package cn.nordalix.combine.entity.todo

class RelatedIssueEntity {
    var job_cls_id: Long = 0
    var job_cls_name: String = ""
    var expired_issues_count: Int = 0
    var soon_expired_issues_count: Int = 0
    var total_issues_count: Int = 0
    var type: Int = 0
}
