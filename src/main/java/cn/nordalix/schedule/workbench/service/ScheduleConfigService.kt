package cn.nordalix.schedule.workbench.service

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleConfig

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter-provided service that keeps the schedule settings of a project and user: plan sources,
 * work days, check time and privilege flags. The partial saves update only their own fields of the
 * stored config, creating it when there is none.
 */
interface ScheduleConfigService : IProvider {

    fun getScheduleConfig(projectId: Long, userId: Long): ScheduleConfig?

    fun saveScheduleConfig(config: ScheduleConfig)

    fun saveConfigCheckTime(config: ScheduleConfig)

    fun saveConfigPlanSource(config: ScheduleConfig)

    fun saveConfigWorkDay(config: ScheduleConfig)
}
