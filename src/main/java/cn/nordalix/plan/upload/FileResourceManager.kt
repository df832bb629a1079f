/*
 * Supports uploading plan node attachments. It counts pending records through NodeRecordService
 * and stores photo metadata as FileResource rows. It also registers upload logs, one per distinct
 * attachment md5, with FileUploadService.
 */
package cn.nordalix.plan.upload

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizcore.db.dataobject.FileResourceDao
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.plan.biz.service.NodeRecordService
import framework.service.core.api.locator.ServiceLocator
import java.util.ArrayList
import java.util.HashSet

/**
 * A singleton: its two services are looked up once, when the object is first used.
 */
object FileResourceManager {
    // Service
    private val nodeRecordService = ServiceLocator.getInstance().getService(NodeRecordService::class.java)
    private val fileUploadService = ServiceLocator.getInstance().getService(FileUploadService::class.java)

    /**
     * 获取待上传的记录的数量
     */
    fun countUploadRecords(projectId: Long): Int {
        // The count is the size of the fully loaded list of project records whose Upload_flag is
        // 1.
        val uploadRecords = nodeRecordService.getUploadRecords(projectId)
        return uploadRecords.size
    }


    /**
     * 获取 FileResource 操作类
     */
    private val fileResourceDao: FileResourceDao
        get() = DbManager.getInstance().daoSession.fileResourceDao

    /**
     * 保存 FileResource 到数据库
     */
    private fun saveFileResources(fileResourceList: List<FileResource>) {
        // An empty list skips the database transaction entirely.
        if (fileResourceList.isNotEmpty()) {
            fileResourceDao.insertOrReplaceInTx(fileResourceList)
        }
    }

    /**
     * 保存 PhotoInfo 到数据库
     */
    fun savePhotoInfos(photoInfos: List<PhotoInfo>) {
        // Only md5, url and path are copied; every other FileResource field keeps its default
        // value.
        val fileResources = ArrayList<FileResource>()
        for (photoInfo in photoInfos) {
            val fileResource = FileResource()
            fileResource.md5 = photoInfo.md5
            fileResource.url = photoInfo.url
            fileResource.path = photoInfo.path
            fileResources.add(fileResource)
        }
        saveFileResources(fileResources)
    }

    /**
     * 保存要上传的 Attachment
     */
    fun uploadAttachments(uploadRecords: List<PlanNodeRecord>, projectId: Long) {
        // The set merges md5s shared by several records, so each file is logged once.
        val uploadMD5Set = HashSet<String>()
        for (record in uploadRecords) {
            if (!record.attachment_md5s.isEmpty()) {
                uploadMD5Set.addAll(record.attachment_md5s)
            }
        }
        // With no attachments at all, no log is saved.
        if (uploadMD5Set.size > 0) {
            // The log is tagged "plan" and carries the project id as text in target1.
            val logBO = FileUploadLogBO("plan")
            logBO.target1 = projectId.toString()
            fileUploadService.saveUploadLogsByMd5(ArrayList(uploadMD5Set), logBO)
        }
    }
}
