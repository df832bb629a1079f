/*
 * Indexes the building module's thirteen services by interface name for the router's by-class
 * lookup. The entries span three groups: five building, three figure and five safety. The group
 * and path inside each RouteMeta decide where a path lookup goes, whichever registry the entry
 * sits in. The five safety entries reuse the exact paths that the safety group table binds to the
 * same classes.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.building.biz.service.category.BuildingAreaHistoryServiceImpl;
import cn.nordalix.building.biz.service.figureprogress.FigureAreaSettingServiceImpl;
import cn.nordalix.building.biz.service.figureprogress.FigureProjectSettingServiceImpl;
import cn.nordalix.building.biz.service.figureprogress.FigureRecordServiceImpl;
import cn.nordalix.building.biz.service.issue.BuildingIssueSearchServiceImpl;
import cn.nordalix.building.biz.service.issue.BuildingIssueSyncServiceImpl;
import cn.nordalix.building.biz.service.issue.BuildingIssueUpdateServiceImpl;
import cn.nordalix.building.biz.service.safety.SafetyClassificationServiceImpl;
import cn.nordalix.building.biz.service.safety.SafetyExecTaskRecordServiceImpl;
import cn.nordalix.building.biz.service.safety.SafetyInspectionObjectServiceImpl;
import cn.nordalix.building.biz.service.safety.SafetyRecordServiceImpl;
import cn.nordalix.building.biz.service.safety.SafetyTaskServiceImpl;
import cn.nordalix.building.biz.service.task.BuildingTaskServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the building module: its services fetched by interface. It fills the given map and
 * creates no instances.
 */
public class ARouter$$Providers$$building implements IProviderGroup {
  /**
   * Each call writes the same thirteen keys. With Map.put, a key already present in the map is
   * overwritten by the later write.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key names an interface in an area package while the implementation imported here sits in
    // category. The key must match the interface's fully qualified name exactly as the requesting
    // code declares it.
    providers.put("cn.nordalix.building.biz.service.area.BuildingAreaHistoryService", RouteMeta.build(RouteType.PROVIDER, BuildingAreaHistoryServiceImpl.class, "/building/service/area_history", "building", null, -1, Integer.MIN_VALUE));
    // The three figure-progress services carry group figure and /figure paths, so a path lookup
    // for them goes to the figure group, not building.
    providers.put("cn.nordalix.building.biz.service.figureprogress.FigureAreaSettingService", RouteMeta.build(RouteType.PROVIDER, FigureAreaSettingServiceImpl.class, "/figure/service/area_setting", "figure", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.building.biz.service.figureprogress.FigureProjectSettingService", RouteMeta.build(RouteType.PROVIDER, FigureProjectSettingServiceImpl.class, "/figure/service/project_setting", "figure", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.building.biz.service.figureprogress.FigureRecordService", RouteMeta.build(RouteType.PROVIDER, FigureRecordServiceImpl.class, "/figure/service/record", "figure", null, -1, Integer.MIN_VALUE));
    // Search, sync and update are three separate issue interfaces with three paths under
    // /building/service/, each resolved to its own implementation.
    providers.put("cn.nordalix.building.biz.service.issue.BuildingIssueSearchService", RouteMeta.build(RouteType.PROVIDER, BuildingIssueSearchServiceImpl.class, "/building/service/issue_search", "building", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.building.biz.service.issue.BuildingIssueSyncService", RouteMeta.build(RouteType.PROVIDER, BuildingIssueSyncServiceImpl.class, "/building/service/issue_sync", "building", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.building.biz.service.issue.BuildingIssueUpdateService", RouteMeta.build(RouteType.PROVIDER, BuildingIssueUpdateServiceImpl.class, "/building/service/issue_update", "building", null, -1, Integer.MIN_VALUE));
    // From here through SafetyTaskService the group is safety. The paths match the safety group
    // table one for one, for example /safety/service/record for SafetyRecordServiceImpl.
    providers.put("cn.nordalix.building.biz.service.safety.SafetyClassificationService", RouteMeta.build(RouteType.PROVIDER, SafetyClassificationServiceImpl.class, "/safety/service/classification", "safety", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.building.biz.service.safety.SafetyExecTaskRecordService", RouteMeta.build(RouteType.PROVIDER, SafetyExecTaskRecordServiceImpl.class, "/safety/service/exec_task_record", "safety", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.building.biz.service.safety.SafetyInspectionObjectService", RouteMeta.build(RouteType.PROVIDER, SafetyInspectionObjectServiceImpl.class, "/safety/service/inspection_object", "safety", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.building.biz.service.safety.SafetyRecordService", RouteMeta.build(RouteType.PROVIDER, SafetyRecordServiceImpl.class, "/safety/service/record", "safety", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.building.biz.service.safety.SafetyTaskService", RouteMeta.build(RouteType.PROVIDER, SafetyTaskServiceImpl.class, "/safety/service/task", "safety", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.building.biz.service.task.BuildingTaskService", RouteMeta.build(RouteType.PROVIDER, BuildingTaskServiceImpl.class, "/building/service/task", "building", null, -1, Integer.MIN_VALUE));
  }
}
