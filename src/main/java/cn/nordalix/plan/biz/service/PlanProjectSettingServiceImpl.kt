/*
 * Implements PlanProjectSettingService on the greenDAO PlanProjectSettingDao. Reads clear the
 * identity cache and take the first matching row.
 */
package cn.nordalix.plan.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.PlanProjectSettingDao
import cn.nordalix.bizcore.db.dataobject.plan.PlanProjectSetting
import cn.nordalix.bizcore.db.session.DbManager

class PlanProjectSettingServiceImpl : PlanProjectSettingService {

    private val dao: PlanProjectSettingDao
        get() = DbManager.getInstance().daoSession.planProjectSettingDao

    override fun getSetting(projectId: Long): PlanProjectSetting? {
        // Clears cached entities so the read returns the stored values.
        dao.detachAll()
        return dao.queryBuilder().run {
            where(PlanProjectSettingDao.Properties.Project_id.eq(projectId))
            // Returns null when the project has no setting. If several rows match, only the first
            // one returned is used.
            build().list().firstOrNull()
        }
    }

    override fun saveSetting(planProjectSetting: PlanProjectSetting) {
        // Replaces an existing row with the same key, otherwise inserts.
        dao.insertOrReplaceInTx(planProjectSetting)
    }

    override fun init(context: Context) {
    }
}
