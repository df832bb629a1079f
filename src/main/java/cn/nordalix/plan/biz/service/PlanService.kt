/*
 * Declares bulk saving of plans and listing all plans of a project.
 */
package cn.nordalix.plan.biz.service

import cn.nordalix.bizcore.db.dataobject.plan.Plan
import com.alibaba.android.arouter.facade.template.IProvider

interface PlanService : IProvider {

    fun savePlans(planList: List<Plan>)

    fun getPlans(projectId: Long): List<Plan>
}
