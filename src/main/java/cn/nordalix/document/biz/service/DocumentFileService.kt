/*
 * Defines the document file store as an ARouter IProvider. It covers uuid lookup, sorted listing,
 * keyword search, batch saving and per-space replacement, timestamp and child queries, share-root
 * persistence and a local-validity check. The search presenter and the sync config service obtain
 * it through ARouter navigation.
 */
package cn.nordalix.document.biz.service

import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot
import cn.nordalix.document.entity.enumeration.OrderByEnum
import com.alibaba.android.arouter.facade.template.IProvider

interface DocumentFileService : IProvider {

    /**
     * Returns null when no file has the uuid, and callers here then stop or treat the file as
     * unconfigured.
     */
    fun findByUuid(uuid: String): DocumentFile?
    fun listSorted(classify: Int, spaceId: Long, path: String?, sort: OrderByEnum): List<DocumentFile>
    fun searchFiles(spaceId: Long, classify: Int, path: String, keyword: String): List<DocumentFile>

    fun hasFile(documentFile: DocumentFile): Boolean

    fun saveFiles(documentFiles: List<DocumentFile>)

    fun replaceFiles(spaceId: Long, documentFiles: List<DocumentFile>)

    fun listByTimestamp(timestamp: Long): List<DocumentFile>
    fun findChildren(path: String): List<DocumentFile>

    fun saveShareRoots(roots: List<DocumentShareRoot>)

    fun removeShareRoots(roots: List<DocumentShareRoot>)

    fun isLocalValid(documentFile: DocumentFile): Boolean
}
