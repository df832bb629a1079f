/*
 * Records in the file table the attachments of uploaded figure records. It gathers the attachment
 * md5s from a batch of FigureRecords and saves them in one call, under a single FileUploadLogBO
 * whose target1 is the project id. It also counts a project's pending records. Both services are
 * looked up through ARouter when the object is first used.
 */
package cn.nordalix.building.sync.upload

import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.building.biz.service.figureprogress.FigureRecordService

object FigureUploadHelper {
    private val figureRecordService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FigureRecordService::class.java)
    private val fileUploadService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileUploadService::class.java)

    fun uploadFigureAttachments(uploadRecordList: List<FigureRecord>, projectId: Long) {
        // 上传 figure 附件时需要将已上传的附件信息（record.attachment_md5s)更新到 file 表
        val uploadAttachmentIdSet = HashSet<String>()
        uploadRecordList.forEach { record ->
            if (!record.attachment_md5s.isEmpty()) {
                uploadAttachmentIdSet.addAll(record.attachment_md5s)
            }
        }
        // When no record has attachments, no upload log is saved.
        if (uploadAttachmentIdSet.size > 0) {
            // attachment 上传保存到file表
            val fileUploadLogBO = FileUploadLogBO("gongcheng")
            fileUploadLogBO.target1 = projectId.toString()
            fileUploadService.saveUploadLogsByMd5(ArrayList(uploadAttachmentIdSet), fileUploadLogBO)
        }
    }

    fun countRecords(projectId: Long): Int {
        // Returns the size of the pending list from FigureRecordService.
        return figureRecordService.getPendingUploadRecords(projectId).size
    }

}
