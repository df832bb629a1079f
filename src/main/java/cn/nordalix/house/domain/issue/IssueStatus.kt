package cn.nordalix.house.domain.issue

/**
 * The states of an issue by their codes: recorded 10, waiting for a repairer 20, waiting for repair 30,
 * waiting for audit 50, audit passed 60, cancelled 70, repaired waiting for confirmation 90 (40 and 80
 * fill the steps between).
 */
enum class IssueStatus(val issueStatus: Int) {
    NEW(10),
    RECTIFY(20),
    ASSIGNED_REPAIR(30),
    FIXED(40),
    REVIEW(50),
    FINISHED(60),
    CANCEL(70),
    CLOSED(80),
    TO_COMPLETE(90)
}
