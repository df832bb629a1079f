/*
 * Defines storage for per-file download logs, each linking a file uuid to a local copy, the hash
 * it was saved with and a pending-update flag.
 */
package cn.nordalix.document.biz.service

import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentResourceLog
import com.alibaba.android.arouter.facade.template.IProvider

interface DocumentResourceLogService : IProvider {

    fun findByFileUuid(fileUuid: String): DocumentResourceLog?

    fun deleteByFileUuids(uuidList: MutableList<String>)

    /**
     * Meant to flag files whose saved copy no longer matches, as the implementation does.
     */
    fun markNeedUpdate(roots: List<DocumentFile>)

    fun recordLocalPath(root: DocumentFile, path: String)

    fun deleteLocalFile(fileUuid: String)

    fun hasPendingUpdate(documentFile: DocumentFile): Boolean
}
