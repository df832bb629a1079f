/*
 * Fills the router's path table with the seventeen destinations of the polling group: one screen
 * and sixteen services, each keyed by its own path string. The router calls loadInto the first
 * time a path in this group is resolved. It then reads the RouteMeta either to start the activity
 * or to build the provider object. No state is kept here, and every call writes the same entries
 * into whatever map it is given.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.polling.biz.service.category.TaskTopCategoryServiceImpl;
import cn.nordalix.polling.biz.service.check.CategoryCheckResultServiceImpl;
import cn.nordalix.polling.biz.service.check.CategoryScoreRuleServiceImpl;
import cn.nordalix.polling.biz.service.issue.PollingIssueServiceImpl;
import cn.nordalix.polling.biz.service.photo.PhotoDispatchServiceImpl;
import cn.nordalix.polling.biz.service.photo.RepeatTakePhotoServiceImpl;
import cn.nordalix.polling.biz.service.role.SelectCheckerServiceImpl;
import cn.nordalix.polling.biz.service.role.SelectRepairerServiceImpl;
import cn.nordalix.polling.biz.service.role.TaskRoleServiceImpl;
import cn.nordalix.polling.biz.service.task.PollingTaskServiceImpl;
import cn.nordalix.polling.biz.service.zone.PollingMeasureSelectAreaServiceImpl;
import cn.nordalix.polling.biz.service.zone.PollingZoneResultServiceImpl;
import cn.nordalix.polling.biz.service.zone.PollingZoneRuleServiceImpl;
import cn.nordalix.polling.biz.service.zone.PollingZoneServiceImpl;
import cn.nordalix.polling.biz.sync.SyncEventHandleServiceImpl;
import cn.nordalix.polling.biz.sync.SyncPollingService;
import cn.nordalix.polling.ui.activity.MainActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "polling" group: standard patrol inspection: its main screen, services and sync step.
 */
public class ARouter$$Group$$polling implements IRouteGroup {
  /**
   * Each key equals the path passed inside its RouteMeta, and the group string "polling" equals
   * the path's first segment, which is how the router finds this table; change a path in both
   * places or lookups miss. Map.put replaces an existing key, so if the same path is written twice
   * into the same map, only the last entry is kept. In every entry null means no injected
   * parameter types, -1 is the priority and Integer.MIN_VALUE is the extra flag value.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ACTIVITY type: navigating to this path starts the MainActivity of the polling ui package.
    // The routing and schedule groups bind their own MainActivity classes from other packages.
    atlas.put("/polling/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/polling/activity/main", "polling", null, -1, Integer.MIN_VALUE));
    // PROVIDER type: fetching this path returns an instance of the implementation class rather
    // than opening a screen. The router creates that instance on first fetch and reuses it
    // afterwards.
    atlas.put("/polling/service/category_check_result", RouteMeta.build(RouteType.PROVIDER, CategoryCheckResultServiceImpl.class, "/polling/service/category_check_result", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/category_score_rule", RouteMeta.build(RouteType.PROVIDER, CategoryScoreRuleServiceImpl.class, "/polling/service/category_score_rule", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/issue", RouteMeta.build(RouteType.PROVIDER, PollingIssueServiceImpl.class, "/polling/service/issue", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/measure_select_area", RouteMeta.build(RouteType.PROVIDER, PollingMeasureSelectAreaServiceImpl.class, "/polling/service/measure_select_area", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/photo_dispatch", RouteMeta.build(RouteType.PROVIDER, PhotoDispatchServiceImpl.class, "/polling/service/photo_dispatch", "polling", null, -1, Integer.MIN_VALUE));
    // Same simple class name as the routing group's repeat-photo service, but a different package
    // and path: photo_repeat here, take_photo_repeat there.
    atlas.put("/polling/service/photo_repeat", RouteMeta.build(RouteType.PROVIDER, RepeatTakePhotoServiceImpl.class, "/polling/service/photo_repeat", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/select_checker", RouteMeta.build(RouteType.PROVIDER, SelectCheckerServiceImpl.class, "/polling/service/select_checker", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/select_repairer", RouteMeta.build(RouteType.PROVIDER, SelectRepairerServiceImpl.class, "/polling/service/select_repairer", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/sync_event_handle", RouteMeta.build(RouteType.PROVIDER, SyncEventHandleServiceImpl.class, "/polling/service/sync_event_handle", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/task", RouteMeta.build(RouteType.PROVIDER, PollingTaskServiceImpl.class, "/polling/service/task", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/task_role", RouteMeta.build(RouteType.PROVIDER, TaskRoleServiceImpl.class, "/polling/service/task_role", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/task_top_category", RouteMeta.build(RouteType.PROVIDER, TaskTopCategoryServiceImpl.class, "/polling/service/task_top_category", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/zone", RouteMeta.build(RouteType.PROVIDER, PollingZoneServiceImpl.class, "/polling/service/zone", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/zone_result", RouteMeta.build(RouteType.PROVIDER, PollingZoneResultServiceImpl.class, "/polling/service/zone_result", "polling", null, -1, Integer.MIN_VALUE));
    atlas.put("/polling/service/zone_rule", RouteMeta.build(RouteType.PROVIDER, PollingZoneRuleServiceImpl.class, "/polling/service/zone_rule", "polling", null, -1, Integer.MIN_VALUE));
    // Sits outside the /polling/service/ prefix yet still belongs to this group, because only the
    // first path segment picks the group.
    atlas.put("/polling/sync", RouteMeta.build(RouteType.PROVIDER, SyncPollingService.class, "/polling/sync", "polling", null, -1, Integer.MIN_VALUE));
  }
}
