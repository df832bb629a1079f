/*
 * Puts nine safety-group destinations into the router's path table: the check record detail
 * screen, five services and three sync providers. The five service classes are the same ones the
 * building provider registry maps by interface name, with the same paths and group "safety". Each
 * service can therefore be reached by path here or by interface there.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.building.biz.service.safety.SafetyClassificationServiceImpl;
import cn.nordalix.building.biz.service.safety.SafetyExecTaskRecordServiceImpl;
import cn.nordalix.building.biz.service.safety.SafetyInspectionObjectServiceImpl;
import cn.nordalix.building.biz.service.safety.SafetyRecordServiceImpl;
import cn.nordalix.building.biz.service.safety.SafetyTaskServiceImpl;
import cn.nordalix.building.biz.sync.service.safety.SyncSafetyCommonService;
import cn.nordalix.building.biz.sync.service.safety.SyncSafetyRecordUploadService;
import cn.nordalix.building.biz.sync.service.safety.SyncSafetyTaskEndService;
import cn.nordalix.building.ui.activity.safety.CheckRecordDetailActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "safety" group: safety inspection: the record detail, its services and sync steps.
 */
public class ARouter$$Group$$safety implements IRouteGroup {
  /**
   * Keys must stay equal to the path inside each RouteMeta. If a service path changes here but not
   * in the building provider registry, the two tables describe the same class under two different
   * paths.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/safety/activity/record_detail", RouteMeta.build(RouteType.ACTIVITY, CheckRecordDetailActivity.class, "/safety/activity/record_detail", "safety", null, -1, Integer.MIN_VALUE));
    atlas.put("/safety/service/classification", RouteMeta.build(RouteType.PROVIDER, SafetyClassificationServiceImpl.class, "/safety/service/classification", "safety", null, -1, Integer.MIN_VALUE));
    atlas.put("/safety/service/exec_task_record", RouteMeta.build(RouteType.PROVIDER, SafetyExecTaskRecordServiceImpl.class, "/safety/service/exec_task_record", "safety", null, -1, Integer.MIN_VALUE));
    atlas.put("/safety/service/inspection_object", RouteMeta.build(RouteType.PROVIDER, SafetyInspectionObjectServiceImpl.class, "/safety/service/inspection_object", "safety", null, -1, Integer.MIN_VALUE));
    atlas.put("/safety/service/record", RouteMeta.build(RouteType.PROVIDER, SafetyRecordServiceImpl.class, "/safety/service/record", "safety", null, -1, Integer.MIN_VALUE));
    atlas.put("/safety/service/task", RouteMeta.build(RouteType.PROVIDER, SafetyTaskServiceImpl.class, "/safety/service/task", "safety", null, -1, Integer.MIN_VALUE));
    // Sync paths run three or four segments deep, such as /safety/sync/record/upload. They all
    // still resolve through this table, because only the first segment, safety, selects the group.
    atlas.put("/safety/sync/common", RouteMeta.build(RouteType.PROVIDER, SyncSafetyCommonService.class, "/safety/sync/common", "safety", null, -1, Integer.MIN_VALUE));
    atlas.put("/safety/sync/record/upload", RouteMeta.build(RouteType.PROVIDER, SyncSafetyRecordUploadService.class, "/safety/sync/record/upload", "safety", null, -1, Integer.MIN_VALUE));
    atlas.put("/safety/sync/task/end", RouteMeta.build(RouteType.PROVIDER, SyncSafetyTaskEndService.class, "/safety/sync/task/end", "safety", null, -1, Integer.MIN_VALUE));
  }
}
