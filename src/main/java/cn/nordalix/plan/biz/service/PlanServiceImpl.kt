/*
 * Implements PlanService on the greenDAO PlanDao, with reads filtered by project id.
 */
package cn.nordalix.plan.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.PlanDao
import cn.nordalix.bizcore.db.dataobject.plan.Plan
import cn.nordalix.bizcore.db.session.DbManager

class PlanServiceImpl : PlanService {
    /**
     * 获取 PlanDao
     */
    private val dao: PlanDao
        get() = DbManager.getInstance().daoSession.planDao

    override fun getPlans(projectId: Long): List<Plan> {
        // Clears the identity cache first, so the list holds freshly loaded Plan objects.
        dao.detachAll()
        return dao.queryBuilder().run {
            where(PlanDao.Properties.Project_id.eq(projectId))
            // Returns an empty list when the project has no plans.
            build().list()
        }
    }

    override fun savePlans(planList: List<Plan>) {
        // Rows with keys already present are replaced, inside one transaction.
        dao.insertOrReplaceInTx(planList)
    }

    override fun init(context: Context) {

    }
}
