/*
 * Holds issue-list filter values; every field except issue_type is a val or has a private setter,
 * so outside code can assign only issue_type.
 */
package cn.nordalix.bizbase.entity

class GotoIssueListData {
    var enter_type: Int = 0
        private set
    var begin_on: Long = 0
        private set
    var end_on: Long = 0
        private set
    var issue_status: Int = 0
        private set
    var plan_status: Int = 0
        private set
    var areaID: Long = 0
        private set
    var task_id: Long = 0
        private set
    val projectId: Long = -1
    var issue_type: String = ""
    val category: String = ""
    val source: String = ""
}
