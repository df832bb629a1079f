/*
 * The callbacks TaskNumPresenter uses to show approval privilege and refresh task counts.
 */
package cn.nordalix.schedule.adjust

interface TaskNumView {
    fun showApprovalPrivilege(hasPrivilege: Boolean)

    fun refreshTaskNum()
}
