/*
 * Keeps per-file download logs in a greenDAO table keyed by file uuid and removes the matching
 * local files. recordLocalPath writes a fresh log after a download, and markNeedUpdate flags logs
 * whose stored hash no longer matches the file. hasPendingUpdate asks, through a join on the file
 * table, whether any flagged log lies below a directory. Deletion removes the parent folder of
 * each recorded local path, then the log rows.
 */
package cn.nordalix.document.biz.service

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.DocumentFileDao
import cn.nordalix.bizcore.db.dataobject.DocumentResourceLogDao
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentResourceLog
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.util.common.FileUtils

class DocumentResourceLogServiceImpl : DocumentResourceLogService {
    /**
     * Read from DbManager on every access rather than cached, so each call uses the current
     * session's DAO.
     */
    private val dao: DocumentResourceLogDao
        get() = DbManager.getInstance().daoSession.documentResourceLogDao

    override fun init(context: Context) {

    }

    override fun deleteByFileUuids(fileUuidList: MutableList<String>) {
        val queryBuilder = dao.queryBuilder()
        queryBuilder.where(DocumentResourceLogDao.Properties.File_uuid.`in`(fileUuidList))

        val documentResourceLogs = queryBuilder.list()
        // Files are removed before the rows, while the local paths can still be read.
        for (documentResourceLog in documentResourceLogs) {
            deleteFileAt(documentResourceLog.local_path)
        }

        // The bulk delete bypasses greenDAO's entity cache, so detachAll follows to stop load()
        // from returning rows that no longer exist.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()
        dao.detachAll()
    }

    /**
     * Deletes the containing folder as returned by FileUtils.getParentPath, not the file alone;
     * for /x/y/doc.pdf the folder /x/y goes. Null or empty paths are skipped.
     */
    private fun deleteFileAt(localPath: String) {
        if (!TextUtils.isEmpty(localPath)) {
            val fileParent = FileUtils.getParentPath(localPath)
            FileUtils.deleteFile(fileParent)
        }
    }

    /**
     * Removes only the log row, leaving any local file in place, and does nothing when no log
     * exists.
     */
    fun deleteLogByUuid(fileUuid: String) {
        val log = findByFileUuid(fileUuid)
        log?.let {
            dao.delete(log)
        }
    }

    /**
     * Checks whether any log with the given flag belongs to a file strictly below root in the same
     * space and classify. The join matches the log's key to DocumentFile.file_uuid. With root.path
     * /docs, the pattern /docs/% matches /docs/a and /docs/b/c but not /docs itself or /docs2/a.
     * limit(1) is enough because only existence matters.
     */
    private fun hasNeedUpdateChildren(root: DocumentFile, needUpdate: Boolean): Boolean {
        val queryBuilder = dao.queryBuilder()
        queryBuilder.where(DocumentResourceLogDao.Properties.Is_need_update.eq(needUpdate))
        queryBuilder.limit(1)
        val join = queryBuilder.join(DocumentFile::class.java, DocumentFileDao.Properties.File_uuid)
        join.where(DocumentFileDao.Properties.File_classify.eq(root.file_classify))
        join.where(DocumentFileDao.Properties.Space_id.eq(root.space_id))
        join.where(DocumentFileDao.Properties.Path.like(root.path + "/%"))

        return queryBuilder.list().isNotEmpty()
    }

    /**
     * File removal runs on a new thread and may finish after this method returns, while the row is
     * deleted synchronously.
     */
    override fun deleteLocalFile(fileUuid: String) {
        val log = findByFileUuid(fileUuid)
        log?.let {
            Thread { deleteFileAt(it.local_path) }.start()
        }
        // The path is read from the row before the row is deleted.
        deleteLogByUuid(fileUuid)
    }

    /**
     * Directories are skipped. A file with no log gets a new log that is flagged and has no local
     * path. A log whose version_hash differs from file_hash, say h1 against h2, is flagged, and
     * equal hashes leave it untouched. All changes go into one transaction.
     */
    override fun markNeedUpdate(documentFileList: List<DocumentFile>) {
        val logList = mutableListOf<DocumentResourceLog>()

        for (item in documentFileList) {
            if (item.is_dir) {
                continue
            }
            val fileUuid = item.file_uuid
            var log = findByFileUuid(fileUuid)
            if (log == null) {
                log = DocumentResourceLog()
                log.file_uuid = item.file_uuid
                log.is_need_update = true

                logList.add(log)
                continue
            }

            if (log.version_hash != item.file_hash) {
                log.is_need_update = true
                logList.add(log)
            }
        }

        dao.insertOrReplaceInTx(logList)
    }

    /**
     * The log's primary key is the file uuid, so this is a direct key lookup that returns null
     * when absent.
     */
    override fun findByFileUuid(fileUuid: String): DocumentResourceLog? {
        return dao.load(fileUuid)
    }

    override fun hasPendingUpdate(documentFile: DocumentFile): Boolean {
        return this.hasNeedUpdateChildren(documentFile, true)
    }

    /**
     * Replaces any earlier log with one that stores the current file_hash and a cleared flag, so
     * markNeedUpdate flags it again only after the hash changes. The earlier local file is not
     * deleted here.
     */
    override fun recordLocalPath(documentFile: DocumentFile, filePath: String) {
        val fileUuid = documentFile.file_uuid
        deleteLogByUuid(fileUuid)

        val log = DocumentResourceLog()
        log.file_uuid = documentFile.file_uuid
        log.version_hash = documentFile.file_hash
        log.local_path = filePath
        log.is_need_update = false

        dao.insertOrReplace(log)
    }
}
