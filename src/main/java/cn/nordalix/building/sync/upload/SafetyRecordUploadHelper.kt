/*
 * Records in the file table the attachments of safety check records, and answers upload-status
 * questions. In these records, attachment_md5s is a single comma-separated string, and target1 is
 * the check task id. The status answers use upload_flag, with 1 read as uploaded, on a record and
 * on its check items. Both services are looked up through ARouter when the object is first used.
 */
package cn.nordalix.building.sync.upload

import android.text.TextUtils
import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.building.biz.service.safety.SafetyRecordService

object SafetyRecordUploadHelper {
    private val safetyRecordService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyRecordService::class.java)
    private val fileUploadService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileUploadService::class.java)

    fun uploadRecordAttachments(uploadRecordList: List<SafetyCheckRecord>, checkTaskId: Long?) {
        val uploadAttachmentIdSet = HashSet<String>()
        uploadRecordList.forEach {
            if (!TextUtils.isEmpty(it.attachment_md5s)) {
                // Splits the string on commas, so "a,b" adds a and b; duplicates across records
                // are dropped by the set.
                val uploadAttachmentMd5Array = it.attachment_md5s.split(",")
                uploadAttachmentIdSet.addAll(uploadAttachmentMd5Array)
            }
        }
        // Only a non-empty set causes a single saveUploadLogsByMd5 call.
        if (uploadAttachmentIdSet.size > 0) {
            // 上传 attachment，保存到file表
            val fileUploadLogBO = FileUploadLogBO("gongcheng")
            fileUploadLogBO.target1 = checkTaskId.toString()
            fileUploadService.saveUploadLogsByMd5(ArrayList(uploadAttachmentIdSet), fileUploadLogBO)
        }
    }

    /**
     * 统计 record 本身或其任一 CheckItem 的 upload_flag 为 1 的记录数量
     */
    fun countUnuploadedRecords(projectId: Long): Long {
        val recordItemList = safetyRecordService.listRecordsByTask(projectId)
        // An empty list returns 0 without any check-item queries.
        if (recordItemList.isEmpty()) {
            return 0
        }
        var size: Long = 0
        for (record in recordItemList) {
            // Each record counts once at most: either for its own flag, or for any flagged item.
            // Items are only loaded when the record's own flag is not 1. For example, records with
            // flag 1, with flag 0 and one flagged item, and with flag 0 and no flagged items give
            // 2.
            if (record.upload_flag != 1) {
                val listCheckItems = safetyRecordService.listCheckItemsByRecord(record.uuid)
                if (listCheckItems.any { it.upload_flag == 1 }) {
                    size++
                }
            } else {
                size++
            }
        }
        return size
    }

    /**
     * 判断 record 是否已经上传过，有可能只是部分 CheckItem 上传
     */
    fun isRecordUploaded(recordUuid: String): Boolean {
        val record = safetyRecordService.getRecord(recordUuid)
        // A flagged record returns true without loading its items; a missing record falls through
        // to the item check.
        if (record != null && record.upload_flag == 1) {
            return true
        }
        val listCheckItems = safetyRecordService.listCheckItemsByRecord(recordUuid)
        if (listCheckItems.any { it.upload_flag == 1 }) {
            return true
        }
        return false
    }


}
