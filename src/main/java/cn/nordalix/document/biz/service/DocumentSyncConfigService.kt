/*
 * Defines per-file sync settings keyed by uuid: reading or deleting one, enabling sync, spreading
 * it to children or newly inserted files, and clearing children.
 */
package cn.nordalix.document.biz.service

import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentSyncConfig
import com.alibaba.android.arouter.facade.template.IProvider

interface DocumentSyncConfigService : IProvider {
    fun getConfig(uuid: String): DocumentSyncConfig?

    fun deleteConfig(uuid: String)

    fun enableSync(uuid: String)

    fun markSyncWithChildren(uuid: String)

    fun syncInsertedFiles(list: List<DocumentFile>)

    fun clearChildrenConfig(uuid: String)
}
