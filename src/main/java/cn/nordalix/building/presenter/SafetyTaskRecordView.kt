/*
 * Callbacks for the task record screen: full and filtered record lists arrive through separate
 * methods, and errors arrive as plain message strings.
 */
package cn.nordalix.building.presenter

import cn.nordalix.building.domain.biz.safety.SafetyTaskRecordBO

interface SafetyTaskRecordView {
    fun showTaskRecords(taskRecords: MutableList<SafetyTaskRecordBO>)
    fun showFilteredTaskRecords(taskRecords: MutableList<SafetyTaskRecordBO>)
    fun showLoading()
    fun hideLoading()
    fun showError(message: String)
}
