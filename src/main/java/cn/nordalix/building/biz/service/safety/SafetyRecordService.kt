/*
 * Declares an ARouter provider for safety check records and their check items. It lists them by
 * task, by record uuid, or by project, task and inspection object, fetches uploaded entries, and
 * saves, updates or deletes records and items.
 */
package cn.nordalix.building.biz.service.safety

import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord
import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem

import com.alibaba.android.arouter.facade.template.IProvider

interface SafetyRecordService : IProvider {

    fun listRecordsByTask(taskId: Long): List<SafetyCheckRecord>

    fun deleteRecord(recordUuid: String)

    fun listUploadedCheckItemsByTask(taskId: Long): MutableList<SafetyRecordCheckItem>

    fun listCheckItemsByRecord(recordUuid: String): MutableList<SafetyRecordCheckItem>

    fun updateRecord(record: SafetyCheckRecord)

    fun updateCheckItem(checkItem: SafetyRecordCheckItem)

    fun saveRecord(record: SafetyCheckRecord)

    /**
     * In SafetyRecordServiceImpl, an uploaded record is one whose Upload_flag equals 1.
     */
    fun listUploadedRecordsByTask(taskId: Long): MutableList<SafetyCheckRecord>

    fun listRecords(projectId: Long, taskId: Long, inspectionObjectId: Long): List<SafetyCheckRecord>

    fun getRecord(recordUuid: String): SafetyCheckRecord?

    fun saveRecords(saveList: List<SafetyCheckRecord>)

    fun saveCheckItems(checkItemList: List<SafetyRecordCheckItem>)
}
