/*
 * Keeps issue groups in the local DAO. Single groups are loaded by primary key or upserted.
 * replaceIssueGroups swaps the whole set for one projectId and jobClsId, and listIssueGroups
 * returns that set with the newest create_at first.
 */
package cn.nordalix.collaboration.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.CollaborationIssueGroupDao
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.session.DbManager

class IssueGroupServiceImpl : IssueGroupService {

    private val issueGroupDao: CollaborationIssueGroupDao
        get() = DbManager.getInstance().daoSession.collaborationIssueGroupDao

    override fun getIssueGroup(issueGroupId: Long): CollaborationIssueGroup?{
        // Looks the group up by primary key and returns null when no row has that id.
        return issueGroupDao.load(issueGroupId)
    }

    override fun isIssueGroupExist(issueGoupId: Long): Boolean{
        return getIssueGroup(issueGoupId) != null
    }

    override fun saveIssueGroup(issueGroup: CollaborationIssueGroup?) {
        // A null group is ignored, so callers may pass an unchecked lookup result.
        if (issueGroup == null) {
            return
        }
        issueGroupDao.insertOrReplace(issueGroup)
    }

    override fun replaceIssueGroups(projectId: Long, jobClsId: Long,
                                    issueGroups: List<CollaborationIssueGroup>?) {
        // Null means "no data", so existing rows are kept; compare the empty list below, which
        // deletes them.
        if (issueGroups == null) {
            return
        }
        var qb = issueGroupDao.queryBuilder()
        qb.where(CollaborationIssueGroupDao.Properties.Project_id.eq(projectId))
        qb.where(CollaborationIssueGroupDao.Properties.Job_cls_id.eq(jobClsId))
        // The bulk delete leaves cached entity instances in place, so detachAll clears the cache;
        // without it, later loads could return groups that no longer exist in the table.
        qb.buildDelete().executeDeleteWithoutDetachingEntities()
        issueGroupDao.detachAll()
        if (!issueGroups.isEmpty()) {
            // The insert uses replace, so a group whose key already exists under another pair is
            // overwritten and moves to this pair.
            issueGroupDao.insertOrReplaceInTx(issueGroups)
        }
    }

    override fun listIssueGroups(projectId: Long, jobClsId: Long): List<CollaborationIssueGroup>{
        var qb = issueGroupDao.queryBuilder()
        qb.where(CollaborationIssueGroupDao.Properties.Project_id.eq(projectId))
        qb.where(CollaborationIssueGroupDao.Properties.Job_cls_id.eq(jobClsId))
        qb.orderDesc(CollaborationIssueGroupDao.Properties.Create_at)
        return qb.list()
    }

    override fun init(context: Context?) {

    }
}
