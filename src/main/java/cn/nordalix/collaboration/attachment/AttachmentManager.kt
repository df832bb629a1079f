/*
 * Collects attachment md5 values from collaboration issues and issue logs, looks up their upload
 * logs, and stores file and upload records. The issue, log and upload services are looked up
 * through ARouter once, when the object is first initialized. getUploadLogs runs two collectors.
 * Each one walks its service's items, takes md5 values from media lists, comma-joined strings and
 * JSON custom fields keyed "picture_", "attachment_" or "signature_", and then queries upload logs
 * under the "collaboration" tag. saveDocumentResources writes FileResource rows, and
 * deleteAttachments records md5 values against two targets.
 */
package cn.nordalix.collaboration.attachment

import android.text.TextUtils
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.bo.FileUploadLogBO
import cn.nordalix.bizcore.db.dataobject.FileResourceDao
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.collaboration.biz.service.IssueLogService
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.entity.vo.CustomPictureEntity
import cn.nordalix.util.common.ListUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 协同管理模块附件管理类
 */
object AttachmentManager {

    private val issueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueService::class.java)
    private val issueLogService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueLogService::class.java)
    private val fileUploadService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileUploadService::class.java)

    private val fileResourceDao: FileResourceDao
        get() = DbManager.getInstance().daoSession.fileResourceDao

    /*上传附件-照片 */
    fun uploadPhotos(photoInfoList: List<PhotoInfo>) {
        // FileResourceService is looked up through ARouter on each call, unlike the services held
        // as fields.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java).updatePhotoInfos(photoInfoList)
    }

    /*保存附件-文件*/
    fun saveDocumentResources(documentFileInfoList: List<DocumentFileInfo>) {
        val fileResources = mutableListOf<FileResource>()
        for (documentFileInfo in documentFileInfoList) {
            // Only md5, url and path are copied; the other FileResource fields keep their
            // defaults.
            val fileResource = FileResource().apply {
                md5 = documentFileInfo.md5
                url = documentFileInfo.url
                path = documentFileInfo.path
            }
            fileResources.add(fileResource)
        }
        saveFileResources(fileResources)
    }

    /*保存文件信息到数据库*/
    private fun saveFileResources(fileResourceList: List<FileResource>) {
        // An empty list skips the database transaction. Rows whose key already exists are
        // replaced.
        if (fileResourceList.isNotEmpty()) {
            fileResourceDao.insertOrReplaceInTx(fileResourceList)
        }
    }

    /*获取问题和日志附件的uploadLog*/
    fun getUploadLogs(projectId: Long, moduleId: Long, target1: Long?, target2: Long?): List<FileUploadLog> {
        // Issue results come first, then log results, with no removal of duplicates between the
        // two.
        val uploadLogList = mutableListOf<FileUploadLog>()
        val issueUploadLogList = getIssueUploadLogs(projectId, moduleId, target1, target2)
        val logUploadLogList = getLogUploadLogs(projectId, moduleId, target1, target2)
        if (!ListUtils.isEmpty(issueUploadLogList)) {
            uploadLogList.addAll(issueUploadLogList)
        }
        if (!ListUtils.isEmpty(logUploadLogList)) {
            uploadLogList.addAll(logUploadLogList)
        }
        return uploadLogList
    }

    /*获取要上传的问题的附件*/
    private fun getIssueUploadLogs(projectId: Long, moduleId: Long, target1: Long?, target2: Long?): List<FileUploadLog> {
        val md5List = mutableListOf<String>()
        // A null list from the service is treated as empty.
        for (issue in issueService.listIssuesByGroup(projectId, moduleId, target1, target2) ?: emptyList()) {
            //问题媒体文件，视频另加缩略图
            issue.compatMediaMd5List?.let {
                for (mediaMd5 in it) {
                    md5List.add(mediaMd5.md5)
                    // Media of type 1 also add their thumbnail md5. Example: two media entries,
                    // one of them type 1, add three md5 values.
                    if (mediaMd5.type == 1) {
                        md5List.add(mediaMd5.thumbnail)
                    }
                }
            }
            //自定义字段
            if (!ListUtils.isEmpty(issue.custom_field_info)) {
                for (customFieldInfo in issue.custom_field_info) {
                    // The value must be a JSON array of CustomPictureEntity; malformed JSON makes
                    // Gson throw, ending the whole collection.
                    if (customFieldInfo.value != null && customFieldInfo.key.startsWith("picture_")) {
                        val customPictures = Gson().fromJson<List<CustomPictureEntity>>(customFieldInfo.value,
                                IssuePictureListType().type)
                        for (customPicture in customPictures) {
                            md5List.add(customPicture.md5)
                            if (customPicture.type == 1) {
                                md5List.add(customPicture.thumbnail)
                            }
                        }
                    }
                    if (customFieldInfo.value != null && customFieldInfo.key.startsWith("attachment_")) {
                        md5List.addAll(Gson().fromJson<List<DocumentFileInfo>>(customFieldInfo.value, IssueDocumentListType().type).map { it.md5 })
                    }
                    if (customFieldInfo.value != null && customFieldInfo.key.startsWith("signature_")) {
                        val customSignatures = Gson().fromJson<List<CustomPictureEntity>>(customFieldInfo.value, IssueSignatureListType().type)
                        md5List.addAll(customSignatures.map { it.md5 })
                    }
                }
            }
        }
        // No md5 values means no service call; a null answer becomes an empty list.
        return if (md5List.isNotEmpty()) fileUploadService.getUploadLogsByMd5("collaboration", md5List) ?: listOf() else listOf()
    }

    /*获取要上传的问题日志的附件*/
    private fun getLogUploadLogs(projectId: Long, moduleId: Long, target1: Long?, target2: Long?): List<FileUploadLog> {
        val md5List = mutableListOf<String>()
        for (log in issueLogService.listLogsToUpload(projectId, moduleId, target1, target2) ?: emptyList()) {
            //普通附件
            if (!TextUtils.isEmpty(log.attachment_md5s)) {
                val attachmentMd5 = log.attachment_md5s
                // Splits on commas without trimming. Example: "a,b" adds "a" and "b", while "a, b"
                // adds "a" and " b".
                md5List.addAll(attachmentMd5.split(","))
            }
            //自定义字段
            if (!ListUtils.isEmpty(log.custom_field_info)) {
                for (customFieldInfo in log.custom_field_info) {
                    if (customFieldInfo.value != null && customFieldInfo.key.startsWith("picture_")) {
                        // Unlike the issue collector, log pictures add no thumbnail md5, whatever
                        // their type.
                        val customPictures = Gson().fromJson<List<CustomPictureEntity>>(customFieldInfo.value,
                                LogPictureListType().type)
                        val customPictureMd5s = customPictures.map { it.md5 }.toList()
                        md5List.addAll(customPictureMd5s)
                    }
                    if (customFieldInfo.value != null && customFieldInfo.key.startsWith("attachment_")) {
                        md5List.addAll(Gson().fromJson<List<DocumentFileInfo>>(customFieldInfo.value, LogDocumentListType().type).map { it.md5 })
                    }
                    if (customFieldInfo.value != null && customFieldInfo.key.startsWith("signature_")) {
                        val customSignatures = Gson().fromJson<List<CustomPictureEntity>>(customFieldInfo.value, LogSignatureListType().type)
                        md5List.addAll(customSignatures.map { it.md5 }.toList())
                    }
                }
            }
        }
        return if (md5List.isNotEmpty()) fileUploadService.getUploadLogsByMd5("collaboration", md5List) ?: listOf() else listOf()
    }

    /* 统计问题数量与问题日志数量之和 */
    fun countIssuesAndLogs(projectId: Long, moduleId: Long, target1: Long?, target2: Long?): Int {
        // Counts the same issue and log lists that the two collectors walk.
        val issueCount = issueService.listIssuesByGroup(projectId, moduleId, target1, target2).size
        val logCount = issueLogService.listLogsToUpload(projectId, moduleId, target1, target2).size
        return issueCount + logCount
    }

    /**
     * Each TypeToken subclass keeps its generic list type at runtime for Gson. The issue and log
     * variants carry identical types.
     */
    class IssuePictureListType : TypeToken<ArrayList<CustomPictureEntity>>()
    class IssueSignatureListType : TypeToken<ArrayList<CustomPictureEntity>>()
    class IssueDocumentListType : TypeToken<ArrayList<DocumentFileInfo>>()
    class LogPictureListType : TypeToken<ArrayList<CustomPictureEntity>>()
    class LogSignatureListType : TypeToken<ArrayList<CustomPictureEntity>>()
    class LogDocumentListType : TypeToken<ArrayList<DocumentFileInfo>>()

    /*按目标保存附件md5的上传记录*/
    fun deleteAttachments(attachment_md5s: List<String>, target1: Long, target2: Long) {
        /**
         * The set removes repeated md5 values before the upload service receives them; an empty
         * input makes no call.
         */
        val md5Set = HashSet<String>()
        if (!attachment_md5s.isEmpty()) {
            md5Set.addAll(attachment_md5s)
        }
        //去重后的md5交给上传服务
        if (!md5Set.isEmpty()) {
            // The record is tagged "collaboration", with both targets stored as decimal strings,
            // for example 42 becoming "42".
            val deleted = FileUploadLogBO("collaboration")
            deleted.target1 = target1.toString()
            deleted.target2 = target2.toString()
            fileUploadService.saveUploadLogsByMd5(ArrayList(md5Set), deleted)
        }
    }
}
