/*
 * Keeps one PlanSetting row per project and plan that holds a manager id list. Both public methods
 * go through querySetting. Saving updates the found row or inserts a new one, so it acts as an
 * upsert keyed by the project and plan pair.
 */
package cn.nordalix.plan.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.PlanSettingDao
import cn.nordalix.bizcore.db.dataobject.plan.PlanSetting
import cn.nordalix.bizcore.db.session.DbManager

class PlanSettingServiceImpl : PlanSettingService {
    private val dao: PlanSettingDao
        get() = DbManager.getInstance().daoSession.planSettingDao

    /**
     * Returns the first row whose project and plan ids both match, or null when none does.
     */
    private fun querySetting(projectId: Long, planId: Long): PlanSetting? {
        dao.detachAll()
        val settingNodes: List<PlanSetting>
        val queryBuilder = dao.queryBuilder()
        queryBuilder.where(PlanSettingDao.Properties.Project_id.eq(projectId))
        queryBuilder.where(PlanSettingDao.Properties.Plan_id.eq(planId))
        settingNodes = queryBuilder.build().list()
        // getOrNull avoids an exception on an empty result.
        return settingNodes.getOrNull(0)
    }

    override fun getManagerIds(projectId: Long, planId: Long): List<Long> {
        // Never returns null: a missing row or a null list both yield a new empty list.
        return querySetting(projectId, planId)?.manager_ids ?: ArrayList()
    }

    override fun saveManagerIds(projectId: Long, planId: Long, managerIds: List<Long>) {
        // Upsert: an existing row keeps its identity and only its manager_ids changes.
        val setting = querySetting(projectId, planId)
        if (setting != null) {
            setting.manager_ids = managerIds
            dao.updateInTx(setting)
        } else {
            val newSetting = PlanSetting()
            newSetting.plan_id = planId
            newSetting.project_id = projectId
            newSetting.manager_ids = managerIds
            // The new row carries only the project id, the plan id and the manager list.
            dao.insertOrReplaceInTx(newSetting)
        }
    }

    override fun init(context: Context) {

    }
}
