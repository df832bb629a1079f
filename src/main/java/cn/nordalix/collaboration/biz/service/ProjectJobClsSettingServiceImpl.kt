/*
 * Stores one setting row per projectId and jobClsId pair. Each permission check loads that row
 * through getSetting and tests whether userId is in one of the user lists in config_info. A
 * missing row denies every check, so each check returns false until a setting has been saved for
 * the pair.
 */
package cn.nordalix.collaboration.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.CollaborationProjectJobClsSettingDao
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationProjectJobClsSetting
import cn.nordalix.bizcore.db.session.DbManager

class ProjectJobClsSettingServiceImpl : ProjectJobClsSettingService {

    private val projectJobClsSettingDao: CollaborationProjectJobClsSettingDao
        get() = DbManager.getInstance().daoSession.collaborationProjectJobClsSettingDao

    override fun saveSetting(projectJobClsSetting: CollaborationProjectJobClsSetting) {
        // Replace semantics: saving again with the same key overwrites the earlier setting.
        projectJobClsSettingDao.insertOrReplace(projectJobClsSetting)
    }

    override fun isCreateIssueGroupUser(projectId: Long, jobClsId: Long, userId: Long): Boolean {
        val setting = getSetting(projectId, jobClsId)
        if (setting != null) {
            // Access depends only on membership: user 7 passes only if 7 is in
            // create_issue_grp_users.
            return setting.config_info.create_issue_grp_users.contains(userId)
        }
        return false
    }

    override fun getSetting(projectId: Long, jobClsId: Long): CollaborationProjectJobClsSetting? {
        var qb = projectJobClsSettingDao.queryBuilder()
        qb.where(CollaborationProjectJobClsSettingDao.Properties.Project_id.eq(projectId))
        qb.where(CollaborationProjectJobClsSettingDao.Properties.Job_cls_id.eq(jobClsId))
        var settings = qb.list()
        // If several rows match the pair, the first returned is used and the others are ignored.
        return settings.firstOrNull()
    }

    override fun canViewIssueLog(projectId: Long, jobClsId: Long, userId: Long): Boolean {
        val setting = getSetting(projectId, jobClsId)
        if (setting != null) {
            // Same pattern as isCreateIssueGroupUser, but checked against the view_issue_log_users
            // list.
            return setting.config_info.view_issue_log_users.contains(userId)
        }
        return false
    }

    override fun canViewStatistics(projectId: Long, jobClsId: Long, userId: Long): Boolean {
        val setting = getSetting(projectId, jobClsId)
        if (setting != null) {
            // Same pattern again, checked against view_statistics_users.
            return setting.config_info.view_statistics_users.contains(userId)
        }
        return false
    }

    override fun init(context: Context?) {

    }
}
