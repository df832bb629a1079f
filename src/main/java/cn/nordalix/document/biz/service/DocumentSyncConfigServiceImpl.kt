/*
 * Stores an integer sync setting per file uuid in a greenDAO table. enableSync stores setting 1
 * unless the file already holds 2. markSyncWithChildren also gives each child setting 2.
 * syncInsertedFiles gives setting 2 to new files whose parent already has any setting, using
 * DocumentFileService to find parents and children.
 */
package cn.nordalix.document.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.DocumentSyncConfigDao
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentSyncConfig
import cn.nordalix.bizcore.db.session.DbManager
import com.alibaba.android.arouter.launcher.ARouter

class DocumentSyncConfigServiceImpl : DocumentSyncConfigService {
    private val documentFileService: DocumentFileService by lazy {
        ARouter.getInstance().navigation(DocumentFileService::class.java)
    }

    private val dao: DocumentSyncConfigDao
        get() = DbManager.getInstance().daoSession.documentSyncConfigDao

    override fun init(context: Context) {

    }

    /**
     * Removes the children's settings found through findChildren but keeps the file's own setting.
     */
    override fun clearChildrenConfig(fileUuid: String) {
        val children = documentFileService.findChildren(fileUuid)
        for (child in children) {
            deleteConfig(child.file_uuid)
        }
    }

    /**
     * The file itself goes through enableSync, so an existing setting 2 is kept, while children
     * always get setting 2, overwriting whatever they held.
     */
    override fun markSyncWithChildren(fileUuid: String) {
        this.enableSync(fileUuid)

        val children = documentFileService.findChildren(fileUuid)
        for (child in children) {
            saveConfig(child.file_uuid, 2)
        }
    }

    override fun syncInsertedFiles(insertFileList: List<DocumentFile>) {
        // Works on a copy so the caller's list is not reordered.
        var documentFiles = mutableListOf<DocumentFile>()
        documentFiles.addAll(insertFileList)

        // Shorter paths come first so a parent in the same batch gets its setting before its
        // children are checked. With /a configured and a batch of /a/b/c then /a/b, /a/b gets 2
        // first and /a/b/c then finds it. In the given order, /a/b/c would be skipped.
        if (documentFiles.size > 1) {
            documentFiles.sortWith(compareBy<DocumentFile> { it.path.length })
        }

        for (item in documentFiles) {
            // check self
            val myConfig = dao.load(item.file_uuid)
            // Files that already have a setting keep it unchanged.
            if (myConfig != null) {
                continue
            }

            // find parent config
            val parent = documentFileService.findByUuid(item.parent_file_uuid)
            // The parent must already be in the file store; an unknown parent counts as having no
            // setting.
            val parentConfig = if (parent == null) null else dao.load(parent.file_uuid)
            if (parentConfig != null) {
                this.saveConfig(item.file_uuid, 2)
            }
        }
    }

    override fun getConfig(fileUuid: String): DocumentSyncConfig? {
        return dao.load(fileUuid)
    }

    override fun enableSync(fileUuid: String) {
        val config = this.getConfig(fileUuid)
        // Setting 2 is never downgraded to 1 here.
        if (config != null && config.sync_setting == 2) {
            return
        }

        this.saveConfig(fileUuid, 1)
    }

    override fun deleteConfig(fileUuid: String) {
        dao.deleteByKey(fileUuid)
    }

    /**
     * insertOrReplace overwrites any existing setting for the uuid.
     */
    private fun saveConfig(fileUuid: String, settingId: Int) {
        var config = DocumentSyncConfig(fileUuid, settingId)
        dao.insertOrReplace(config)
    }
}
