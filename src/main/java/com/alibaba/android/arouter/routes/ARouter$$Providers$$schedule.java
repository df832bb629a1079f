/*
 * Registers six services of the schedule workbench in ARouter's provider index. Every key is the
 * fully qualified name of an interface in cn.nordalix.schedule.workbench.service. Every value is a
 * PROVIDER RouteMeta pairing that interface with the Impl class of the same name, a
 * /schedule/service path and the group "schedule".
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.schedule.workbench.service.ScheduleAuditTaskServiceImpl;
import cn.nordalix.schedule.workbench.service.ScheduleConfigServiceImpl;
import cn.nordalix.schedule.workbench.service.ScheduleTaskAdjustLogServiceImpl;
import cn.nordalix.schedule.workbench.service.ScheduleTaskLogServiceImpl;
import cn.nordalix.schedule.workbench.service.ScheduleTaskRelationServiceImpl;
import cn.nordalix.schedule.workbench.service.ScheduleTaskServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the plan calendar module, keyed by service interface. It fills the given map and creates no
 * instances.
 */
public class ARouter$$Providers$$schedule implements IProviderGroup {
  /**
   * Puts into the caller's map without reading it, so calling it twice leaves the same six keys
   * with equal content.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Paths drop the Schedule prefix of each interface name: ScheduleAuditTaskService maps to
    // audit_task, and ScheduleTaskService maps to task.
    providers.put("cn.nordalix.schedule.workbench.service.ScheduleAuditTaskService", RouteMeta.build(RouteType.PROVIDER, ScheduleAuditTaskServiceImpl.class, "/schedule/service/audit_task", "schedule", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.schedule.workbench.service.ScheduleConfigService", RouteMeta.build(RouteType.PROVIDER, ScheduleConfigServiceImpl.class, "/schedule/service/config", "schedule", null, -1, Integer.MIN_VALUE));
    // The adjust-log and log services share the task_ prefix in their paths but have distinct keys
    // and paths, so neither replaces the other.
    providers.put("cn.nordalix.schedule.workbench.service.ScheduleTaskAdjustLogService", RouteMeta.build(RouteType.PROVIDER, ScheduleTaskAdjustLogServiceImpl.class, "/schedule/service/task_adjust_log", "schedule", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.schedule.workbench.service.ScheduleTaskLogService", RouteMeta.build(RouteType.PROVIDER, ScheduleTaskLogServiceImpl.class, "/schedule/service/task_log", "schedule", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.schedule.workbench.service.ScheduleTaskRelationService", RouteMeta.build(RouteType.PROVIDER, ScheduleTaskRelationServiceImpl.class, "/schedule/service/task_relation", "schedule", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.schedule.workbench.service.ScheduleTaskService", RouteMeta.build(RouteType.PROVIDER, ScheduleTaskServiceImpl.class, "/schedule/service/task", "schedule", null, -1, Integer.MIN_VALUE));
  }
}
