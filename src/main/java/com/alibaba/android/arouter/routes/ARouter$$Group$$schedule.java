/*
 * Registers nine schedule-group destinations in the router's path table: two activities, six
 * workbench services and the sync provider. Each entry pairs a path with its class and route type.
 * The router reads the table the first time a /schedule path is resolved.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.schedule.MainActivity;
import cn.nordalix.schedule.notice.ui.activity.NoticeListAct;
import cn.nordalix.schedule.sync.SyncScheduleService;
import cn.nordalix.schedule.workbench.service.ScheduleAuditTaskServiceImpl;
import cn.nordalix.schedule.workbench.service.ScheduleConfigServiceImpl;
import cn.nordalix.schedule.workbench.service.ScheduleTaskAdjustLogServiceImpl;
import cn.nordalix.schedule.workbench.service.ScheduleTaskLogServiceImpl;
import cn.nordalix.schedule.workbench.service.ScheduleTaskRelationServiceImpl;
import cn.nordalix.schedule.workbench.service.ScheduleTaskServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "schedule" group: the plan calendar: its main screen, daily notices, services and sync step.
 */
public class ARouter$$Group$$schedule implements IRouteGroup {
  /**
   * Every RouteMeta repeats its key as the path and uses group "schedule", no parameter types,
   * priority -1 and extra Integer.MIN_VALUE. When editing an entry, keep the key, path and first
   * path segment in step.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This MainActivity sits at the root of the schedule package, not in a ui.activity package as
    // in the polling and routing groups.
    atlas.put("/schedule/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/schedule/activity/main", "schedule", null, -1, Integer.MIN_VALUE));
    // The notice list screen is the second activity. Every entry after it is a PROVIDER, which the
    // router instantiates instead of opening a screen.
    atlas.put("/schedule/activity/notice_list", RouteMeta.build(RouteType.ACTIVITY, NoticeListAct.class, "/schedule/activity/notice_list", "schedule", null, -1, Integer.MIN_VALUE));
    atlas.put("/schedule/service/audit_task", RouteMeta.build(RouteType.PROVIDER, ScheduleAuditTaskServiceImpl.class, "/schedule/service/audit_task", "schedule", null, -1, Integer.MIN_VALUE));
    atlas.put("/schedule/service/config", RouteMeta.build(RouteType.PROVIDER, ScheduleConfigServiceImpl.class, "/schedule/service/config", "schedule", null, -1, Integer.MIN_VALUE));
    atlas.put("/schedule/service/task", RouteMeta.build(RouteType.PROVIDER, ScheduleTaskServiceImpl.class, "/schedule/service/task", "schedule", null, -1, Integer.MIN_VALUE));
    atlas.put("/schedule/service/task_adjust_log", RouteMeta.build(RouteType.PROVIDER, ScheduleTaskAdjustLogServiceImpl.class, "/schedule/service/task_adjust_log", "schedule", null, -1, Integer.MIN_VALUE));
    atlas.put("/schedule/service/task_log", RouteMeta.build(RouteType.PROVIDER, ScheduleTaskLogServiceImpl.class, "/schedule/service/task_log", "schedule", null, -1, Integer.MIN_VALUE));
    atlas.put("/schedule/service/task_relation", RouteMeta.build(RouteType.PROVIDER, ScheduleTaskRelationServiceImpl.class, "/schedule/service/task_relation", "schedule", null, -1, Integer.MIN_VALUE));
    atlas.put("/schedule/sync", RouteMeta.build(RouteType.PROVIDER, SyncScheduleService.class, "/schedule/sync", "schedule", null, -1, Integer.MIN_VALUE));
  }
}
