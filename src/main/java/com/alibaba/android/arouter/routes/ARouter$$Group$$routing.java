/*
 * Adds the seven routing-group destinations to the router's path table: one MainActivity and six
 * provider services, including the sync step under /routing/sync. Entries are keyed by path and
 * built with no parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.routing.biz.service.issue.RoutingIssueServiceImpl;
import cn.nordalix.routing.biz.service.photo.PhotoLibraryServiceImpl;
import cn.nordalix.routing.biz.service.photo.RepeatTakePhotoServiceImpl;
import cn.nordalix.routing.biz.service.role.TaskRoleServiceImpl;
import cn.nordalix.routing.biz.service.task.RoutingTaskServiceImpl;
import cn.nordalix.routing.biz.sync.api.SyncRoutingService;
import cn.nordalix.routing.ui.activity.MainActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "routing" group: routine photo inspection: its main screen, services and sync step.
 */
public class ARouter$$Group$$routing implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This MainActivity comes from the routing ui package; the polling and schedule groups bind
    // their own MainActivity classes under their own paths.
    atlas.put("/routing/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/routing/activity/main", "routing", null, -1, Integer.MIN_VALUE));
    atlas.put("/routing/service/issue", RouteMeta.build(RouteType.PROVIDER, RoutingIssueServiceImpl.class, "/routing/service/issue", "routing", null, -1, Integer.MIN_VALUE));
    atlas.put("/routing/service/photo_library", RouteMeta.build(RouteType.PROVIDER, PhotoLibraryServiceImpl.class, "/routing/service/photo_library", "routing", null, -1, Integer.MIN_VALUE));
    // The path take_photo_repeat differs from polling's photo_repeat, and the class comes from the
    // routing package, so the two groups resolve to different implementations.
    atlas.put("/routing/service/take_photo_repeat", RouteMeta.build(RouteType.PROVIDER, RepeatTakePhotoServiceImpl.class, "/routing/service/take_photo_repeat", "routing", null, -1, Integer.MIN_VALUE));
    atlas.put("/routing/service/task", RouteMeta.build(RouteType.PROVIDER, RoutingTaskServiceImpl.class, "/routing/service/task", "routing", null, -1, Integer.MIN_VALUE));
    atlas.put("/routing/service/task_role", RouteMeta.build(RouteType.PROVIDER, TaskRoleServiceImpl.class, "/routing/service/task_role", "routing", null, -1, Integer.MIN_VALUE));
    // The sync class lives under an api subpackage, unlike polling's. It is still registered as a
    // provider whose group comes from the first path segment.
    atlas.put("/routing/sync", RouteMeta.build(RouteType.PROVIDER, SyncRoutingService.class, "/routing/sync", "routing", null, -1, Integer.MIN_VALUE));
  }
}
