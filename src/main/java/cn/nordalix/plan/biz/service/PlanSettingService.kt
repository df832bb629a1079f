/*
 * Declares reading and storing the list of manager ids kept for one project and plan.
 */
package cn.nordalix.plan.biz.service

import com.alibaba.android.arouter.facade.template.IProvider

interface PlanSettingService : IProvider {

    fun getManagerIds(projectId: Long, planId: Long): List<Long>

    fun saveManagerIds(projectId: Long, planId: Long, managerIds: List<Long>)
}
