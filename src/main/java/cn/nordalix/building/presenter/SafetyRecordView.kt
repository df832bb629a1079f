/*
 * Callbacks for the record screen: loading state, the record, its attachment paths, its check
 * items, and a notice once the record is deleted.
 */
package cn.nordalix.building.presenter

import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord
import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem

interface SafetyRecordView {
    fun showLoading()
    fun showRecord(record: SafetyCheckRecord)
    fun hideLoading()
    fun showAttachments(pathList: List<String>)
    fun showCheckItems(checkItemList: MutableList<SafetyRecordCheckItem>)
    fun onRecordDeleted()
}
