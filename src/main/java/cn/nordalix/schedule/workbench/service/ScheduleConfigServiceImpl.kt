/*
 * Reads and writes the schedule config row of a project and user in the local database. The
 * partial saves look up the stored row, copy only their own fields from the given config onto it
 * and write it back.
 */
package cn.nordalix.schedule.workbench.service

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.ScheduleConfigDao
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleConfig
import cn.nordalix.bizcore.db.session.DbManager

class ScheduleConfigServiceImpl : ScheduleConfigService {

    /**
     * The DAO is fetched from the current session on every access rather than held.
     */
    private val configDao: ScheduleConfigDao
        get() = DbManager.getInstance().daoSession.scheduleConfigDao

    override fun getScheduleConfig(projectId: Long, userId: Long): ScheduleConfig? {
        return configDao.queryBuilder().where(
                ScheduleConfigDao.Properties.ProjectId.eq(projectId),
                ScheduleConfigDao.Properties.UserId.eq(userId)).limit(1).unique()
    }

    override fun saveScheduleConfig(config: ScheduleConfig) {
        configDao.insertOrReplace(config)
    }

    override fun saveConfigCheckTime(config: ScheduleConfig) {
        // With no stored row the given config itself is written, so all of its fields are saved,
        // not just the check time.
        val stored = getScheduleConfig(config.projectId, config.userId) ?: config
        stored.checkTime = config.checkTime
        configDao.insertOrReplace(stored)
    }

    override fun saveConfigPlanSource(config: ScheduleConfig) {
        val stored = getScheduleConfig(config.projectId, config.userId) ?: config
        stored.weekPlanSource = config.weekPlanSource
        stored.monthPlanSource = config.monthPlanSource
        configDao.insertOrReplace(stored)
    }

    override fun saveConfigWorkDay(config: ScheduleConfig) {
        val stored = getScheduleConfig(config.projectId, config.userId) ?: config
        stored.workDay = config.workDay
        configDao.insertOrReplace(stored)
    }

    override fun init(context: Context?) {
    }
}
