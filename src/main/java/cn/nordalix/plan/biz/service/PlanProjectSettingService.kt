/*
 * Declares read and write access to the per-project plan setting, looked up by project id.
 */
package cn.nordalix.plan.biz.service

import cn.nordalix.bizcore.db.dataobject.plan.PlanProjectSetting
import com.alibaba.android.arouter.facade.template.IProvider

interface PlanProjectSettingService : IProvider {

    fun getSetting(projectId: Long): PlanProjectSetting?

    fun saveSetting(planProjectSetting: PlanProjectSetting)
}
