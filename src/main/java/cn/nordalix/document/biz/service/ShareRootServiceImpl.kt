/*
 * Keeps a project's share-root rows in step with a new list from the caller. replaceRoots compares
 * the stored roots with the incoming ones. On a difference it notifies DocumentFileService and
 * drops an HttpPortService entry before rewriting the rows. Both services are looked up through
 * ServiceLocator on first use.
 */
package cn.nordalix.document.biz.service

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.DocumentShareRootDao
import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.util.common.CollectionUtils

import framework.service.core.api.locator.ServiceLocator

class ShareRootServiceImpl : ShareRootService {

    private val shareRootDao: DocumentShareRootDao
        get() = DbManager.getInstance().daoSession.documentShareRootDao

    private val documentFileService: DocumentFileService
        by lazy {
            ServiceLocator.getInstance().getService(DocumentFileService::class.java)
        }


    private val httpPortService: HttpPortService
        by lazy {
            ServiceLocator.getInstance().getService(HttpPortService::class.java)
        }

    override fun init(context: Context) {
    }

    override fun findRootsByProjectId(projectId: Long): List<DocumentShareRoot> {
        val qb = shareRootDao.queryBuilder().where(DocumentShareRootDao.Properties
                .Belong_project_id.eq(projectId))
        return qb.list()
    }

    /**
     * The old rows are deleted and the new list inserted even when both lists compare equal; only
     * the service calls and the removal of the D01 key depend on the comparison.
     */
    override fun replaceRoots(projectId: Long, rootList: List<DocumentShareRoot>) {
        var oldRoots = findRootsByProjectId(projectId)
        if (!CollectionUtils.isEqual(oldRoots, rootList)) {
            documentFileService.saveShareRoots(oldRoots)
            documentFileService.removeShareRoots(rootList)
            httpPortService.deleteByKey("D01", projectId.toString())
        }

        shareRootDao.deleteInTx(oldRoots)
        shareRootDao.insertOrReplaceInTx(rootList)
    }
}
