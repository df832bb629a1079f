/*
 * Keeps one boolean setting per group id in the local database, reading it back as false when no
 * row exists.
 */
package cn.nordalix.bizcore.service.common

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.GroupYzkfrSettingDao
import cn.nordalix.bizcore.db.dataobject.common.GroupYzkfrSetting

class GroupYzkfrSettingServiceImpl : GroupYzkfrSettingService {
    private fun getGroupYzkfrSettingDao(): GroupYzkfrSettingDao {
        return DbManager.getInstance().daoSession.groupYzkfrSettingDao
    }

    override fun init(context: Context) {
    }

    override fun isYzkfrEnabled(groupId: Long): Boolean {
        // unique() gives null when no row matches, which is reported as false; if more than one
        // row matched the group, unique() would throw instead.
        return getGroupYzkfrSettingDao().queryBuilder()
                .where(GroupYzkfrSettingDao.Properties.Group_id.eq(groupId))
                .build()
                .unique()
                ?.run { res } ?: false
    }

    override fun saveYzkfrSetting(groupId: Long, res: Boolean) {
        // A fresh entity is built instead of loading the existing row, and only group_id and res
        // are set before the insert-or-replace.
        getGroupYzkfrSettingDao().detachAll()
        val setting = GroupYzkfrSetting()
        setting.group_id = groupId
        setting.res = res
        getGroupYzkfrSettingDao().insertOrReplaceInTx(setting)
    }
}
