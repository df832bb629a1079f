/*
 * Applies a batch of extended-resource rows to the local greenDAO table. Rows with delete_at above
 * zero are removed by file uuid, and all others are inserted or replaced. The two groups are
 * written in separate transactions, upserts first.
 */
package cn.nordalix.document.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.DocumentExtendResourceDao
import cn.nordalix.bizcore.db.dataobject.document.DocumentExtendResource
import cn.nordalix.bizcore.db.session.DbManager

class ExtendResourceServiceImpl : ExtendResourceService {

    override fun init(context: Context) {

    }

    /**
     * Because deletes run after upserts, a uuid that appears once live and once with delete_at 5
     * in the same batch ends up deleted.
     */
    override fun saveExtendResources(extendResourceList: List<DocumentExtendResource>) {
        if (extendResourceList.isEmpty()) {
            return
        }

        var documentExtendResourceList = mutableListOf<DocumentExtendResource>()
        // A set, so a uuid listed several times for deletion is deleted once.
        var documentExtendResourceDeleteSet = mutableSetOf<String>()
        for (spaceExtendResource in extendResourceList) {
            // A delete_at of zero or less counts as live.
            if (spaceExtendResource.delete_at > 0) {
                documentExtendResourceDeleteSet.add(spaceExtendResource.file_uuid)
            } else {
                documentExtendResourceList.add(spaceExtendResource)
            }
        }

        if (documentExtendResourceList.isNotEmpty()) {
            dao.insertOrReplaceInTx(documentExtendResourceList)
        }

        if (documentExtendResourceDeleteSet.isNotEmpty()) {
            dao.deleteByKeyInTx(documentExtendResourceDeleteSet)
        }
    }

    private val dao: DocumentExtendResourceDao
        get() = DbManager.getInstance().daoSession.documentExtendResourceDao
}
